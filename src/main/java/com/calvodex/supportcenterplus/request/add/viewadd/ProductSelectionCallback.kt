/*
 * Applies a product choice: it shows and stores the product, records it in the input data, and
 * sets the adapter's account from the requester account id passed with it. When no detail object
 * comes with the choice, it also clears the field at the shared product position and asks the
 * screen to scroll for the removal. Both Ref holders are shared with the creator, so their values
 * are read at call time.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject

import kotlin.jvm.internal.Ref

/**
 * Product pick-list callback.
 */
internal class ProductSelectionCallback(
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val jsonKey: String,
    private val isUdf: Boolean,
    private val productPosition: Ref.IntRef,
    private val productField: Ref.ObjectRef<SCPObject?>
) : (SCPObject?, String, SCPObject?) -> Unit {

    override fun invoke(selected: SCPObject?, requesterAccountId: String, detail: SCPObject?) {
        if (selected != null) {
            holder.textInputLayout.error = null
            holder.textInputLayout.isErrorEnabled = false
            holder.contentEditText.setText(selected.name)
            dataItem.defaultValue =
                if (selected.name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) null else selected
            adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf)
            adapter.accountId = requesterAccountId
            // The account id "0" puts null under "account"; any other id is wrapped in an
            // SCPObject with an empty name.
            if (adapter.accountId != "0") {
                adapter.inputData["account"] = SCPObject(adapter.accountId, "")
            } else {
                adapter.inputData["account"] = null
            }
            if (detail == null) {
                // -1 marks no tracked position. An entry without a display type is left untouched.
                if (productPosition.element != -1 && adapter.dataSet[productPosition.element].displayType != null) {
                    adapter.dataSet[productPosition.element].defaultValue = null
                    adapter.constructInputData(
                        adapter.dataSet[productPosition.element].jsonKey,
                        adapter.dataSet[productPosition.element].defaultValue,
                        adapter.dataSet[productPosition.element].isUDF
                    )
                    adapter.notifyItemChanged(productPosition.element)
                }
            }
            if (productField.element != null && detail == null) {
                adapter.context.onProductRemoveScroll(productPosition.element)
            }
        }
    }
}
