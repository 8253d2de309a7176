/*
 * Turns a request's JSON details and form metadata into an ordered list of UI models for a request
 * form: one header entry per template section, each followed by one entry per field of that
 * section. getRequestProperties walks the template layout and normalizes each field key with
 * validateFieldKeys. It then looks up the field's metadata through getFieldProperties, which
 * routes to the UDF, resource or job metadata lookup. Finally it pulls the matching value from the
 * details map and converts it into RequestFormData according to its JSON shape. Between calls no
 * state is kept beyond the Application used for a localized label and the build number read from
 * AppDelegate, so calls need no particular order.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestTemplate
import com.calvodex.supportcenterplus.request.add.v14.model.RequestUdfReferenceEntity
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.request.add.v14.model.toFieldProperties

/**
 * Holds only the Application, which getRequestFieldMetaData uses to resolve the localized label of
 * the synthesized service approvers field.
 */
class RequestDetailsUtil (private val application: Application) {

    /**
     * Builds the UI models for the sections and fields of the given template layout, filling each field
     * with its value from [requestDetails] and its properties from [metaInfo].
     *
     * @param requestId The ID of this request, or null.
     * @param isEdit a boolean indicating whether the request is being edited, defaulting to false.
     * @param isResource a boolean indicating whether the sections are resource sections, defaulting to false.
     * @return A list of [RequestDetailsUIModel] objects representing the sections and fields with their properties.
     */
    fun getRequestProperties(requestId: String?,
                             isEdit: Boolean = false,
                             isResource: Boolean = false,
                             requestDetails: HashMap<String, JsonElement>?,
                             templateLayoutInfo: RequestTemplate.Layout?,
                             metaInfo: HashMap<String, JsonElement>?): MutableList<RequestDetailsUIModel> {
        // A null layout or null section list yields an empty list; otherwise entries are appended
        // in template order, so every field entry comes right after its own section's header.
        val requestPropertiesList = mutableListOf<RequestDetailsUIModel>()
        templateLayoutInfo?.sections?.forEach { section ->
            val sectionName = section.name
            // The string template turns a null name into "null", so only a name that is literally
            // "-1" gets a blank label; resource sections are labelled by their title, all others
            // by their name.
            val sectionType = if ("${section.name}" == "-1") "" else if (isResource) section.title else section.name
            requestPropertiesList.add(
                RequestDetailsUIModel(
                    isHeaderItem = true,
                    propertyKey = sectionName,
                    fieldMetaInfo = null,
                    formValue = null,
                    displayName = sectionType,
                    initialMandatoryState = false,
                    sectionHeaderKey = sectionName,
                    isResource = isResource
                )
            )
            section.fields.forEach { field ->
                var fieldName = validateFieldKeys(field.name)
                // resourceKey is always passed as null here, so resource metadata is found by
                // scanning every resource for the key; a read-only field comes back with null
                // properties.
                val fieldProperties = getFieldProperties(requestId, fieldName, null, metaInfo)
                val jsonFormJsonValue: JsonElement? = when {
                    // UDF values sit one level down, under
                    // requestDetails["udf_fields"][fieldName]; a missing or non-object
                    // "udf_fields" yields null.
                    fieldName.startsWith("udf_") -> {
                        requestDetails?.get("udf_fields")?.let {
                            if (it.isJsonObject) {
                                if (it.asJsonObject.has(fieldName)) it.asJsonObject[fieldName] else null
                            } else null
                        }
                    }
                    // Resource and question values sit under
                    // requestDetails["resources"][sectionName][fieldName], so the section name
                    // doubles as the resource key; a non-object at any level yields null.
                    isResource || fieldName.startsWith("qstn_") -> {
                        var resource = requestDetails?.get("resources")?.let { resource ->
                            if (resource.isJsonObject) resource.asJsonObject.let {
                                if (it.has(sectionName) && it[sectionName].isJsonObject) {
                                    it[sectionName].asJsonObject
                                } else null
                            } else null
                        }
                        resource?.let {
                            if (it.has(fieldName)) it[fieldName] else null
                        }
                    }
                    else -> requestDetails?.get(fieldName)
                }
                // Service approvers need their own conversion because their JSON holds separate
                // role and user lists, which are merged into one list item collection.
                val currentRequestProperty = if (fieldName == "service_approvers") getServiceApproversData(jsonFormJsonValue) else getRequestFormData(
                    jsonFormJsonValue,
                    fieldProperties
                )
                // The mandatory flag comes from the template field, not the metadata; displayName
                // is null whenever properties are null, as for read-only fields.
                requestPropertiesList.add(
                    RequestDetailsUIModel(
                        isHeaderItem = false,
                        propertyKey = fieldName,
                        fieldMetaInfo = fieldProperties,
                        formValue = currentRequestProperty,
                        displayName = fieldProperties?.displayName,
                        initialMandatoryState = field.mandatory,
                        sectionHeaderKey = sectionName,
                        isResource = isResource
                    )
                )
            }
        }
        return requestPropertiesList
    }

