package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.equalsIgnoreCase
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject
import com.calvodex.supportcenterplus.request.add.v14.common.toSCPItem
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatrix
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddRequestViewModel : BaseRequestFormViewModel() {
    internal lateinit var priorityMatrices: ArrayList<PriorityMatrix>
    private var contactAccountId: String? = null
    private lateinit var scpRequestItemArray: Array<String>
    private lateinit var viewModelScope: CoroutineScope
    private lateinit var valuesInForms: MutableMap<String, RequestFormData>
    private var isAccountBasedProduct: Boolean = false
    private var requestStatus: SCPStatusObject? = null
    private var selectedEditor: SCPUserItem? = null
    private var selectedRequester: SCPUserItem? = null
    private lateinit var selectedServiceApprover: ServiceApprover
    private val attachmentsList = ArrayList<AttachmentUIObject>()

    fun updateValuesInForms(fieldKey: String,
                            addRequestData: Any?,
                            onFieldChange: Boolean = false,
                            fromSetValueRule: Boolean = false,
                            isEditText: Boolean = false,
                            ignoreAlreadyPresentCheck: Boolean = false) {
        val fieldProperties = getFieldProperties(fieldKey)
        // Typed edits always pass. Other values are skipped when the form already holds them,
        // unless ignoreAlreadyPresentCheck is set. A skipped call emits nothing and runs no rules.
        if(isEditText || !isUpdatedValueAlreadyInForm(fieldKey, addRequestData, fieldProperties) || ignoreAlreadyPresentCheck) {
            when {
                // Checked before the null branch, so null empties the approver lists in place
                // instead of clearing the field. selectedServiceApprover must be initialised
                // before this runs.
                fieldKey == "service_approvers" -> {
                    selectedServiceApprover.clearItems()
                    if (addRequestData is ServiceApprover) {
                        selectedServiceApprover.users.addAll(addRequestData.users)
                        selectedServiceApprover.orgRoles.addAll(addRequestData.orgRoles)
                    }
                }
                addRequestData == null -> {
                    clearValueForField(fieldKey)
                }
                addRequestData is RequestFormData -> {
                    valuesInForms[fieldKey] = addRequestData
                }
                addRequestData is SCPStatusObject -> {
                    if (fieldKey == "status") {
                        requestStatus = addRequestData
                    }
                }
                addRequestData is ArrayList<*> -> {
                    when (fieldKey) {
                        "status" -> {
                            val scpItem = validateScpItem(addRequestData)
                            requestStatus = scpItem?.toRequestStatusObject()
                        }
                        "requester" -> {
                            selectedRequester = validateScpUserItem(addRequestData)
                        }
                        "editor" -> {
                            selectedEditor = validateScpUserItem(addRequestData)
                        }
                        "email_ids_to_notify" -> {
                            // Each entry may hold several comma-separated addresses. "a@x,,b@y"
                            // adds "a@x" and "b@y". Blank pieces are dropped, and pieces are not
                            // trimmed.
                            val emailArrayList = addRequestData as ArrayList<String>
                            emailIdsToNotify.clear()
                            emailArrayList.forEach { emailId ->
                                emailId.splitToSequence(",")
                                    .filter { it.isNotBlank() }
                                    .forEach { emailIdsToNotify.add(it) }
                            }
                        }
                        in scpRequestItemArray -> {
                            valuesInForms[fieldKey] = RequestFormData(
                                addRequestObjectItem = validateScpItem(addRequestData)?.toSCPItem()
                            )
                        }
                        else -> {
                            // A list for a field with no properties, or one that is neither
                            // single- nor multi-select, is dropped. The update is still emitted.
                            if (fieldProperties != null) {
                                if (fieldProperties.isSelectableField()) {
                                    valuesInForms[fieldKey] =
                                        RequestFormData(addRequestObjectItem = validateScpItem(addRequestData)?.toSCPItem())
                                } else if (fieldProperties.isMultipleSelectableField()) {
                                    val items = ArrayList<SCPItem>()
                                    // Elements that are not SCPBaseItem are skipped. A nested list
                                    // contributes only its first element.
                                    addRequestData.forEach { item ->
                                        validateScpItem(item)?.let { items.add(it.toSCPItem()) }
                                    }
                                    valuesInForms[fieldKey] = RequestFormData(addRequestObjectItemArray = items)
                                }
                            }
                        }
                    }
                }
                addRequestData is SCPItem -> {
                    valuesInForms[fieldKey] = RequestFormData(addRequestObjectItem = addRequestData)
                }
            }
            // Typed edits are stored but not echoed back as a field update.
            if (!isEditText) {
                emitFieldUpdate(fieldKey, "set_field_action")
            }

            refreshDependencyFieldsInMap(fieldKey)

            // Priority is recomputed only for user changes and set-value rules, not for plain
            // programmatic sets.
            if ((onFieldChange || fromSetValueRule) && (fieldKey == "urgency" || fieldKey == "impact")) {
                executePriorityMatrix()
            }

            if (onFieldChange) {
                executeFormRules(FafrRuleType.ON_FIELD_CHANGE, fieldKey)
            }

        }
    }

    private fun executePriorityMatrix() {
        // Runs only when priority is a form field. Impact and urgency are matched against each
        // matrix row by item equality, and the first matching row wins.
        if (priorityMatrices.isNotEmpty() && valuesInForms.containsKey("priority")) {
            val requestUrgencyObject = valuesInForms["urgency"]
            val requestImpactObject = valuesInForms["impact"]
            if (requestUrgencyObject != null && requestImpactObject != null && requestUrgencyObject.isNotEmpty() && requestImpactObject.isNotEmpty()) {
                val priorityMatrix = priorityMatrices.firstOrNull {
                    (it.impact == requestImpactObject.addRequestObjectItem && it.urgency == requestUrgencyObject.addRequestObjectItem)
                }
                if (priorityMatrix != null) {
                    // If a rule removed this priority value from the field's options, priority is
                    // left as it is rather than set to it.
                    if (getRemovedValueOfFields("priority").any { priorityMatrix.priority == it }) {
                        return
                    }
                    // This call passes no onFieldChange, so it runs neither the matrix nor
                    // field-change rules again. It may be skipped when priority already holds this
                    // value, but the emit below still fires.
                    updateValuesInForms(
                        "priority",
                        RequestFormData(addRequestObjectItem = priorityMatrix.priority)
                    )
                    emitFieldUpdate("priority", "set_field_action")
                } else {
                    updateValuesInForms(
                        "priority",
                        RequestFormData()
                    )
                    emitFieldUpdate("priority", "set_field_action")
                }
            }
        }
    }

    private fun refreshDependencyFieldsInMap(fieldKey: String) {
        when (fieldKey) {
            "site" -> {
                // Group and technician are cleared only if they currently hold an item with an id.
                val groupId = valuesInForms["group"]?.addRequestObjectItem?.id
                val technicianId = valuesInForms["technician"]?.addRequestObjectItem?.id
                if (groupId != null) {
                    clearValueForField("group")
                }
                if (technicianId != null) {
                    clearValueForField("technician")
                }
            }
            "group" -> {
                val technicianId = valuesInForms["technician"]?.addRequestObjectItem?.id
                if (technicianId != null) {
                    clearValueForField("technician")
                }
            }
            "category" -> {
                clearValueForField("subcategory")
                clearValueForField("item")
            }
            "subcategory" -> {
                clearValueForField("item")
            }
            "requester" -> {
                // A new requester recomputes the account id, and with it the product lookup URL.
                setAccountId(selectedRequester?.account?.id)
            }
        }
    }

    fun setAccountId(accountId: String?) {
        // A missing id, an empty one, or the literal "null" falls back to "0". For example, with
        // account-based products the href becomes "/accounts/0/_sold_products".
        if (accountId.isNullOrEmpty() || accountId == "null") {
            contactAccountId = "0"
        } else {
            contactAccountId = accountId
        }
        changeProductUrlInRequestFormData()
    }

    fun changeProductUrlInRequestFormData() {
        val changeProductUrl = requestFormData.firstOrNull {
            it.propertyKey == "product"
        }

        changeProductUrl?.apply {
            if (isAccountBasedProduct) {
                fieldMetaInfo?.href = "/accounts/$contactAccountId/_sold_products"
            } else {
                fieldMetaInfo?.href = "/requests/product"
            }
        }
    }

    fun setRequesterAccount() {
        updateValuesInForms("account", selectedRequester?.account)
    }

    fun addToAttachmentList(item: AttachmentUIObject) {
        // Attachments are unique by file name. A second file with the same name is ignored, but an
        // update is still emitted.
        if (attachmentsList.none { it.fileName == item.fileName }) {
            attachmentsList.add(item)
        }
        emitFieldUpdate("attachments", "update_attachments")
    }

    fun deleteFromAttachmentList(item: AttachmentUIObject) {
        // Removes every entry with this file name.
        attachmentsList.removeIf { it.fileName == item.fileName }
        emitFieldUpdate("attachments", "update_attachments")
    }

    /**
     * Only the first element of a list is used; an empty list gives null.
     */
    private fun validateScpItem(addRequestData: Any?): SCPBaseItem? {
        return when (addRequestData) {
            is SCPBaseItem -> addRequestData
            is List<*> -> (addRequestData.firstOrNull() as? SCPBaseItem)
            else -> null
        }
    }

    private fun validateScpUserItem(addRequestData: ArrayList<*>): SCPUserItem? {
        return (addRequestData.firstOrNull() as? SCPUserItem)
    }

    // Maps field keys coming from rules to the keys used in the form.
    private fun validateFieldKeys(fieldKey: String): String {
        var newFieldKey: String
        when {
            fieldKey.equals("user") ||
                    fieldKey.equals("requester_name") ->
                newFieldKey = "requester"
            fieldKey.equals("asset") ->
                newFieldKey = "assets"
            fieldKey.equals("PRODUCT") -> {
                newFieldKey = "product"
            }
            fieldKey.equals("CREATEDDATE") -> {
                newFieldKey = "created_time"
            }
            fieldKey.equals("RESPONDEDDATE") -> {
                newFieldKey = "responded_time"
            }
            fieldKey.equals("DUEBYDATE") -> {
                newFieldKey = "due_by_time"
            }
            fieldKey.equals("FR_DUETIME") -> {
                newFieldKey = "first_response_due_by_time"
            }
            fieldKey.equals("COMPLETEDDATE") -> {
                newFieldKey = "completed_time"
            }
            fieldKey.equals("RESOLVEDDATE") -> {
                newFieldKey = "resolved_time"
            }
            fieldKey.equals("SCHEDULEDSTARTTIME") -> {
                newFieldKey = "scheduled_start_time"
            }
            fieldKey.equals("SCHEDULEDENDTIME") -> {
                newFieldKey = "scheduled_end_time"
            }
            fieldKey.equals("approvers") -> {
                newFieldKey = "service_approvers"
            }
            fieldKey.equalsIgnoreCase("attachment") -> {
                newFieldKey = "attachments"
            }
            fieldKey.startsWith("udf_fields.") -> {
                newFieldKey = fieldKey.removePrefix("udf_fields.")
            }
            fieldKey.startsWith("resource.") -> {
                newFieldKey = fieldKey.substring(fieldKey.lastIndexOf(".") + 1)
            }
            fieldKey.startsWith("user.") -> {
                newFieldKey = fieldKey.removePrefix("user.")
            }
            else -> {
                newFieldKey = fieldKey
            }
        }
        return newFieldKey
    }

    fun executeFormRules(ruleType: FafrRuleType, field: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            setPreviouslySelectedStatus()
            when(ruleType) {
                FafrRuleType.ON_FORM_LOAD -> {
                    executeOnFormLoadRules()
                }
                FafrRuleType.ON_FIELD_CHANGE -> {
                    // field must be non-null for field-change rules. A null here throws inside the
                    // coroutine, which is routed to exceptionHandler.
                    executeOnFieldChangeRules(field!!)
                }
                else -> {
                }
            }
            // Runs after the rules within the same coroutine, including for rule types that
            // execute nothing.
            askForStatusComment()
        }
    }

}
