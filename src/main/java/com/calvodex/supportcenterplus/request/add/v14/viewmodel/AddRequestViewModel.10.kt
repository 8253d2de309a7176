package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.equalsIgnoreCase
import com.calvodex.supportcenterplus.request.add.v14.common.isValidEmailId
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject
import com.calvodex.supportcenterplus.request.add.v14.common.isNotEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.utils.SCPUtil

class AddRequestViewModel : BaseRequestFormViewModel() {

    var requestStatus: SCPStatusObject? = null
    private val statusAllowedValues: ArrayList<SCPStatusObject> = ArrayList()
    var previouslySelectedRequestStatus: SCPStatusObject? = null
    var isSelectedRequestStatusRemovedByRule: Boolean = false
    private val valuesInForms: MutableMap<String, RequestFormData> = HashMap()
    private val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager


    private fun validateSystemDateFields(): Boolean {
        // Checks run in a fixed order and stop at the first failure, so only one field is flagged
        // per call. Date values are parsed as Long, and a value that is not numeric skips its
        // comparison rather than failing.
        if (valuesInForms.containsKey("scheduled_end_time") && valuesInForms["scheduled_end_time"]!!.isNotEmpty() && !checkPriorToScheduledStartTime()) {
            emitFieldUpdate("scheduled_end_time", "date_validation_failed")
            return false
        }
        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"]!!.isNotEmpty() && !checkResponseDueByTime()) {
            emitFieldUpdate("first_response_due_by_time", "date_validation_failed")
            return false
        }
        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"]!!.isNotEmpty() && !checkDueByTime()) {
            emitFieldUpdate("due_by_time", "date_validation_failed")
            return false
        }
        for (emailId in emailIdsToNotify) {
            if (!isValidEmailId(emailId)) {
                emitFieldUpdate("email_ids_to_notify", "invalid_email_id")
                return false
            }
        }
        return true
    }

    /**
     * Call this only after confirming "scheduled_end_time" is present, because its entry is read
     * with !!. The end must be strictly later than the start: start 1000 and end 1000 fails.
     */
    private fun checkPriorToScheduledStartTime(): Boolean {
        if (valuesInForms.containsKey("scheduled_start_time") && valuesInForms["scheduled_start_time"]!!.isNotEmpty()) {
            val scheduledStartTime =
                valuesInForms["scheduled_start_time"]!!.udfDataItem?.value?.toLongOrNull()
            val scheduledEndTime =
                valuesInForms["scheduled_end_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (scheduledStartTime != null && scheduledEndTime != null && scheduledEndTime <= scheduledStartTime) {
                return false
            }
        }
        return true
    }

    /**
     * Enforces created ≤ first response due ≤ due by. Equal values pass because only a strict ">"
     * fails. Call it only when "first_response_due_by_time" is present, because that entry is read
     * with !!.
     */
    private fun checkResponseDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"]!!.isNotEmpty()) {
            val createdTime = valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (createdTime != null && responseDueByTime != null && createdTime > responseDueByTime) {
                return false
            }
        }
        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"]!!.isNotEmpty()) {
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime = valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (responseDueByTime != null && dueByTime != null && responseDueByTime > dueByTime) {
                return false
            }
        }
        return true
    }

    /**
     * This mirrors checkResponseDueByTime from the due-by side, so either field failing flags the
     * field being checked. It expects "due_by_time" to be present.
     */
    private fun checkDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"]!!.isNotEmpty()) {
            val createdTime = valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime = valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (createdTime != null && dueByTime != null && createdTime > dueByTime) {
                return false
            }
        }
        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"]!!.isNotEmpty()) {
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime = valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (responseDueByTime != null && dueByTime != null && responseDueByTime > dueByTime) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true when a comment popup was emitted, or when submission must be blocked for an
     * empty comment. Returns false if there is no initial request detail or its status cannot be
     * parsed.
     */
    fun askForStatusComment(
        onFormSubmit: Boolean = false,
        onFieldUpdate: Boolean = false
    ): Boolean {
        val jsonObject = initialRequestDetail ?: return false
        val initialStatus = try {
            jsonObject["status"]?.toRequestStatusObject()
        } catch (e: Exception) {
            null
        } ?: return false

        var fieldKey = "closure_comments"
        if (initialStatus == requestStatus) {
            //Reset the close comment and status change comment if the status has not changed
            clearValueForField("status_change_comments")
            clearValueForField("closure_comments")
            previouslySelectedRequestStatus = null
            return false
        } else {
            // A status removed by a rule ends handling if nothing replaced it. If a replacement
            // was chosen, the flag is cleared and the prompt check continues.
            if (isSelectedRequestStatusRemovedByRule) {
                if (requestStatus == null || requestStatus!!.isEmpty()) {
                    previouslySelectedRequestStatus = null
                    return false
                } else {
                    isSelectedRequestStatusRemovedByRule = false
                }
            } else if (!previouslySelectedRequestStatus.isNotEmpty() || previouslySelectedRequestStatus == requestStatus) {
                previouslySelectedRequestStatus = null
                return false
            }
            var requestStatusObject: SCPStatusObject? = null
            requestStatusObject = statusAllowedValues.firstOrNull { it.id == requestStatus?.id }
            // The selected status may lack flags, so its matching entry in statusAllowedValues is
            // checked as well.
            val isStoppedStatus =
                (requestStatus?.inProgress == true && requestStatus?.stopTimer == true)
                        || (requestStatusObject?.inProgress == true && requestStatusObject?.stopTimer == true)
            // The selected status's internal name is preferred. The allowed-values entry is used
            // only when that name is blank.
            val isClosedStatus = if (requestStatus?.internalName?.isNotBlank() == true) {
                equalsIgnoreCase(requestStatus!!.internalName!!, "closed") ||
                        equalsIgnoreCase(requestStatus!!.internalName!!, "Resolved")
            } else {
                (requestStatusObject?.internalName?.let { equalsIgnoreCase(it, "closed") } ?: false) ||
                        (requestStatusObject?.internalName?.let { equalsIgnoreCase(it, "Resolved") } ?: false)
            }
            if (isStoppedStatus
                || ((isClosedStatus && AppDelegate.appDelegate.authenticationManager.closeComment)
                        || (AppDelegate.appDelegate.authenticationManager.statusChangeComment && isEdit))
            ) {
                // Closure comments take precedence. A stopped status without a close comment
                // setting uses status_change_comments.
                if (isClosedStatus && AppDelegate.appDelegate.authenticationManager.closeComment) {
                    fieldKey = "closure_comments"
                } else {
                    fieldKey = "status_change_comments"
                }
                val event = if (onFormSubmit) {
                    "show_status_comment_popup_on_form_submit"
                } else if (onFieldUpdate) {
                    "show_status_comment_popup_on_field_update"
                } else {
                    "show_status_comment_popup"
                }
                // On submit, the popup is raised only when the comment is still empty. A filled
                // comment falls through, clears the recorded status, and returns false.
                if (onFormSubmit) {
                    if (checkIsEmpty(fieldKey)) {
                        // Emit field update to show error
                        emitFieldUpdate(fieldKey, event)
                        // Prevent submission if validation fails
                        return true
                    }
                } else {
                    emitFieldUpdate(fieldKey, event)
                    return true
                }
            }
            previouslySelectedRequestStatus = null
        }
        return false
    }

    /**
     * Records only the first status seen until it is cleared. A new object is built so that later
     * changes to requestStatus do not alter it.
     */
    fun setPreviouslySelectedStatus() {
        if (previouslySelectedRequestStatus.isNullOrEmpty()) {
            previouslySelectedRequestStatus = if (requestStatus != null && !requestStatus!!.isEmpty()) {
                SCPStatusObject(
                    requestStatus!!.inProgress,
                    requestStatus!!.internalName,
                    requestStatus!!.deleted,
                    requestStatus!!.color,
                    requestStatus!!.stopTimer,
                    requestStatus!!.name,
                    requestStatus!!.id
                )
            } else {
                null
            }
        }
    }

    fun isResourceField(fieldKey: String, field: RequestDetailsUIModel? = null): Boolean {
        if (field != null) {
            // A supplied field takes precedence over looking up fieldKey in requestFormData.
            return field.isResource || field.propertyKey.startsWith("res_") || field.propertyKey.startsWith("qstn_") || field.fieldMetaInfo?.isResourceQuestion == true
        }
        if (fieldKey.startsWith("qstn_") || fieldKey.startsWith("res_")) {
            return true
        }
        return requestFormData.firstOrNull { it.propertyKey == fieldKey }?.isResource == true
                || requestFormData.firstOrNull { it.propertyKey == fieldKey }?.fieldMetaInfo?.isResourceQuestion == true
    }

    private fun getSectionNameOfField(
        fieldKey: String,
        field: RequestDetailsUIModel? = null
    ): String? {
        return if (field != null) {
            field.sectionHeaderKey
        } else {
            requestFormData.find { it.propertyKey == fieldKey }?.sectionHeaderKey
        }
    }

    fun canUpdateResolution(): Boolean {
        // A requester login can never update the resolution, whatever the permission says.
        return !SCPUtil.isRequesterLogin() && authManager.canModifyResolution()
    }

    private fun canSetValueForSite(siteId: String): Boolean {
        return true
    }

    private fun groupPresentInGivenSite(siteId: String, groupId: String): Boolean {
        return true
    }

    private fun technicianPresentInGivenSiteAndGroup(
        siteId: String,
        groupId: String,
        technicianId: String
    ): Boolean {
        return true
    }

    /**
     * Returns true when the field counts as empty. A site holding one of the placeholder names
     * below is treated as empty.
     */
    private fun isFieldFilledForMandateCase(fieldKey: String): Boolean {
        return if (fieldKey == "site") {
            if (checkIsEmpty(fieldKey)) {
                true
            } else {
                // Check if SITE has default value. If default, treat as empty
                val valueObj = valuesInForms[fieldKey]?.addRequestObjectItem
                if (valueObj.isNullOrEmpty() || valueObj?.name == "-1" || valueObj?.name == "Not associated to any site" || valueObj?.name == "Not assigned" || valueObj?.name == "Not in any site") {
                    true
                } else {
                    false
                }
            }
        } else {
            checkIsEmpty(fieldKey)
        }
    }

}
