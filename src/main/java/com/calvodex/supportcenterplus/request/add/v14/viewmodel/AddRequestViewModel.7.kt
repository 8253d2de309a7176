package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.DisplayType
import com.calvodex.supportcenterplus.request.add.v14.common.equalsIgnoreCase
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItem
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItemArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject
import com.calvodex.supportcenterplus.request.add.v14.common.toStringArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toUdfDataArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.containsItem
import com.calvodex.supportcenterplus.request.add.v14.common.removeItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.model.ActionPropertiesModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrAddOptionRemoveOption
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestUdfReferenceEntity
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.utils.SCPUtil

class AddRequestViewModel : BaseRequestFormViewModel() {

    /**
     * Add/remove option actions in the order they were recorded; getRemovedValueOfFields relies on
     * that order.
     */
    private val optionsToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()

    /**
     * Current form values keyed by field name; the site, category and subcategory entries gate
     * which dependent values may be set.
     */
    private val valuesInForms: MutableMap<String, RequestFormData> = mutableMapOf()

    private var requestStatus: SCPStatusObject? = null

    /**
     * Sets the value of a UDF field from a form rule action, based on the field's display type.
     *
     * @param field Field key
     * @param actionType Action holding the value(s) to set
     */
    private fun setValueForUdfFields(
        field: String, actionType: ActionPropertiesModel, isRafBuild: Boolean
    ) {
        val fieldProperties = getFieldProperties(field) ?: return
        val displayType = fieldProperties.displayType

        when {
            // Single Line | Multi Line | E-mail | % | Decimal | Currency | Number | Web URL | Phone --Text Fields
            DisplayType.isSingleLine(displayType) || DisplayType.isMultiLine(displayType) || DisplayType.isEmail(
                displayType
            ) || DisplayType.isPercent(displayType) || DisplayType.isDecimal(
                displayType
            ) || DisplayType.isCurrency(displayType) || DisplayType.isNumericField(
                displayType
            ) || DisplayType.isWebUrl(displayType) || DisplayType.isPhone(displayType) -> {
                // Only the first value is used. With no values the field is set with a null string
                // rather than left unchanged.
                val value = toStringArrayList(actionType.listValues).takeIf { it.isNotEmpty() }?.get(0)
                updateValuesInForms(
                    field, RequestFormData(
                        addRequestStringItem = value
                    ), validationRequired = true
                )
            }
            // Checkbox | Multiselect
            DisplayType.isCheckBox(displayType) || DisplayType.isMultiSelect(displayType) -> {
                val values = toRequestFormItemArrayList(actionType.listValues)
                // The value list is pruned in place, so options removed by a non-"add" action
                // never reach the stored value.
                updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, values)
                updateValuesInForms(
                    field, RequestFormData(
                        addRequestScpUdfItemArray = values
                    ), validationRequired = true
                )
            }

            // Radio Button | Pick List
            DisplayType.isRadioButton(displayType) ||DisplayType.isPickList(displayType) -> {
                val values = toRequestFormItemArrayList(actionType.listValues)
                // After pruning, the first remaining option is used. If every option was removed,
                // an empty RequestFormData clears the field.
                updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, values)
                updateValuesInForms(
                    field, if (values.isNotEmpty()) RequestFormData(
                        addRequestObjectItem = values[0]
                    ) else RequestFormData(), validationRequired = true
                )
            }

            // Date Time
            DisplayType.isDateTime(displayType) -> {
                val value = toStringArrayList(actionType.listValues).takeIf { it.isNotEmpty() }?.get(0)
                updateValuesInForms(
                    field, RequestFormData(
                        addRequestScpDateItem = SCPUDfItem(SCPUtil.getDateString(value), value)
                    ), validationRequired = true
                )
            }

            // Reference Entity
            DisplayType.isReferenceEntity(displayType) -> {
                val value = toRequestFormItem(actionType.listValues)
                // When no item can be built, the field keeps its current value.
                value?.let {
                    updateValuesInForms(
                        field, RequestFormData(
                            addRequestUdfReferenceEntity = RequestUdfReferenceEntity(
                                value.id,
                                value.name,
                                null
                            )
                        ), validationRequired = true
                    )
                }
            }