    private fun getServiceApproversData(approversJson: JsonElement?): RequestFormData {
        val serviceApproverData = arrayListOf<SCPItem>()
        val valuesType = object : TypeToken<ServiceApprover>() {}.type
        // Gson returns null for a null JSON value, in which case the approver list stays empty.
        val serviceApproverItem = GsonUtil.gson.fromJson<ServiceApprover?>(approversJson, valuesType)
        // Org roles are added first, each id suffixed with "_orgRoleId" (id "5" becomes
        // "5_orgRoleId", a null id becomes "_orgRoleId"); users follow with only their id and name
        // kept.
        serviceApproverItem?.let { approverItem ->
            serviceApproverData.addAll(approverItem.orgRoles.map { role: SCPItem -> role.copy(id = "${role.id ?: ""}_orgRoleId" ) })
            serviceApproverData.addAll(approverItem.users.map { user: SCPUserItem ->
                SCPItem(
                    id = user.id,
                    name = user.name
                )
            })
        }
        val serviceApproverFormData = RequestFormData(
            addRequestListItem = serviceApproverData
        )
        return serviceApproverFormData
    }

    /**
     * Chooses the RequestFormData slot by the JSON shape of the value; a null value, JsonNull, or
     * an object with no field properties all give an empty RequestFormData.
     */
    private fun getRequestFormData(formJsonValue: JsonElement?, fieldProperties: FieldProperties?): RequestFormData {
        return if (formJsonValue != null) {
            if (formJsonValue is JsonObject) {
                if (fieldProperties != null) {
                    if (fieldProperties.isReferenceEntity()) {
                        // Reference entity fields keep the whole object, parsed into
                        // RequestUdfReferenceEntity, instead of going through the key-based checks
                        // below.
                        RequestFormData(requestUdfReferenceEntity = Gson().fromJson(formJsonValue, RequestUdfReferenceEntity::class.java))
                    } else getInitialAddRequestAppropriateData(
                        formJsonValue,
                        isStringValue = fieldProperties.isStringField(),
                        isDateField = fieldProperties.isDateField()
                    )
                } else RequestFormData()
            } else if (formJsonValue is JsonArray) getInitialAddRequestAppropriateListData(formJsonValue)
            else if (formJsonValue is JsonNull) RequestFormData()
            else if (formJsonValue is JsonPrimitive) {
                // Non-boolean primitives are stored as text, so a number 3 becomes the string "3".
                if (formJsonValue.isBoolean) {
                    RequestFormData(
                        boolean = formJsonValue.asBoolean
                    )
                } else RequestFormData(
                    string = formJsonValue.asString
                )
            } else RequestFormData()
        } else RequestFormData()
    }

