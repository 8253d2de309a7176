package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.InputDataUtils
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.request.add.v14.common.isNotEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject

class AddRequestViewModel constructor(application: Application) : BaseRequestFormViewModel(application) {

    private val inputDataUtils = InputDataUtils()
    private var canAddAttachment: Boolean = false
    private var isRequestPriorityEditedByUser: Boolean = false
    private val valuesInForms: MutableMap<String, RequestFormData> = mutableMapOf()
    private val selectedServiceApprover = ServiceApprover()
    private var requestStatus: SCPStatusObject? = null

    private var selectedRequester: SCPUserItem? = null
    private var selectedEditor: SCPUserItem? = null

    private val attachmentsList = ArrayList<AttachmentUIObject>()

    private val updatedMandatoryStateOfFields = LinkedHashMap<String, Boolean>()

    private val hiddenFieldsByRule = HashSet<String>()
    private val nonEditableFields = HashSet<String>()

    private val authManager = AuthManager(application)

    fun clearValueForField(fieldKey: String) {
        when (fieldKey) {
            "email_ids_to_notify" -> {
                getEmailIdsToNotify().clear()
            }

            "requester" -> {
                selectedRequester = null
            }

            "editor" -> {
                selectedEditor = null
            }

            "service_approvers" -> {
                selectedServiceApprover.clearItems()
            }

            else -> {
                // Other fields are reset to an empty RequestFormData, not removed, so the key
                // still takes part in building the payload.
                valuesInForms[fieldKey] = RequestFormData()
            }
        }
        // A set_field_action update is emitted for every cleared field, including the
        // special-cased ones above.
        emitFieldUpdate(fieldKey, "set_field_action")
    }

