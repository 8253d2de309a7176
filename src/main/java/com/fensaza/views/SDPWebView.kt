/*
 * Lets its owner turn off text selection. A flag disables long-click and makes startActionMode
 * refuse any action mode.
 */
package com.fensaza.views

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView

/**
 * A [WebView] that can refuse the copy/paste action mode, like [SDPTextInputEditText].
 */
class SDPWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        WebView(context, attrs) {

    /**
     * Off by default, so copy and paste work until restrictCopyPasteFeature(true) is called.
     */
    private var isNeedToRestrictCopyPastOption: Boolean = false

    fun restrictCopyPasteFeature(flag: Boolean) {
        isNeedToRestrictCopyPastOption = flag
        // Long-click is turned off too, so a long press does not start a selection.
        isLongClickable = !flag
    }

    /**
     * Returning null refuses the action mode, so no copy/paste bar appears.
     */
    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
        if (isNeedToRestrictCopyPastOption) null else super.startActionMode(callback, type)
}