    private fun getInitialAddRequestAppropriateData(jsonElement: JsonElement, isStringValue: Boolean = false,
                                                    isDateField: Boolean = false
    ): RequestFormData {
        return jsonElement.asJsonObject?.let { jsonObject ->
            if (isDateField) {
                // A date value counts only when "value" parses as a Long above zero: "1500" is
                // kept, while "0", "abc" or a missing value give an empty RequestFormData.
                if (jsonObject.has("value") && ((jsonElement.toUdfData()?.value?.toLongOrNull() ?: 0) > 0L)) RequestFormData(udfDataItem = jsonElement.toUdfData()) else RequestFormData()
            } else {
                // The checks run in order, so an object with both "id" and "value" is treated as a
                // selected item, and "display_value" wins over "value".
                if (jsonObject.has("name") || jsonObject.has("id")) RequestFormData(
                    addRequestObjectItem = jsonElement.toRequestFormItem()
                )
                else if (jsonObject.has("display_value")) RequestFormData(
                    udfDataItem = jsonElement.toUdfData()
                )
                else if (jsonObject.has("value") && !jsonObject["value"].isJsonNull) {
                    // String fields take the raw "value" text; other fields keep the full object
                    // as UDF data.
                    if (isStringValue) RequestFormData(
                        string = jsonObject["value"].asString
                    )
                    else RequestFormData(udfDataItem = jsonElement.toUdfData())
                } else RequestFormData()
            }
        } ?: RequestFormData()
    }

    private fun getInitialAddRequestAppropriateListData(jsonElement: JsonElement): RequestFormData {
        // An empty array gives an empty RequestFormData; otherwise the kind of list is decided
        // from the first element only, and the whole array is then converted that way.
        return if (jsonElement.asJsonArray.size() > 0) jsonElement.asJsonArray[0].let { firstItem ->
            if (firstItem is JsonObject) firstItem.asJsonObject.let { jsonData ->
                if (jsonData.has("name") || jsonData.has("id")) RequestFormData(
                    addRequestListItem = jsonElement.toRequestFormItemArrayList()
                )
                else if (jsonData.has("value")) {
                    val selectedItems = arrayListOf<String>()
                    // Blank or null values are dropped, so [{"value":"a"},{"value":""}] yields
                    // ["a"].
                    val data = jsonElement.toUdfDataArrayList().filter { !it.value.isNullOrBlank() }
                    selectedItems.addAll(data.map { it.value!! })
                    RequestFormData(
                        listOfStrings = selectedItems
                    )
                } else try {
                    // Any exception from converting objects that have none of the known keys
                    // yields an empty RequestFormData instead of failing the whole form.
                    RequestFormData(
                        listOfStrings = jsonElement.toStringArrayList()
                    )
                } catch (e: Exception) {
                    RequestFormData()
                }
            } else if (firstItem is JsonPrimitive) RequestFormData(
                listOfStrings = jsonElement.toStringArrayList()
            ) else RequestFormData()
        } else RequestFormData()
    }

