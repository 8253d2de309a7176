package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.equalsIgnoreCase
import com.calvodex.supportcenterplus.request.add.v14.common.isNotEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.removeItem
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItemArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toSCPUser
import com.calvodex.supportcenterplus.request.add.v14.common.toStringArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toStringItem
import com.calvodex.supportcenterplus.request.add.v14.model.ActionPropertiesModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrAddOptionRemoveOption
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover

class AddRequestViewModel : BaseRequestFormViewModel() {

    // fafr related things
    private var isRequestPriorityEditedByUser = false
    /**
     * Set when a remove-options rule took away the selected status and replaced it with the "Open"
     * status.
     */
    private var isSelectedRequestStatusRemovedByRule = false

    private var requestStatus: SCPStatusObject? = null
    private var selectedEditor: SCPUserItem? = null
    private var selectedRequester: SCPUserItem? = null

    /**
     * These lateinit values must be assigned before any rule runs. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusAllowedValues: ArrayList<SCPStatusObject>

    private lateinit var selectedServiceApprover: ServiceApprover

    private lateinit var updatedMandatoryStateOfFields: LinkedHashMap<String, Boolean>
    private lateinit var optionsToAddOrRemove: ArrayList<FafrAddOptionRemoveOption>
    /**
     * Rules clear entries in this map by casting it to MutableMap, so it must stay writable.
     */
    private lateinit var valuesInForms: Map<String, RequestFormData?>

    private lateinit var scpDateArray: Array<String>
    private lateinit var nonEditableFields: HashSet<String>
    private lateinit var scpRequestItemArray: Array<String>

