/*
 * Extends the material text field so that copy and paste can be switched off while the app runs.
 * restrictCopyPasteFeature stores a flag and installs selection and insertion action-mode
 * callbacks. These callbacks read the flag each time a menu is prepared or an item is clicked, so
 * the current value decides every later menu. When the flag is set, menus are emptied, item clicks
 * are consumed, long-click and autofill are turned off, and the flag is passed to each new input
 * connection.
 */
package com.fensaza.views

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.google.android.material.internal.ThemeEnforcement
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 This class extends default [TextInputEditText]
 This class will be useful in case  you want to restrict copying past feature.
 */
class SDPTextInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle) :
        TextInputEditText(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr) {

    /**
     * Defaults to false, so until restrictCopyPasteFeature is called the field behaves like a
     * plain TextInputEditText and no custom callbacks are installed.
     */
    private var isNeedToRestrictCopyPastOption : Boolean = false

    fun restrictCopyPasteFeature(flag:Boolean){
        isNeedToRestrictCopyPastOption = flag
        init()
    }
    init {
        val array = ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            com.google.android.material.R.styleable.TextInputEditText,
            defStyleAttr,
            com.google.android.material.R.style.Widget_Design_TextInputEditText
        )
        array.recycle()
    }

    private fun init(){
        customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                // Returning true marks the click as handled, so the chosen copy, cut or paste
                // action does not run while restricted.
                return isNeedToRestrictCopyPastOption
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Clearing the menu but still returning true keeps the action mode alive with no
                // items to pick.
                if(isNeedToRestrictCopyPastOption && menu != null) {
                    menu.clear()
                }
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {

            }
        }
        customInsertionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return isNeedToRestrictCopyPastOption
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                if (isNeedToRestrictCopyPastOption && menu != null) {
                    menu.clear()
                }
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {

            }
        }
        if(isNeedToRestrictCopyPastOption) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
            isLongClickable = false
        }

    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val mOriginalConnection = super.onCreateInputConnection(outAttrs)
        // The flag is read once here, so an input connection created before
        // restrictCopyPasteFeature keeps the value it had at that time.
        return InputConnectionWrapper(mOriginalConnection, false, isNeedToRestrictCopyPastOption)
    }

    override fun getAutofillType(): Int {
        // Reporting no autofill type keeps autofill services from filling this field while
        // restricted.
        return if(!isNeedToRestrictCopyPastOption)
            View.AUTOFILL_TYPE_TEXT
        else View.AUTOFILL_TYPE_NONE
    }
}