    /**
     * UDF routing tests contains("udf_") while the value lookup tests startsWith, so a key with
     * "udf_" in the middle gets UDF metadata but a top-level value.
     */
    private fun getFieldProperties(requestId: String?, fieldKey: String, resourceKey: String? = null, metainfoData: HashMap<String, JsonElement>?): FieldProperties? {
        return if (fieldKey.contains("udf_")) {
            //Field is udf field
            getUdfFieldMetaData(metainfoData)?.get(fieldKey)?.toFieldProperties()
        } else if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
            //Field is resource field
            getResourceFieldMetaData(
                requestId,
                fieldKey,
                resourceKey,
                metainfoData
            )
        } else {
            //Field is job field
            getRequestFieldMetaData(fieldKey, metainfoData)
        }.let {
            // Read-only fields get null properties, which later makes object values render as an
            // empty RequestFormData.
            if (it?.readOnly == true) null else it
        }
    }

    /**
     * Processes and retrieves field properties for job fields based on the provided field name and request meta data.
     *
     * @param fieldName The name of the job field for which properties need to be processed.
     * @return A [FieldProperties] object representing the processed field properties, or null if not available.
     */
    fun getRequestFieldMetaData(fieldName: String, requestMetainfoData: HashMap<String, JsonElement>?): FieldProperties? {
        // Returns null when the key is absent from the metadata, even for the special cases below.
        return requestMetainfoData?.takeIf { it.containsKey(fieldName) }?.let {
            // Fields resolution, closure_info, linked_to_request and onhold_scheduler always get
            // null properties.
            it[fieldName]?.let { metaInfo ->
                when (fieldName) {
                    "responded_time", "completed_time", "resolved_time", "due_by_time", "created_time", "first_response_due_by_time", "scheduled_start_time", "scheduled_end_time" -> {
                        // These timestamp keys, which validateFieldKeys produces from the
                        // upper-case template names, are forced to the Date/Time display type
                        // whatever their metadata says.
                        metaInfo.toFieldProperties()?.also { fieldProperties ->
                            fieldProperties.displayType = "Date/Time"
                        }
                    }
                    "service_approvers" -> {
                        // Only the presence of the key is required; the properties are built
                        // locally as a MultiSelect with a localized label, not read from the
                        // metadata.
                        FieldProperties(
                            name = "service_approvers",
                            displayType = "MultiSelect",
                            displayName = application.getString(R.string.select_approver)
                        )
                    }
                    "resolution", "closure_info", "linked_to_request", "onhold_scheduler" -> null
                    else -> metaInfo.toFieldProperties()
                }
            }
        }
    }

    /**
     * Below build 14900, a field is treated as a resource field when a resource key is given or
     * the key starts with "qstn_".
     */
    private fun toBeAddedInResourceDataForm(fieldKey: String, resourceKey: String? = null): Boolean {
        // Build numbers are compared as numbers. At or above 14900, no field is routed to resource
        // metadata.
        return if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14900L) {
            return false
        } else !resourceKey.isNullOrBlank() || fieldKey.startsWith("qstn_")
    }

    /**
     * Processes and retrieves field properties for resource fields based on the provided field name, resource key, and request meta data.
     *
     * @param fieldName The name of the resource field for which properties need to be processed.
     * @param resourceKey An optional resource key associated with the field (defaulting to null).
     * @return A [FieldProperties] object representing the processed field properties, or null if not available.
     */
    private fun getResourceFieldMetaData(requestId: String? = null, fieldName: String, resourceKey: String? = null, requestMetainfoData: HashMap<String, JsonElement>?): FieldProperties? {
        return requestMetainfoData?.takeIf { it.containsKey("resources") }?.let {
            // The question id is the text after the last underscore: for "qstn_12" with requestId
            // "7" the href is "/requests/7/questions/12/options"; a blank requestId drops the
            // request segment.
            val optionHref = if (!requestId.isNullOrBlank())  "/requests/$requestId/questions/${fieldName.substring(fieldName.lastIndexOf("_") + 1)}/options" else "/requests/questions/${fieldName.substring(fieldName.lastIndexOf("_") + 1)}/options"
            val resources = it["resources"]?.asJsonObject
            // Returns null at once when the metadata has no "resources" entry.
            if (resourceKey.isNullOrBlank()) {
                //No parent resource key is given, so the field is searched in all resources.
                resources?.entrySet()?.forEach { resourcePropertyMap ->
                    resourcePropertyMap.value?.asJsonObject?.let { property ->
                        if (property.has(fieldName)) {
                            // The return leaves getResourceFieldMetaData itself, so the first
                            // resource holding the field wins and later resources are not checked.
                            property[fieldName]?.let { propertyElement ->
                                return propertyElement.toFieldProperties()?.also { fieldProperties ->
                                    if (AppDelegate.appDelegate.authenticationManager.buildNumberValue < 14900L) {
                                        fieldProperties.href = optionHref
                                    }
                                    // Records which resource the field was found in, since no
                                    // resource key was given by the caller.
                                    fieldProperties.parentObjectKey = resourcePropertyMap.key
                                }
                            }
                        }
                    }
                }
            } else if (resources != null && resources.has(resourceKey)) {
                // With an explicit resource key only that resource is searched; a missing field
                // there yields null rather than a search of other resources.
                resources[resourceKey]?.let { resource ->
                    resource.asJsonObject?.get(fieldName)?.let { property ->
                        property.toFieldProperties()?.let { fieldProperties ->
                            if (AppDelegate.appDelegate.authenticationManager.buildNumberValue < 14900L) {
                                fieldProperties.href = optionHref
                            }
                            fieldProperties.parentObjectKey = resourceKey
                            return fieldProperties
                        }
                    }
                }
            }
            // Reached when no resource holds the field or the resources entry is null.
            null
        }
    }

    /**
     * Processes and retrieves UDF (User Defined Field) field properties from the provided meta data.
     *
     * @return A [HashMap] containing UDF field keys and their corresponding properties,
     *         or null if UDF field meta data is not available.
     */
    private fun getUdfFieldMetaData(requestMetainfoData: HashMap<String, JsonElement>?): HashMap<String, JsonObject>? {
        // Returns null unless the metadata has "udf_fields" containing a "fields" object.
        return requestMetainfoData?.takeIf { it.containsKey("udf_fields") }?.let {
            it["udf_fields"]?.asJsonObject?.takeIf { it.has("fields") }?.let {
                val typ = object : TypeToken<HashMap<String, JsonObject>>() {}.type
                // This return exits the method directly, giving a map from each UDF key to its
                // property object.
                return Gson().fromJson<HashMap<String, JsonObject>>(it["fields"].asJsonObject, typ)
            }
        }
    }

    /**
     * Maps job field and request field keys to the keys used in the request details and meta data.
     *
     * @param fieldKey The job field key to be validated and transformed.
     * @return The transformed [fieldKey], or [fieldKey] itself if no validation is needed.
     */
    private fun validateFieldKeys(fieldKey: String): String {
        // Exact matches are checked before prefixes, so "user" maps to "requester" instead of
        // being treated as a "user." prefix.
        return when (fieldKey) {
            "user", "requester_name" -> "requester"
            "asset" -> "assets"
            "CREATEDDATE" -> "created_time"
            "RESPONDEDDATE" -> "responded_time"
            "DUEBYDATE" -> "due_by_time"
            "FR_DUETIME" -> "first_response_due_by_time"
            "COMPLETEDDATE" -> "completed_time"
            "RESOLVEDDATE" -> "resolved_time"
            "SCHEDULEDSTARTTIME" -> "scheduled_start_time"
            "SCHEDULEDENDTIME" -> "scheduled_end_time"
            "approvers" -> "service_approvers"
            else -> {
                when {
                    // Case is ignored here, so "Attachment" also becomes "attachments".
                    fieldKey.equalsIgnoreCase("attachment") -> "attachments"
                    fieldKey.startsWith("udf_fields.") -> fieldKey.removePrefix("udf_fields.")
                    fieldKey.startsWith("resource.") -> {
                        // Only the text after the last dot is kept, so "resource.res_1.qstn_5"
                        // becomes "qstn_5".
                        fieldKey.substring(fieldKey.lastIndexOf(".") + 1)
                    }
                    fieldKey.startsWith("user.") -> fieldKey.removePrefix("user.")
                    else -> fieldKey
                }
            }
        }
    }

    /**
     * Decides whether changing the status needs a comment; it only returns true when the status
     * actually changes.
     */
    fun shouldAskStatusComment(previouslySelectedRequestStatus: SCPStatusObject?,selectedStatus: SCPStatusObject): Boolean {
        // With no previous status, or the same status chosen again, the result is false.
        if (previouslySelectedRequestStatus.isNotEmpty() && previouslySelectedRequestStatus != selectedStatus) {
            // An in-progress status needs a comment only when it stops the timer; a null stopTimer
            // counts as false.
            if (selectedStatus.inProgress) {
                return selectedStatus.stopTimer == true
            }
            val internalName = selectedStatus.internalName
            // Non-closed statuses need a comment only when their internal name is "Resolved",
            // ignoring case; a closed status falls through to false.
            if (internalName == null || !internalName.equalsIgnoreCase("closed")) {
                return selectedStatus.internalName?.equalsIgnoreCase("Resolved") == true
            }
        }
        // Otherwise no status comment is needed.
        return false
    }

}
