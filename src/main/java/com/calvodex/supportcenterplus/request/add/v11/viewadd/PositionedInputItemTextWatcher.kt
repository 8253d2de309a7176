/*
 * Keeps a form field in sync as the user types: after each change it clears the field's error,
 * writes the text into the adapter's dataSet entry at the captured position, and passes it to
 * constructInputData.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.text.Editable
import android.text.TextWatcher

/** Handles text changes for the input item at [position] in the adapter's data set. */
private class PositionedInputItemTextWatcher(
    private val holder: RequestAddAdapter.ViewHolder,
    private val adapter: RequestAddAdapter,
    private val position: Int,
    private val jsonKey: String,
    private val isUdf: Boolean
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        holder.textInputLayout.error = null
        holder.textInputLayout.isErrorEnabled = false
        // The position is fixed when the watcher is made, so it must still point at this field's
        // entry when the text changes.
        adapter.dataSet[position].setDefaultValue(s?.toString())
        adapter.constructInputData(jsonKey, s?.toString(), isUdf)
    }
}