    private fun getSubmitRequestFormInputData(): String {
        val initialRequestDetail = getInitialRequestDetail()!!
        // Status comments and closure comments are reset before the map is built when the status
        // is unchanged, so the loop below sees them as cleared. This throws if no initial request
        // detail has been loaded.
        if (initialRequestDetail["status"].toRequestStatusObject() == requestStatus) {
            // If the status is not updated, Don't need status change comments
            clearValueForField("status_change_comments")
            // If the status is not updated, Don't need closure comments
            clearValueForField("closure_comments")
        }

        val requestObject: MutableMap<String, Any?> = mutableMapOf()
        val udfFields: MutableMap<String, Any?> = linkedMapOf()
        val resourceFields: MutableMap<String, HashMap<String, Any?>> = linkedMapOf()
        valuesInForms.forEach { entry ->
            if (entry.key.startsWith("udf_")) {
                udfFields[entry.key] = getRequestInputDataEntry(
                    entry,
                    isUdf = true,
                    isDateUdf = entry.key.startsWith("udf_date_")
                )
            } else if (isResourceField(entry.key)) {
                // Resource fields with no section name are dropped. The rest are grouped under
                // their section name, e.g. resources -> {sectionA -> {fieldX, fieldY}}.
                if (getSectionNameOfField(entry.key) == null) {
                    return@forEach
                }
                getSectionNameOfField(entry.key)?.let {
                    if (resourceFields.containsKey(it)) {
                        val fieldValue = resourceFields[it]!!
                        fieldValue[entry.key] = getRequestInputDataEntry(entry)
                        resourceFields[it] = fieldValue
                    } else {
                        resourceFields[it] = hashMapOf(entry.key to getRequestInputDataEntry(entry))
                    }
                }
            } else {
                when (entry.key) {
                    "closure_comments" -> {
                        // Only one of closure_info and status_change_comments is sent
                        if (isEdit()) {
                            getRequestInputDataEntry(entry)?.let {
                                requestObject["closure_info"] = mapOf("closure_comments" to it)
                                // Each comment branch removes the other's key, so if both hold
                                // values, the entry met later in valuesInForms wins. mutableMapOf
                                // keeps insertion order, so that is the one added later.
                                requestObject.remove("status_change_comments")
                            }
                        }
                    }

                    "status_change_comments" -> {
                        // Only one of closure_info and status_change_comments is sent
                        if (isEdit()) {
                            getRequestInputDataEntry(entry)?.let {
                                requestObject[entry.key] = it
                                requestObject.remove("closure_info")
                            }
                        }
                    }

                    "priority" -> {
                        // Priority is sent only after the user has edited it. An explicit null is
                        // written (serializeNulls below) when the user cleared it, while an
                        // untouched priority is left out of the payload.
                        if (getRequestInputDataEntry(entry) == null) {
                            if (isRequestPriorityEditedByUser) {
                                requestObject[entry.key] = null
                            }
                        } else {
                            if (isRequestPriorityEditedByUser) {
                                requestObject[entry.key] = getRequestInputDataEntry(entry)
                            }
                        }
                    }

                    else -> {
                        // Requester is skipped here because it is always written from
                        // selectedRequester further down.
                        if (entry.key != "requester")
                            requestObject[entry.key] = getRequestInputDataEntry(entry)
                    }
                }
            }
        }

        if (udfFields.isNotEmpty()) {
            requestObject["udf_fields"] = udfFields
        }
        if (resourceFields.isNotEmpty()) {
            requestObject["resources"] = resourceFields
        }

        if (canAddAttachment) {
            if (attachmentsList.isNotEmpty()) {
                val attachments = arrayListOf<Map<String, String?>>()
                attachmentsList.forEach { attachment ->
                    attachment.dataAfterUploading?.id?.let {
                        attachments.add(mapOf("id" to it))
                    }
                }
                requestObject["attachments"] = attachments
            } else {
                // An empty attachment list is sent only when the loaded request had attachments
                // and none remain, so that the removal is part of the payload.
                if (getInitialRequestDetail()?.containsKey("has_attachments") == true
                    && getInitialRequestDetail()?.get("has_attachments")?.asBoolean == true
                    && attachmentsList.isEmpty()
                ) {
                    requestObject["attachments"] = arrayListOf<String>()
                }
            }
        }
        // Requester is always present; with no selection it serializes as {"id": null}.
        requestObject["requester"] = mutableMapOf<String, String?>(
            "id" to selectedRequester?.id
        )
        if (selectedEditor.isNotEmpty()) {
            requestObject["editor"] = mutableMapOf<String, String?>(
                "id" to selectedEditor?.id
            )
        }
        requestStatus?.id?.let {
            requestObject["status"] = mutableMapOf<String, String?>(
                "id" to it
            )
        }
        val emailIdsToNotifyField =
            getRequestFormData().firstOrNull { it.propertyKey == "email_ids_to_notify" }
        if (emailIdsToNotifyField != null) {
            requestObject["email_ids_to_notify"] = getEmailIdsToNotify()
        }
        // Template and service approvers are only sent when creating a request, never on edit.
        if (!isEdit()) {
            requestObject["template"] = mutableMapOf<String, String?>(
                "id" to getTemplateId()
            )
            if (!selectedServiceApprover.isEmpty()) {
                val approvers = mutableMapOf<String, Any?>()
                if (selectedServiceApprover.users.isNotEmpty()) {
                    val inputData = arrayListOf<Map<String, Any?>>()
                    selectedServiceApprover.users.forEach {
                        inputDataUtils.getInputDataMapForFormValues(it)?.let { it1 ->
                            inputData.add(it1)
                        }
                    }
                    approvers["users"] = inputData
                }
                if (selectedServiceApprover.orgRoles.isNotEmpty()) {
                    val orgRoles = arrayListOf<Map<String, Any?>>()
                    selectedServiceApprover.orgRoles.forEach {
                        inputDataUtils.getInputDataMapForFormValues(it)?.let { it1 ->
                            orgRoles.add(it1)
                        }
                    }
                    approvers["org_roles"] = orgRoles
                }
                requestObject["service_approvers"] = approvers
            }
        }

        // Drop values of fields that are not part of the current form, apart from the cases below
        val formDataKeySet = valuesInForms.keys
        val requestFormDataKeySet = getRequestFormData().map { it.propertyKey }.toSet()

        (formDataKeySet.minus(requestFormDataKeySet)).forEach { key ->
            when (key) {
                "status_change_comments", "closure_info" -> {
                    //Need not handle those cases. Instead handled while adding entry for the field
                }
                "resolution" -> {
                    if (!canUpdateResolution()) {
                        requestObject.remove(key)
                    }
                }

                "update_reason" -> {
                    if (!isEdit()) {
                        requestObject.remove(key)
                    }
                }

                else -> {
                    requestObject.remove(key)
                }
            }
        }

        //Remove all non-editable fields on edit
        if (isEdit()) {
            // This runs after every other step, so a non-editable field is never sent on edit,
            // whatever set it earlier.
            for (key in nonEditableFields) {
                requestObject.remove(key)
            }
        }

        val finalRequestObject = mutableMapOf<String, Any>(
            "request" to requestObject
        )
        // serializeNulls keeps explicit nulls such as a cleared priority or a missing requester
        // id. The naming policy renames class fields only, not map keys, so keys like "udf_fields"
        // stay as written.
        val gson = GsonBuilder().disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).setPrettyPrinting()
            .serializeNulls().create()
        return gson.toJson(finalRequestObject)
    }

    private fun getRequestInputDataEntry(
        entry: Map.Entry<String, RequestFormData>,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        val fieldProperties = getFieldProperties(entry.key)
        return when {
            // Date custom fields are checked first, before the selectable branches, so they always
            // go out as date values.
            isDateUdf && entry.value.udfDataItem.isNotNullOrEmpty() -> inputDataUtils.getInputDataValueForPickList(
                inputData = inputDataUtils.getInputDataMapForFormValues(entry.value.udfDataItem!!),
                isCustomField = isUdf, isDateField = true
            )

            fieldProperties?.isSelectableField() == true -> {
                val isUsingUDF =
                    isUdf && authManager.getBuildNumber() < "14900"
                when {
                    entry.value.addRequestObjectItem.isNotNullOrEmpty() -> {
                        inputDataUtils.getInputDataValueForPickList(
                            inputData = inputDataUtils.getInputDataMapForFormValues(
                                entry.value.addRequestObjectItem!!, isSite = entry.key == "site"
                            ), isCustomField = isUsingUDF
                        )
                    }

                    entry.value.udfDataItem.isNotNullOrEmpty() -> {
                        inputDataUtils.getInputDataValueForPickList(
                            inputDataUtils.getInputDataMapForFormValues(entry.value.udfDataItem!!),
                            isUdf, isUsingUDF
                        )
                    }

                    else -> {
                        // A selectable field with no chosen item falls back to its typed text only
                        // for custom fields; other fields send null.
                        if (isUdf && !entry.value.string.isNullOrBlank())
                            entry.value.string
                        else null
                    }
                }
            }

            fieldProperties?.isMultipleSelectableField() == true -> {
                if (entry.value.addRequestListItem?.isNotEmpty() == true) {
                    val inputDataList: List<Any> = if (authManager.getBuildNumber() < "14900"
                        && isUdf
                    ) {
                        getInputDataValuesForUDF(entry)
                    } else {
                        arrayListOf<Any>().apply {
                            entry.value.addRequestListItem?.forEach { item ->
                                inputDataUtils.getInputDataMapForFormValues(item)?.let { it1 ->
                                    this.add(
                                        it1
                                    )
                                }
                            }
                        }
                    }
                    inputDataList
                } else {
                    // A multi-select with nothing chosen sends an empty list, not null.
                    entry.value.listOfStrings?.takeIf { it.isNotEmpty() } ?: emptyList<String>()
                }
            }

            entry.value.addRequestObjectItem.isNotNullOrEmpty() -> {
                inputDataUtils.getInputDataValueForPickList(
                    inputData = inputDataUtils.getInputDataMapForFormValues(
                        entry.value.addRequestObjectItem!!, isSite = entry.key == "site"
                    ), isCustomField = isUdf
                )
            }

            entry.value.addRequestListItem?.isNotEmpty() == true -> {
                if (authManager.getBuildNumber() < "14900" && isUdf) {
                    getInputDataValuesForUDF(entry)
                } else {
                    arrayListOf<Any>().apply {
                        entry.value.addRequestListItem?.forEach { item ->
                            inputDataUtils.getInputDataMapForFormValues(item)?.let { it1 ->
                                this.add(
                                    it1
                                )
                            }
                        }
                    }
                }
            }

            entry.value.udfDataItem.isNotNullOrEmpty() -> {
                inputDataUtils.getInputDataValueForPickList(
                    inputDataUtils.getInputDataMapForFormValues(entry.value.udfDataItem!!),
                    isUdf, isDateUdf
                )
            }

            entry.value.boolean != null -> {
                entry.value.boolean
            }

            entry.value.string != null -> {
                when {
                    entry.key == "resolution" -> {
                        // Resolution text is wrapped as {"content": text}, and fields starting
                        // with qstn_ as {"value": text}; other strings go out bare.
                        mapOf("content" to entry.value.string)
                    }

                    entry.key.startsWith("qstn_") -> {
                        mapOf("value" to entry.value.string)
                    }

                    else -> {
                        entry.value.string
                    }
                }
            }

            // Only a non-empty string list is sent here. An empty one falls through to the
            // reference entity or null.
            entry.value.listOfStrings?.takeIf { it.isNotEmpty() } != null -> {
                entry.value.listOfStrings
            }

            entry.value.requestUdfReferenceEntity != null -> {
                entry.value.requestUdfReferenceEntity!!.getIdAsMap()
            }

            else -> {
                null
            }
        }
    }

    /**
     * For each item, every non-null key among name, id, display_value and value is appended in
     * that order. An item {id=5, name=High} therefore gives ["High", "5"], so one item can add up
     * to four strings.
     */
    private fun getInputDataValuesForUDF(entry: Map.Entry<String, RequestFormData>): ArrayList<String> {
        val inputDataList = arrayListOf<String>()
        entry.value.addRequestListItem!!.forEach { item ->
            inputDataUtils.getInputDataMapForFormValues(item)?.let {
                if (it.containsKey("name") && it["name"] != null) {
                    inputDataList.add(
                        it["name"]!!
                    )
                }
                if (it.containsKey("id") && it["id"] != null) {
                    inputDataList.add(
                        it["id"]!!
                    )
                }
                if (it.containsKey("display_value") && it["display_value"] != null) {
                    inputDataList.add(
                        it["display_value"]!!
                    )
                }
                if (it.containsKey("value") && it["value"] != null) {
                    inputDataList.add(
                        it["value"]!!
                    )
                }
            }
        }
        return inputDataList
    }

    /**
     * This stops at the first field for which isFieldFilledForMandateCase is true, emits
     * fill_mandatory_fields for it and returns true. Initially mandatory fields are checked before
     * those made mandatory by rules.
     */
    private fun shouldFillMandatoryFields(): Boolean {
        for (model in getRequestFormData().filter { it.initialMandatoryState }) {
            val fieldKey = validateFieldKeys(model.propertyKey)
            if (model.initialMandatoryState && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
        }
        // Rule-driven mandatory states are checked in the order they were recorded. Fields hidden
        // by a rule are skipped even if marked mandatory.
        for ((fieldKey, mandatoryState) in updatedMandatoryStateOfFields) {
            if (mandatoryState && fieldKey !in hiddenFieldsByRule && isFieldFilledForMandateCase(
                    fieldKey
                )
            ) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
        }
        return false
    }

}
