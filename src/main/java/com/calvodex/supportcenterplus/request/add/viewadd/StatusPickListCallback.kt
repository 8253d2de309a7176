/*
 * Routes a status choice along one of three paths and keeps the last applied status name in a Ref
 * shared with the caller. A status that differs from both the previous and the initial status goes
 * either to the adapter's comment flow or is applied directly. Choosing the initial status applies
 * it again after removing four keys from the input data. Choosing the previous status, when it is
 * not the initial one, does nothing.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.view.View

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject

import kotlin.jvm.internal.Ref

/**
 * Status pick-list callback. On an existing request, asks for a status change
 * comment when the settings require one; picking the initial status again
 * drops any closure or comment data collected before.
 */
internal class StatusPickListCallback(
    private val prevStatus: Ref.ObjectRef<String?>,
    private val adapter: RequestAddAdapter,
    private val dataItem: RequestTemplateDataSet,
    private val holder: RequestAddAdapter.ViewHolder
) : (SCPObject?) -> Unit {

    override fun invoke(selected: SCPObject?) {
        if (selected != null) {
            if (selected.name != prevStatus.element && selected.name != adapter.initialStatus) {
                // The comment flow runs only when requestId is non-empty and the
                // statusChangeComment flag is set, or when closeComment is set and the chosen name
                // is "Closed".
                if (((AppDelegate.getAppDelegate().authenticationManager.closeComment && selected.name == "Closed")
                            || AppDelegate.getAppDelegate().authenticationManager.statusChangeComment)
                    && adapter.requestId != ""
                ) {
                    // The adapter decides the outcome, so prevStatus takes its return value and
                    // not the selected name. The field text is not set here.
                    prevStatus.element = adapter.statusChangeComments(selected, dataItem, holder, prevStatus.element)
                } else {
                    prevStatus.element = selected.name
                    holder.contentEditText.setText(selected.name)
                    dataItem.defaultValue =
                        if (selected.name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) null else selected
                    adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                }
            } else if (selected.name == adapter.initialStatus) {
                if (adapter.inputData.containsKey("is_fcr")) {
                    adapter.inputData.remove("is_fcr")
                }
                if (adapter.inputData.containsKey("close_without_notif")) {
                    adapter.inputData.remove("close_without_notif")
                }
                if (adapter.inputData.containsKey("closure_info")) {
                    adapter.inputData.remove("closure_info")
                }
                if (adapter.inputData.containsKey("status_change_comments")) {
                    adapter.inputData.remove("status_change_comments")
                }
                prevStatus.element = selected.name
                holder.contentEditText.setText(selected.name)
                dataItem.defaultValue =
                    if (selected.name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) null else selected
                adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                // Only this path hides the helper text. A status applied directly leaves it
                // unchanged.
                holder.helperTextView.visibility = View.GONE
            }
        }
    }
}
