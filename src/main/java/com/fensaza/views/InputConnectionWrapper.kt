package com.fensaza.views

import android.view.inputmethod.InputConnection

/**
 * Input connection that can reject commits of more than one character at once,
 * which prevents pasting text into the field.
 *
 * @property isNeedToRestrictCopyPastOption when true, commits of text longer than one character are rejected
 */
internal class InputConnectionWrapper(
    target: InputConnection?,
    mutable: Boolean,
    private val isNeedToRestrictCopyPastOption: Boolean
) : android.view.inputmethod.InputConnectionWrapper(target, mutable) {

    /**
     * Only the length is checked, so an input method committing a whole word or suggestion in one
     * call is refused too, not just a paste. Single typed characters always pass.
     */
    override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
        // Multi-character commits are refused while the restriction is on
        return if (isNeedToRestrictCopyPastOption && text.length > 1) {
            // Returning false reports the commit as not applied.
            false
        } else super.commitText(text, newCursorPosition)
    }
}