            else -> {
                //Nothing
            }
        }
    }


    // Handles date array fields
    private fun setValueForScpDateArrayFields(actionType: ActionPropertiesModel, field: String) {
        val listValues = actionType.listValues

        if (listValues == null) return

        val values = toUdfDataArrayList(listValues)

        if (values.isNullOrEmpty()) return

        // Each entry is written in turn, so the last one decides the final value, and an empty
        // entry clears the field.
        for (value in values) {
            if (value.isEmpty()) {
                updateValuesInForms(
                    field, RequestFormData(), validationRequired = true
                )
            } else {
                value.displayValue = SCPUtil.getDateString(value.value)
                updateValuesInForms(
                    field, RequestFormData(
                        addRequestScpDateItem = value
                    ), validationRequired = true
                )
            }
        }
    }

    private fun setValueForRequestElementArrayFields(
        field: String,
        fafrRuleType: FafrRuleType,
        actionType: ActionPropertiesModel
    ) {
        // Status, item, group and subcategory need their own handling; every other field is set
        // directly from the first item.
        when (field) {
            "status" -> {
                setValueForStatus(field, fafrRuleType, actionType)
            }

            "item" -> {
                setValueForItem(actionType, field)
            }

            "group" -> {
                setValueForGroup(actionType, field)
            }

            "subcategory" -> {
                setValueForSubCategory(field, actionType)
            }

            else -> {
                setValueForRequestElementArrayField(actionType, field)
            }
        }
    }

    private fun setValueForGroup(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = toRequestFormItem(actionType.listValues)
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            // The name is either "group" or "group>>site". The bare form is set directly. The
            // site-qualified form is set only when its site equals the selected site's name
            // exactly (case-sensitive), and only the trimmed group part is stored.
            val categoryAndSubCategoryWithGroup = dataToSet.name?.split(">>")
            if (categoryAndSubCategoryWithGroup?.size == 1) {
                // The removed-option check compares the incoming item with its full ">>" name, not
                // the trimmed item built below.
                if (getRemovedValueOfFields(field).contains(dataToSet)) {
                    return
                }
                val groupDataToSet = SCPItem(id = dataToSet.id, name = categoryAndSubCategoryWithGroup[0].trim())
                if (canSetValueForField(field, groupDataToSet)) {
                    updateValuesInForms(
                        field = field,
                        value = RequestFormData(addRequestObjectItem = groupDataToSet),
                        validationRequired = true
                    )
                }
            } else if (categoryAndSubCategoryWithGroup?.size == 2) {
                val selectedSiteValue = valuesInForms["site"]?.addRequestObjectItem?.name
                if (selectedSiteValue == categoryAndSubCategoryWithGroup[1].trim()) {
                    if (getRemovedValueOfFields(field).contains(dataToSet)) {
                        return
                    }
                    val groupDataToSet = SCPItem(id = dataToSet.id, name = categoryAndSubCategoryWithGroup[0].trim())
                    if (canSetValueForField(field, groupDataToSet)) {
                        updateValuesInForms(
                            field = field,
                            value = RequestFormData(addRequestObjectItem = groupDataToSet),
                            validationRequired = true
                        )
                    }
                }
            }
        }
    }

    private fun setValueForSubCategory(
        field: String,
        actionType: ActionPropertiesModel
    ) {
        val dataToSet = toRequestFormItem(actionType.listValues)
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            // The name is expected as "subcategory>>category" and is only applied when a category
            // is already in the form and matches it, ignoring case. The trimmed subcategory part
            // becomes the stored name.
            val categoryWithSubCategoryName = dataToSet.name?.split(">>")
            if (categoryWithSubCategoryName != null) {
                if (valuesInForms.containsKey("category")) {
                    val selectedCategoryName = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (equalsIgnoreCase(selectedCategoryName, categoryWithSubCategoryName[1].trim())) {
                        if (getRemovedValueOfFields(field).contains(dataToSet)) {
                            return
                        }
                        val subCategoryDataToSet = SCPItem(id = dataToSet.id, name = categoryWithSubCategoryName[0].trim())
                        if (canSetValueForField(field, subCategoryDataToSet)) {
                            updateValuesInForms(
                                field = field,
                                value = RequestFormData(addRequestObjectItem = subCategoryDataToSet),
                                validationRequired = true
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setValueForItem(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = toRequestFormItem(actionType.listValues)
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            // The name is expected as "item>>subcategory>>category". Both the selected subcategory
            // and category must match, ignoring case, before the trimmed item part is stored.
            val itemWithCategoryAndSubCategoryName = dataToSet.name?.split(">>")
            if (itemWithCategoryAndSubCategoryName != null) {
                val selectedSubCategoryName = valuesInForms["subcategory"]?.addRequestObjectItem?.name
                if (equalsIgnoreCase(
                        selectedSubCategoryName,
                        itemWithCategoryAndSubCategoryName[1].trim()
                    )
                ) {
                    val selectedCategoryName = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (equalsIgnoreCase(
                            selectedCategoryName,
                            itemWithCategoryAndSubCategoryName[2].trim()
                        )
                    ) {
                        if (getRemovedValueOfFields(field).contains(dataToSet)) {
                            return
                        }
                        val groupDataToSet = SCPItem(
                            id = dataToSet.id,
                            name = itemWithCategoryAndSubCategoryName[0].trim()
                        )
                        if (canSetValueForField(field, groupDataToSet)) {
                            updateValuesInForms(
                                field = field,
                                value = RequestFormData(addRequestObjectItem = groupDataToSet),
                                validationRequired = true
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setValueForRequestElementArrayField(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = toRequestFormItem(actionType.listValues)
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            // Values removed by a remove-option action are not set.
            if (getRemovedValueOfFields(field).contains(dataToSet)) {
                return
            }
            if (canSetValueForField(field, dataToSet)) {
                updateValuesInForms(
                    field = field,
                    value = RequestFormData(addRequestObjectItem = dataToSet),
                    validationRequired = true
                )
            }
        }
    }

    private fun setValueForStatus(
        field: String,
        fafrRuleType: FafrRuleType,
        actionType: ActionPropertiesModel
    ) {
        val statusToSet = toRequestStatusObject(actionType.listValues)
        if (statusToSet != null && isValidForSetValueAction(statusToSet)) {
            val dataToSet = SCPItem(id = statusToSet.id, name = statusToSet.name)

            if (getRemovedValueOfFields(field).contains(dataToSet)) {
                return
            }
            if (canSetValueForField(field, dataToSet)) {
                // Status is kept in requestStatus and announced through emitFieldUpdate instead of
                // being stored in valuesInForms.
                requestStatus = statusToSet
                emitFieldUpdate(field, "set_field_action")
                // Only load and submit rules also fill status_change_comments; other rule types
                // change the status without a comment.
                if (fafrRuleType == FafrRuleType.ON_FORM_LOAD || fafrRuleType == FafrRuleType.ON_FORM_SUBMIT) {
                    val commentDetails = "Status is updated through form rule."
                    updateValuesInForms(
                        field = "status_change_comments",
                        value = RequestFormData(addRequestStringItem = commentDetails),
                        validationRequired = true
                    )
                }
            }
        }
    }

    private fun setValueForServiceApprover(actionType: ActionPropertiesModel){
        val type = object : TypeToken<List<SCPItem>>() {}.type
        // A null result from Gson becomes an empty list, so the approvers field is then set to an
        // empty ServiceApprover.
        val dataToSet : List<SCPItem> = Gson().fromJson<List<SCPItem>>(actionType.listValues, type) ?: emptyList()
        // Ids ending in "_orgRoleId" are org roles and the rest are users. The suffix is stripped
        // before storing, so "12_orgRoleId" becomes org role "12". Entries with a blank name are
        // dropped from both lists.
        val separatedServiceApprovers = dataToSet.partition { it.id?.endsWith("_orgRoleId") == true }
        val selectedOrgRoles = ArrayList<SCPItem>()
        for (orgRole in separatedServiceApprovers.first) {
            val orgRoleDataToSet = SCPItem(orgRole.id?.removeSuffix("_orgRoleId"), orgRole.name)
            selectedOrgRoles.add(orgRoleDataToSet)
        }
        val serviceApprover = ServiceApprover()
        serviceApprover.orgRoles.addAll(selectedOrgRoles.filter { isValidForSetValueAction(it) })
        for (user in separatedServiceApprovers.second.filter { isValidForSetValueAction(it) }) {
            serviceApprover.users.add(SCPUserItem(id = user.id, name = user.name))
        }
        updateValuesInForms(
            field = "service_approvers",
            value = serviceApprover,
            validationRequired = true
        )
    }

    /**
     * Replays this field's add/remove option actions in the order they were recorded. A "remove"
     * adds its options to the result, and a later "add" takes an option back out only if it is
     * already there. So "remove A" then "add A" leaves A settable, while "add A" then "remove A"
     * leaves A removed. Empty options and any other operation are skipped.
     */
    private fun getRemovedValueOfFields(field: String): ArrayList<SCPBaseItem> {
        val removedValues = ArrayList<SCPBaseItem>()
        val fieldBasedOptionsToAddOrRemove = optionsToAddOrRemove.filter { it.field == field }
        for (option in fieldBasedOptionsToAddOrRemove) {
            if (option.operation  == "add") {
                for (rule in option.options) {
                    if (rule.isNotEmpty() && containsItem(removedValues, rule)) {
                        removedValues.removeItem(rule)
                    }
                }
            } else if (option.operation  == "remove") {
                for (rule in option.options) {
                    if (rule.isNotEmpty()) {
                        removedValues.add(rule)
                    }
                }
            }
        }
        return removedValues
    }

    private fun updateAddOrRemoveOptionsInUdfMultiSelectFields(
        field: String,
        dataToSet: ArrayList<String>
    ) {
        // Any operation other than "add" drops the option's name from the list; "add" options are
        // never appended here.
        for (option in optionsToAddOrRemove) {
            if (option.field == field) {
                for (item in option.options) {
                    val colName = item?.name
                    colName?.let {
                        if (option.operation  != "add") {
                            dataToSet.remove(it)
                        }
                    }
                }
            }
        }
    }


    private fun updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(
        field: String,
        dataToSet: ArrayList<SCPItem>
    ) {
        // Removes matching items from the caller's list; "add" options leave the list as it is.
        for (option in optionsToAddOrRemove) {
            if (option.field == field) {
                for (item in option.options) {
                    if (option.operation  != "add") {
                        dataToSet.removeItem(item)
                    }
                }
            }
        }
    }


    /**
     * A null item, or one whose name is null or blank, is never set.
     */
    private fun isValidForSetValueAction(dataToSet: SCPBaseItem?) : Boolean{
        return !dataToSet?.name.isNullOrBlank()
    }


}
