/*
 * Keeps a request form field in sync as the user types: only afterTextChanged acts, clearing the
 * field's error and pushing the new text into both the bound data item and the adapter's input
 * data.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.text.Editable
import android.text.TextWatcher
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateDataSet

/** Handles text changes for input items. */
private class InputItemTextWatcher(
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val jsonKey: String,
    private val isUdf: Boolean
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        holder.textInputLayout.error = null
        holder.textInputLayout.isErrorEnabled = false
        // A null Editable gives null here and in the adapter call, not an empty string.
        dataItem.setDefaultValue(s?.toString())
        adapter.constructInputData(jsonKey, s?.toString(), isUdf)
    }
}
