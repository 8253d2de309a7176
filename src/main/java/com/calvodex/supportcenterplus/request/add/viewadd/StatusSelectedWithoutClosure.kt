/*
 * Applies the user's choice of a status that has no closure details. Like
 * StatusSelectedWithClosure, it records the item's name, shows the status text and rebuilds the
 * field's input entry. Then, if the hint map lacks closure_info, it clears the closure keys from
 * the adapter's inputData and stores status_change_comments in their place.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject
import kotlin.jvm.internal.Ref

internal class StatusSelectedWithoutClosure(
    private val prevStatus: Ref.ObjectRef<String?>,
    private val item: SCPObject,
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val statusChangeComments: Ref.ObjectRef<Any?>
) : (Map<String, Any?>, String) -> Unit {
    override fun invoke(mapHint: Map<String, Any?>, statusNameHint: String) {
        prevStatus.element = item.name
        holder.contentEditText.setText(statusNameHint)
        dataItem.defaultValue = SCPObject(item.id, statusNameHint)
        adapter.constructInputData(
            dataItem.jsonKey,
            dataItem.defaultValue, dataItem.isUDF
        )

        // If closure_info is present, only the status field changes here.
        if (!mapHint.containsKey("closure_info")) {

            // Removing the closure keys undoes what an earlier closing status wrote, so moving
            // away from it leaves no closure data in inputData.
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

            // getValue throws NoSuchElementException if the hint map has no status_change_comments
            // key; a null value is stored as it is.
            statusChangeComments.element =
                mapHint.getValue("status_change_comments")
            adapter.inputData["status_change_comments"] =
                statusChangeComments.element
        }
    }
}
