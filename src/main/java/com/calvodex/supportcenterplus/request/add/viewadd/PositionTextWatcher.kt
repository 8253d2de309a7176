/*
 * Mirrors every edit of a text field into the form state. It finds the template entry by indexing
 * the adapter's data set at the position fixed when the watcher was built, then clears the field's
 * error and records the text under the key.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.text.Editable
import android.text.TextWatcher

import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet

internal class PositionTextWatcher(
    private val holder: RequestAddAdapter.ViewHolder,
    private val adapter: RequestAddAdapter,
    private val position: Int,
    private val jsonKey: String,
    private val isUdf: Boolean
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        holder.textInputLayout.error = null
        holder.textInputLayout.isErrorEnabled = false
        (adapter.dataSet[position] as RequestTemplateDataSet).defaultValue = s?.toString()
        adapter.constructInputData(jsonKey, s?.toString(), isUdf)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
