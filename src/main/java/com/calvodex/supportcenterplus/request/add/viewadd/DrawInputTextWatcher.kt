/*
 * Mirrors every edit of a form text field into the request form state. After each edit it clears
 * the field's error, stores the text on the bound template entry, and passes that text to the
 * adapter under the field's key.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.text.Editable
import android.text.TextWatcher

import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet

internal class DrawInputTextWatcher(
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val jsonKey: String,
    private val isUdf: Boolean
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        holder.textInputLayout.error = null
        holder.textInputLayout.isErrorEnabled = false
        dataItem.defaultValue = s?.toString()
        adapter.constructInputData(jsonKey, s?.toString(), isUdf)
    }

    /**
     * Only the final text is used, so the before-change and on-change hooks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