    /**
     * Adds or removes options for a Field
     */
    private fun executeRuleAddOrRemoveOption(action: JsonObject) {
        val actionModel: ActionPropertiesModel?
        val isAddOption: Boolean

        // When both keys are present, the add action wins. When neither is present, actionModel
        // stays null and nothing happens.
        if (action.has("add_options_action")) {
            val addOptionAction = action["add_options_action"]
            actionModel = getActionModel(addOptionAction)
            isAddOption = true
        } else {
            actionModel = if (action.has("remove_options_action")) {
                getActionModel(action["remove_options_action"])
            } else {
                null
            }
            isAddOption = false
        }

        actionModel?.let {
            actionModel.field?.let {
                for (field in actionModel.field) {

                    val fieldKey = validateFieldKeys(field)

                    // Fields that are non-editable, or that have no entry in
                    // updatedMandatoryStateOfFields, are skipped without recording any option
                    // change.
                    if (fieldKey in nonEditableFields || fieldKey !in updatedMandatoryStateOfFields.keys) continue

                    val values = toRequestFormItemArrayList(actionModel.listValues)
                    // An empty option list records nothing for this field.
                    if (values.isEmpty()) continue

                    val action = FafrAddOptionRemoveOption(
                        field = fieldKey,
                        operation = if (isAddOption) {
                            "add"
                        } else {
                            "remove"
                        },
                        options = values
                    )

                    // Remove and add operations are both recorded before the current value is
                    // checked. canSetValueForFieldInternal later reads the remove entries, so a
                    // removed id cannot be set again by a later set-value rule.
                    optionsToAddOrRemove.add(action)

                    // Adding options never makes the current value invalid, so no field update is
                    // emitted.
                    if (isAddOption) {
                        continue
                    }

                    var needToSetValueToFieldBecauseItContainsOptionToBeRemoved = false
                    when (fieldKey) {
                        "status" -> {
                            if (values.isNotEmpty()) {
                                for (value in values) {
                                    if (requestStatus?.id == value.id) {
                                        needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                            true
                                        // A removed current status falls back to the allowed
                                        // status whose internal name is "Open", ignoring case. It
                                        // becomes null when no such status exists.
                                        requestStatus = statusAllowedValues.firstOrNull {
                                            it.internalName.equalsIgnoreCase("Open")
                                        }
                                        isSelectedRequestStatusRemovedByRule = true
                                        break
                                    }
                                }
                            }
                        }

                        "requester" -> {
                            if (values.isNotEmpty()) {
                                for (value in values) {
                                    if (selectedRequester?.id == value.id) {
                                        needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                            true
                                        selectedRequester = null
                                        break
                                    }
                                }
                            }
                        }

                        "editor" -> {
                            if (values.isNotEmpty()) {
                                for (value in values) {
                                    if (selectedEditor?.id == value.id) {
                                        needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                            true
                                        selectedEditor = null
                                        break
                                    }
                                }
                            }
                        }

                        "priority" -> {
                            // Priority is reset only after the user has picked it, which matches
                            // the priority rule in canSetValueForField and executeRuleClearField.
                            if (isRequestPriorityEditedByUser) {
                                val formData = valuesInForms[fieldKey]
                                formData?.apply {
                                    if (isNotEmpty(addRequestObjectItem)) {
                                        if (values.isNotEmpty()) {
                                            for (value in values) {
                                                if (addRequestObjectItem?.id == value.id) {
                                                    needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                                        true
                                                    (valuesInForms as MutableMap<String, RequestFormData?>)[fieldKey] =
                                                        RequestFormData()
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "service_approvers" -> {
                            // Ids ending with ORG_ROLE_ID_SUFFIX are org roles and are removed by
                            // the id without the suffix, so "12_orgRoleId" removes org role "12".
                            // Every other id is removed from the users. The OR keeps the flag true
                            // once any removal succeeds.
                            for (value in values) {
                                needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                    if (value.id?.endsWith(ORG_ROLE_ID_SUFFIX) == true) {
                                        selectedServiceApprover.orgRoles.removeItem(
                                            SCPBaseItem.of(
                                                value.id?.removeSuffix(ORG_ROLE_ID_SUFFIX),
                                                value.name
                                            )
                                        ) || needToSetValueToFieldBecauseItContainsOptionToBeRemoved
                                    } else {
                                        selectedServiceApprover.users.removeItem(value) || needToSetValueToFieldBecauseItContainsOptionToBeRemoved
                                    }
                            }
                        }

                        else -> {
                            if (fieldKey in valuesInForms.keys) {
                                val formData = valuesInForms[fieldKey]
                                formData?.apply {
                                    // Only the first matching branch runs. A single object value
                                    // is checked by id, a single string by name, a string list by
                                    // name and an item list by id.
                                    when {
                                        isNotEmpty(addRequestObjectItem) && values.any { addRequestObjectItem?.id == it.id } -> {
                                            needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                                true
                                            (valuesInForms as MutableMap<String, RequestFormData?>)[fieldKey] =
                                                RequestFormData()
                                        }

                                        !string.isNullOrBlank() && values.any { string == it.name } -> {
                                            needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                                true
                                            (valuesInForms as MutableMap<String, RequestFormData?>)[fieldKey] =
                                                RequestFormData()
                                        }

                                        // The flag is true only when at least one string was
                                        // actually removed from the list.
                                        !listOfStrings.isNullOrEmpty() -> {
                                            needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                                listOfStrings?.removeAll(values.map { it.name }
                                                    .toSet())
                                                    ?: false
                                        }

                                        !addRequestListItem.isNullOrEmpty() -> {
                                            needToSetValueToFieldBecauseItContainsOptionToBeRemoved =
                                                addRequestListItem?.removeAll {
                                                    it.id in values.map { e -> e.id }
                                                }
                                                    ?: false
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // An update is emitted only when the field's current value was cleared or
                    // changed, so the UI drops the removed option.
                    if (needToSetValueToFieldBecauseItContainsOptionToBeRemoved) {
                        emitFieldUpdate(fieldKey, SET_FIELD_ACTION)
                    }
                }
            }
        }
    }

    /**
     * Clears the value of the fields listed in the action.
     * Priority is cleared only when it was edited by the user.
     */
    private fun executeRuleClearField(action: JsonObject, actionName: String) {
        val valueOfAction = action.getAsJsonObject(actionName)
        val fields = getFieldListFromAction(valueOfAction)

        for (field in fields) {
            val fieldKey = validateFieldKeys(field)

            // Priority is cleared only when the user edited it, and it bypasses the non-editable
            // and form-membership checks. It is always skipped after that.
            if (fieldKey == "priority") {
                if (isRequestPriorityEditedByUser) {
                    updateValuesInForms(
                        fieldKey = fieldKey,
                        dataToSet = null,
                        refreshDependentField = true
                    )
                }
                continue
            } else if (fieldKey in nonEditableFields || fieldKey !in updatedMandatoryStateOfFields.keys) {
                continue
            }

            updateValuesInForms(
                fieldKey = fieldKey,
                dataToSet = null,
                refreshDependentField = true
            )
        }
    }

    /**
     * Set Enabled or disable state of a Field
     */
    private fun executeRuleEnableOrDisableField(action: JsonObject, actionName: String) {
        val valueOfAction = action.getAsJsonObject(actionName)
        val fields = getFieldListFromAction(valueOfAction)

        for (field in fields) {
            val fieldKey = validateFieldKeys(field)

            // update only those fields which are not marked as non-editable.
            if (fieldKey !in nonEditableFields) {

                // The action name itself is passed as the update type, so enabling and disabling
                // share this path.
                emitFieldUpdate(fieldKey, actionName)
            }
        }
    }

    /**
     * Applies set_field_action to each listed field, choosing a setter by field key. The order of
     * the checks decides which setter a key reaches.
     */
    private fun executeRuleSetValueForField(actionJson: JsonObject, fafrRuleType: FafrRuleType) {

        val action = actionJson[SET_FIELD_ACTION]
        val actionModel: ActionPropertiesModel? = getActionModel(action)

        actionModel?.let { mActionModel ->
            for (field in mActionModel.field) {

                val fieldKey = validateFieldKeys(field)

                if (fieldKey in nonEditableFields) {
                    return
                } else if (fieldKey !in updatedMandatoryStateOfFields.keys) {
                    continue
                }

                // if the value of a Field is not provided in Rule, then its value will be removed.
                if (isValueNotSpecifiedInAction(fieldKey, mActionModel.listValues)) {
                    executeRuleClearField(actionJson, SET_FIELD_ACTION)
                    continue
                }

                when {
                    // Status is matched before the array checks, so it always uses its own setter.
                    fieldKey == "status" -> {
                        setValueForStatus(field = fieldKey, fafrRuleType, mActionModel)
                        continue
                    }

                    fieldKey in scpRequestItemArray -> {
                        setValueForRequestElementArrayFields(
                            field = fieldKey,
                            fafrRuleType = fafrRuleType,
                            action = mActionModel
                        )
                        continue
                    }

                    fieldKey in scpDateArray -> {
                        setValueForScpDateArrayFields(
                            action = mActionModel,
                            field = fieldKey
                        )
                        continue
                    }

                    fieldKey == "impact_details" || fieldKey == "subject" || fieldKey == "update_reason" -> {

                        updateValuesInForms(
                            fieldKey = fieldKey,
                            dataToSet = RequestFormData(
                                string = mActionModel.listValues.toStringItem()
                            ),
                            refreshDependentField = true
                        )
                    }

                    fieldKey == "description" -> {

                        updateValuesInForms(
                            fieldKey = fieldKey,
                            dataToSet = RequestFormData(
                                string = mActionModel.listValues.toStringItem()
                            ),
                            refreshDependentField = true
                        )
                    }

                    fieldKey == "email_ids_to_notify" -> {
                        updateValuesInForms(
                            fieldKey = fieldKey,
                            dataToSet = mActionModel.listValues.toStringArrayList(),
                            refreshDependentField = true
                        )
                        continue
                    }

                    fieldKey == "service_approvers" -> {
                        setValueForServiceApprover(mActionModel)
                        continue
                    }

                    fieldKey == EDITOR -> {
                        // A value that does not convert to a user leaves the editor unchanged.
                        mActionModel.listValues.toSCPUser()?.let {
                            if (isValidForSetValueAction(it)) {
                                selectedEditor = it
                                emitFieldUpdate(fieldKey, SET_FIELD_ACTION)
                            }
                        }
                        continue
                    }

                    // Any key containing "udf_" is handled as a UDF here before the resource-field
                    // check is reached.
                    fieldKey.contains(UDF_) -> {
                        setValueForUdfFields(field = fieldKey, action = mActionModel)
                        continue
                    }

                    isResourceField(fieldKey) -> {
                        setValueForUdfFields(field = fieldKey, action = mActionModel, true)
                        continue
                    }

                }
            }
        }
    }

    /**
     * Checks if the value of field is not provided in Action Properties of a rule.
     *
     * Only selectable and multi selectable fields are checked. The value counts as not provided when,
     * 1. When the field value is null
     * 2. When the value list is empty
     * 3. When the only value given is 0
     *
     *  @return true if value not provided in action, false otherwise.
     */
    private fun isValueNotSpecifiedInAction(
        fieldKey: String,
        fieldJson: JsonElement?
    ): Boolean {
        val fieldType = getFieldProperties(fieldKey)
        return if ((fieldType?.isSelectableField() == true
                    || fieldType?.isMultipleSelectableField() == true)
        ) {
            when {
                fieldJson == null || fieldJson.isJsonNull -> {
                    true
                }

                // A non-array value, such as a single primitive, counts as specified.
                fieldJson.isJsonArray.not() -> {
                    false
                }

                fieldJson.asJsonArray.isEmpty -> {
                    // since value is not provided in action property. Set it to default value.
                    true
                }

                // A single 0 means "no value": [0] and ["0"] both return true, while [0, 5]
                // returns false. asString covers the string "0", and toString covers the number 0.
                fieldJson.asJsonArray.size() == 1 -> {
                    val firstElement = fieldJson.asJsonArray[0]
                    if (firstElement.isJsonPrimitive
                        && (firstElement.asString == "0" || firstElement.toString() == "0")
                    ) {
                        true
                    } else {
                        false
                    }
                }

                else -> {
                    false
                }
            }
        } else {
            // field is neither selectable nor multi selectable
            false
        }
    }

    private fun canSetValueForField(field: String, dataToSet: SCPItem): Boolean {
        // A rule may set priority only after the user has edited it. This check runs before any
        // site, group or technician validation.
        if (field == "priority" && !isRequestPriorityEditedByUser) {
            return false
        }
        return when (field) {
            "site" -> {
                canSetValueForSite(dataToSet.id)
            }

            "group" -> {
                val groupId = dataToSet.id
                val siteId = valuesInForms["site"]?.addRequestObjectItem?.id
                // A value without an id is always allowed. The site id may be null when no site is
                // selected.
                groupId?.let {
                    groupPresentInGivenSite(siteId = siteId, groupId = it)
                } ?: true
            }

            "technician" -> {
                val technicianId = dataToSet.id
                val siteId = valuesInForms["site"]?.addRequestObjectItem?.id
                val groupId = valuesInForms["group"]?.addRequestObjectItem?.id
                // The technician is checked against the currently selected site and group, so
                // those should be set before the technician.
                technicianId?.let {
                    technicianPresentInGivenSiteAndGroup(
                        siteId = siteId,
                        groupId = groupId,
                        technicianId = it
                    )
                } ?: true
            }

            else -> {
                canSetValueForFieldInternal(field = field, dataToSet = dataToSet)
            }
        }
    }

    /**
     * Collects the ids of the options removed from the field by rules
     * and returns false when they contain the id of dataToSet.
     */
    private fun canSetValueForFieldInternal(field: String, dataToSet: SCPItem): Boolean {
        val valuesToRemove = HashSet<String>()

        // Every operation other than "add" is treated as a removal.
        optionsToAddOrRemove.filter { it.field == field && it.operation != "add" }.let {
            for (action in it) {
                for (removeOption in action.options) {
                    if (removeOption != null) {
                        // Options without a valid id are ignored, so they can never block a value.
                        if (removeOption.isValidID()) {
                            valuesToRemove.add(removeOption.id!!)
                        }
                    }
                }
            }
        }

        // A dataToSet with a null id is never in the set, so it is allowed.
        return !valuesToRemove.contains(dataToSet.id)
    }

}

private const val UDF_ = "udf_"
private const val EDITOR = "editor"
/**
 * Marks a service-approver option id as an org role rather than a user.
 */
private const val ORG_ROLE_ID_SUFFIX = "_orgRoleId"
private const val SET_FIELD_ACTION = "set_field_action"
