/*
 * Applies the user's choice of a closing status, with its closure details, to the request form.
 * When invoked with a hint map and a status name, it updates the shown text and the field's
 * default value, then rebuilds the adapter's input entry. If the map holds closure_info, it
 * unpacks that into the shared Ref holders and copies the closure keys into the adapter's
 * inputData. Anyone holding the same Ref objects sees the values written here.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject
import kotlin.jvm.internal.Ref

/**
 * Each Ref parameter is a mutable box shared with the creator; invoke returns nothing and reports
 * results only by overwriting those elements.
 */
internal class StatusSelectedWithClosure(
    private val prevStatus: Ref.ObjectRef<String?>,
    private val item: SCPObject,
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val closureInfo: Ref.ObjectRef<Any?>,
    private val isFcr: Ref.ObjectRef<Any?>,
    private val closeWithoutNotif: Ref.ObjectRef<Any?>,
    private val closureInfoValue: Ref.ObjectRef<Map<String, *>>,
    private val contactAckResolution: Ref.ObjectRef<Any?>,
    private val requesterAckComments: Ref.ObjectRef<Any?>,
    private val closureCode: Ref.ObjectRef<String?>,
    private val closureComments: Ref.ObjectRef<Any?>
) : (Map<String, Any?>, String) -> Unit {
    override fun invoke(mapHint: Map<String, Any?>, statusNameHint: String) {
        // prevStatus takes item's name, not statusNameHint, so it can differ from the text shown.
        prevStatus.element = item.name
        holder.contentEditText.setText(statusNameHint)
        dataItem.defaultValue = SCPObject(item.id, statusNameHint)
        adapter.constructInputData(
            dataItem.jsonKey,
            dataItem.defaultValue, dataItem.isUDF
        )

        // Without closure_info, only the status field changes; the Ref holders and any closure
        // keys already in inputData keep their earlier values.
        if (mapHint.containsKey("closure_info")) {

            // Drops the comments that StatusSelectedWithoutClosure stores, so inputData does not
            // carry both kinds of status data.
            if (adapter.inputData.containsKey("status_change_comments")) {
                adapter.inputData.remove("status_change_comments")
            }

            // getValue throws NoSuchElementException if closure_info, is_fcr or
            // close_without_notif is absent.
            closureInfo.element = mapHint.getValue("closure_info")
            isFcr.element = mapHint.getValue("is_fcr")
            closeWithoutNotif.element =
                mapHint.getValue("close_without_notif")

            // The cast throws ClassCastException if closure_info is not a map, and the following
            // getValue calls need those keys present.
            closureInfoValue.element =
                closureInfo.element as Map<String, *>

            contactAckResolution.element =
                closureInfoValue.element.getValue("requester_ack_resolution")

            requesterAckComments.element =
                closureInfoValue.element.getValue("requester_ack_comments")

            // closure_code is optional; for example, {"closure_code": {"name": "Resolved"}} yields
            // "Resolved", while a missing key leaves "".
            closureCode.element = ""
            if (closureInfoValue.element.containsKey("closure_code")) {
                val getCode = closureInfoValue.element.getValue("closure_code")
                closureCode.element = (getCode as Map<String, *>).getValue("name") as String?
            }

            closureComments.element =
                closureInfoValue.element.getValue("closure_comments")

            // Only these three keys reach inputData; the ack and comment values stay in the Refs.
            adapter.inputData["closure_info"] = closureInfo.element
            adapter.inputData["is_fcr"] = isFcr.element
            adapter.inputData["close_without_notif"] = closeWithoutNotif.element
        }


    }
}
