package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.model.ActionPropertiesModel
import com.calvodex.supportcenterplus.request.add.v14.model.FFRCriteriaModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddRequestViewModel : BaseRequestFormViewModel() {

    private var onFormLoadRulesExecuted = false

    private lateinit var valuesInForms: Map<String, RequestFormData>

    private lateinit var selectedServiceApprover: ServiceApprover

    internal lateinit var onFormLoadRules: ArrayList<FafrModel>

    internal lateinit var onFieldChangeRules: ArrayList<FafrModel>

    // will have the mandatory states of the fields which will change if mandate_action or non_mandate_action is executed
    private lateinit var updatedMandatoryStateOfFields: LinkedHashMap<String, Boolean>

    private lateinit var nonEditableFields: HashSet<String>

    private lateinit var authManager: AuthManager

    private lateinit var scpRequestItemArray: Array<String>

    private lateinit var scpDateArray: Array<String>




    private suspend fun executeOnFormLoadRules() {
        withContext(Dispatchers.Default) {
            // On-form-load rules run once per view model, in list order; later calls return
            // without doing anything until the flag is reset.
            if (!onFormLoadRulesExecuted) {
                onFormLoadRules.forEach { model ->
                    executeRule(model, FafrRuleType.ON_FORM_LOAD)
                }
                onFormLoadRulesExecuted = true
            }
        }
    }

    private suspend fun executeOnFieldChangeRules(field: String) {
        withContext(Dispatchers.Default) {
            // Rules with no onFieldChange never match. Keys on both sides go through
            // validateFieldKeys, so the comparison uses normalised names.
            val fieldChangeRules = onFieldChangeRules.filter { model ->
                model.onFieldChange?.validateFieldKeys() == field
            }
            fieldChangeRules.forEach { model ->
                executeRule(model, FafrRuleType.ON_FIELD_CHANGE)
            }
        }
    }



    private fun executeRule(fafrRule: FafrModel, fafrRuleType: FafrRuleType) {
        val actions = fafrRule.actions
        // A rule with no actions is skipped without evaluating its criteria.
        if (actions.isNullOrEmpty()) return
        // Starts true so an empty or null criteria list lets the actions run unconditionally; each
        // criterion then folds its result into this value through its own logical operator.
        var isCriteriaMatches = true
        val criteria = fafrRule.criteria
        if (!criteria.isNullOrEmpty()) {
            criteria.forEach { model: FFRCriteriaModel ->
                val criteriaField = model.field.validateFieldKeys()
                when (criteriaField) {
                    "status" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateSystemObjectFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            getSelectedSystemObjectField(criteriaField),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "logged_in_user",
                    "requester",
                    "on_behalf_of",
                    "editor" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateUserFieldsCriteria(
                            criteriaField, model, isCriteriaMatches, getSelectedUserObject(
                                criteriaField
                            ), checkIsEmpty(criteriaField)
                        )
                    }

                    "LOGGEDIN_USERID" -> {
                        // The technician id goes through its string form into a Double. A
                        // non-numeric value becomes null and is compared as such.
                        isCriteriaMatches = requestFafrUtil.evaluateNumericFieldCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.getTechnicianId().toString().toDoubleOrNull(),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "login_name" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.getTechnicianName(),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "USERNAME" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.getTechnicianName(),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "roles" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateLoggedinUserRole(
                            model,
                            isCriteriaMatches,
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "assets",
                    "space" -> {
                        // A missing form value for assets or space is evaluated as an empty
                        // selection.
                        val selectedItems = ArrayList<SCPBaseItem>().apply {
                            addAll(valuesInForms[criteriaField]?.addRequestListItem ?: emptyList<SCPItem>())
                        }
                        isCriteriaMatches =
                            requestFafrUtil.evaluateMultiSelectField(
                                model,
                                isCriteriaMatches,
                                selectedItems,
                                checkIsEmpty(criteriaField)
                            )
                    }

                    "editor.is_vip_user",
                    "is_vip_user",
                    "on_behalf_of.is_vip_user" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateIsVipUserCriteria(
                            model,
                            isCriteriaMatches,
                            isSelectedIsVIPUser(criteriaField)
                        )
                    }

                    "department",
                    "approval_status" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateSystemObjectFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            getSelectedSystemObjectField(criteriaField),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "jobtitle",
                    "email_id",
                    "update_reason",
                    "subject",
                    "impact_details" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            getStringValuesInForm(criteriaField),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "description" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            getStringValuesInForm(criteriaField),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "service_approvers" -> {
                        // selectedServiceApprover must be set before any rule using this criterion
                        // runs, or the lateinit access throws. Org roles come first, then users.
                        val list = ArrayList<SCPBaseItem>().apply {
                            addAll(selectedServiceApprover.orgRoles)
                            addAll(selectedServiceApprover.users)
                        }
                        isCriteriaMatches = requestFafrUtil.evaluateServiceApproverCriteria(
                            model,
                            isCriteriaMatches,
                            list,
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "email_ids_to_notify" -> {
                        val emailToCc = emailIdsToNotify.joinToString(",")
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            emailToCc,
                            checkIsEmpty(criteriaField)
                        )
                    }
                    else -> {
                        // A field not tracked in updatedMandatoryStateOfFields is not a known form
                        // field, so it is reported and counted as a non-match combined through the
                        // criterion's logical operator.
                        isCriteriaMatches = if (updatedMandatoryStateOfFields.containsKey(criteriaField)) {
                            // These checks run in order, so a key listed in scpRequestItemArray is
                            // evaluated as a system object even if it also contains "udf_". The
                            // prefix tests use contains, so the marker may appear anywhere in the
                            // key.
                            if (scpRequestItemArray.contains(criteriaField)) {
                                requestFafrUtil.evaluateSystemObjectFieldsCriteria(
                                    model,
                                    isCriteriaMatches,
                                    getSelectedSystemObjectField(criteriaField),
                                    checkIsEmpty(criteriaField)
                                )
                            } else if (scpDateArray.contains(criteriaField)) {
                                requestFafrUtil.evaluateDateFieldCriteria(
                                    model,
                                    isCriteriaMatches,
                                    valuesInForms[criteriaField]?.udfDataItem,
                                    checkIsEmpty(criteriaField)
                                )
                            } else if (criteriaField.contains("udf_")) {
                                val displayType = getFieldProperties(criteriaField)?.displayType
                                requestFafrUtil.evaluateUdfFieldsCriteria(
                                    model,
                                    isCriteriaMatches,
                                    displayType,
                                    valuesInForms[criteriaField],
                                    checkIsEmpty(criteriaField)
                                )
                            }else if(criteriaField.contains("qstn_simple_") || criteriaField.contains("qstn_select_") || criteriaField.contains("qstn_check_")){
                                // Question fields of these kinds are evaluated on their whole form
                                // data without the emptiness check; a value that is not
                                // RequestFormData is passed as null.
                                val requestFormData = getValueInFormsForField(criteriaField) as? RequestFormData
                                requestFafrUtil.evaluateResourcesObjectCriteria(model, isCriteriaMatches, requestFormData)
                            } else if(criteriaField.contains("qstn_text_")){
                                requestFafrUtil.evaluateStringFieldsCriteria(
                                    model,
                                    isCriteriaMatches,
                                    (getValueInFormsForField(criteriaField) as? RequestFormData)?.string,
                                    checkIsEmpty(criteriaField)
                                )
                            }
                            else {
                                // A known field whose type matches none of the branches above is
                                // reported and counted as false rather than stopping the rule.
                                handleExceptions(Throwable("$model was not handled"))
                                requestFafrUtil.evaluateLogicalOperator(model.logicalOperator, isCriteriaMatches, false)
                            }
                        } else {
                            val result = requestFafrUtil.evaluateLogicalOperator(model.logicalOperator, isCriteriaMatches, false)
                            handleExceptions(Throwable("$model was not handled"))
                            result
                        }
                    }
                }
            }
        }

        if (isCriteriaMatches) {
            actions.forEach { action ->
                when {
                    // Only the first matching key in each action object runs. An object holding
                    // both hide_action and show_action only hides, so keep this order when adding
                    // action types.
                    action.has("hide_action") -> {
                        executeRuleHideOrShowField(action, "hide_action")
                    }

                    action.has("show_action") -> {
                        executeRuleHideOrShowField(action, "show_action")
                    }

                    action.has("hide_resource_action") -> {
                        executeRuleHideOrShowResource(action, "hide_resource_action")
                    }

                    action.has("show_resource_action") -> {
                        executeRuleHideOrShowResource(action, "show_resource_action")
                    }

                    action.has("disable_action") -> {
                        executeRuleEnableOrDisableField(action, "disable_action")
                    }

                    action.has("enable_action") -> {
                        executeRuleEnableOrDisableField(action, "enable_action")
                    }

                    // Only set-value actions receive the rule type, so they can act differently on
                    // form load and on field change.
                    action.has("set_field_action") -> {
                        executeRuleSetValueForField(action, fafrRuleType)
                    }

                    action.has("non_mandate_action") || action.has("mandate_action") -> {
                        executeRuleMandateOrNonMandateField(action)
                    }

                    action.has("add_options_action") || action.has("remove_options_action") -> {
                        executeRuleAddOrRemoveOption(action)
                    }

                    action.has("clear_field_action") -> {
                        executeRuleClearField(action, "clear_field_action")
                    }
                }
            }
        }
    }

    private fun executeRuleHideOrShowField(
        action: JsonObject,
        actionName: String
    ) {
        val actionObject = action.getAsJsonObject(actionName)
        val fieldList = getFieldListFromAction(actionObject)
        fieldList.forEach { field ->
            val fieldName = field.validateFieldKeys()
            // Non-editable fields are left out of hide and show actions.
            if(nonEditableFields.contains(fieldName)) return@forEach
            emitFieldUpdate(fieldName, actionName)
        }
    }

    private fun executeRuleHideOrShowResource(
        action: JsonObject,
        actionName: String
    ) {
        val actionObject = action.getAsJsonObject(actionName)
        val fieldList = getFieldListFromAction(actionObject)
        fieldList.forEach { field ->
            val fieldName = field.validateFieldKeys()
            emitFieldUpdate(fieldName, actionName)
            // Hiding or showing a resource also applies plain hide_action or show_action to every
            // field under that section header.
            requestFormData.filter {//applying hide and show for respective section header keys
                it.sectionHeaderKey == fieldName
            }.forEach { model ->
                emitFieldUpdate(
                    model.propertyKey, if (actionName == "hide_resource_action") {
                        "hide_action"
                    } else {
                        "show_action"
                    }
                )
            }
        }
    }

    private fun executeRuleMandateOrNonMandateField(action: JsonObject) {
        val fieldList: List<String>
        val mandateAction: Boolean
        // If both keys are present, non_mandate_action wins, matching the combined branch in
        // executeRule.
        if (action.has("non_mandate_action")) {
            mandateAction = false
            val actionObject = action.getAsJsonObject("non_mandate_action")
            fieldList = getFieldListFromAction(actionObject)
        } else {
            mandateAction = true
            val actionObject = action.getAsJsonObject("mandate_action")
            fieldList = getFieldListFromAction(actionObject)
        }
        fieldList.forEach { field ->
            val fieldName = field.validateFieldKeys()
            if(nonEditableFields.contains(fieldName)) return@forEach
            // Fields absent from requestFormData are skipped entirely, including the mandatory
            // state update.
            val selectedRequestFormData = requestFormData.find { it.propertyKey == fieldName } ?: return@forEach
            when {
                // A non-mandate action never clears a field that the form made mandatory in the
                // first place, and mandate actions always emit. The requested state is still
                // recorded below in both cases.
                !mandateAction && !selectedRequestFormData.initialMandatoryState -> {
                    emitFieldUpdate(fieldName, "non_mandate_action")
                }

                mandateAction -> {
                    emitFieldUpdate(fieldName, "mandate_action")
                }
            }
            updateMandatoryState(fieldName, mandateAction)
        }
    }

    private fun getFieldListFromAction(actionObject: JsonObject): List<String> {
        val gson =
            GsonBuilder().serializeNulls().create()
        val listType = object : TypeToken<List<String>>() {}.type
        // "field" is expected to be a JSON array of field keys.
        return gson.fromJson(actionObject.get("field"), listType)
    }

    private fun getActionModel(actionObject: JsonElement): ActionPropertiesModel? {
        val gson =
            GsonBuilder().serializeNulls().create()
        val listType = object : TypeToken<ActionPropertiesModel>() {}.type
        return gson.fromJson(actionObject, listType)
    }
}
