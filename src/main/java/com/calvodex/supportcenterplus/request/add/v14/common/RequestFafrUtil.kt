/*
 * Evaluates form-rule criteria against values entered in a request form, and provides Gson helpers
 * that turn a criterion's JSON values into strings, items, UDF data, users or status objects. Each
 * evaluate method takes one FFRCriteriaModel, the running result of earlier criteria and the
 * field's current value. It decides whether that single criterion matches and folds the answer
 * into the running result with evaluateLogicalOperator, so callers chain criteria in order and
 * pass each result on. Before any condition-specific check, most evaluators send null values and
 * is_empty/is_not_empty conditions to evaluateEmptyCriteria, which uses the caller's emptiness
 * flag instead of the value.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.request.add.v14.model.FFRCriteriaModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData

/**
 * A null receiver gives an empty list; otherwise Gson parses the element as a JSON array of
 * strings, so an element that is not an array makes Gson throw rather than return an empty list.
 */
fun JsonElement?.toStringArrayList(): ArrayList<String> {
    var arrayList: ArrayList<String> = ArrayList()
    this?.let {
        arrayList = GsonUtil.gson.fromJson(it, object : TypeToken<ArrayList<String>>() {}.type)
    }
    return arrayList
}

/**
 * Returns the first string of an array or the string form of a primitive, so ["High","Low"] gives
 * "High" and 5 gives "5". An empty array, a JSON object, JSON null or a null receiver all leave
 * the initial empty string.
 */
fun JsonElement?.toStringItem(): String {
    var item = ""
    this?.let { json: JsonElement ->
        if (json.isJsonArray) {
            val jsonArray: ArrayList<String> = json.toStringArrayList()
            if (jsonArray.isNotEmpty()) {
                item = jsonArray[0]
            }
        } else if (json.isJsonPrimitive) {
            item = json.asString
        }
    }
    return item
}

/**
 * Null entries in the parsed array are skipped through the safe call, and only items passing
 * isValidID are kept.
 */
fun JsonElement?.toRequestFormItemArrayList(): ArrayList<SCPItem> {
    var arrayList: ArrayList<SCPItem> = ArrayList()
    this?.let {
        try {
            val type = object : TypeToken<ArrayList<SCPItem>>() {}.type
            val list: ArrayList<SCPItem> = GsonUtil.gson.fromJson(it, type)

            list.forEach { item ->
                // we should add only those items which has valid id
                if (item?.isValidID() == true) {
                    arrayList.add(item)
                }
            }
        } catch (exception: Exception) {
            // Any failure while parsing or filtering discards the items already collected, so
            // callers get either the full filtered list or an empty one.
            arrayList = ArrayList()
        }
    }
    return arrayList
}

/**
 * Unlike the item converter, this has no try/catch, so malformed input throws; a null result from
 * Gson becomes an empty list.
 */
fun JsonElement?.toUdfDataArrayList(): ArrayList<SCPUDfItem> {
    var arrayList: ArrayList<SCPUDfItem> = ArrayList()
    this?.let {
        val type = object : TypeToken<ArrayList<SCPUDfItem>>() {}.type
        arrayList = GsonUtil.gson.fromJson<ArrayList<SCPUDfItem>>(it, type) ?: ArrayList()
    }
    return arrayList
}

/**
 * Maps each top-level key of a JSON object to its raw element; a null receiver or a null Gson
 * result gives an empty map.
 */
fun JsonElement?.toHashMap(): HashMap<String, JsonElement?> {
    var hashMap: HashMap<String, JsonElement?> = HashMap()
    this?.let {
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val type = object : TypeToken<HashMap<String, JsonElement>>() {}.type
        hashMap = gson.fromJson<HashMap<String, JsonElement?>>(it, type) ?: HashMap()
    }
    return hashMap
}

/**
 * An array yields its first entry that has a valid id, or null if there is none; any other element
 * is parsed directly as a single SCPItem without the id check.
 */
fun JsonElement?.toRequestFormItem(): SCPItem? {
    var scpItem: SCPItem? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpItemArrayList: ArrayList<SCPItem> = fields.toRequestFormItemArrayList()
            if (scpItemArrayList.isNotEmpty()) {
                scpItem = scpItemArrayList[0]
            }
        } else {
            scpItem = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPItem?>() {}.type
            )
        }
    }
    return scpItem
}

/**
 * Follows the same pattern for UDF data: the first array entry, or a direct parse of a non-array
 * element, with no id filtering in either case.
 */
fun JsonElement?.toUdfData(): SCPUDfItem? {
    var scpUDfItem: SCPUDfItem? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpUDfItemArrayList: ArrayList<SCPUDfItem> = fields.toUdfDataArrayList()
            if (scpUDfItemArrayList.isNotEmpty()) {
                scpUDfItem = scpUDfItemArrayList[0]
            }
        } else {
            scpUDfItem = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPUDfItem?>() {}.type
            )
        }
    }
    return scpUDfItem
}

/**
 * Parses the element directly into a user item; arrays are not unwrapped here as they are in the
 * neighbouring converters.
 */
fun JsonElement?.toSCPUser(): SCPUserItem? {
    var scpUserItem: SCPUserItem? = null
    this?.let { scpUserItem = GsonUtil.gson.fromJson(it, object : TypeToken<SCPUserItem?>() {}.type) }
    return scpUserItem
}

/**
 * An array yields its first entry, which may itself be null; any other element is parsed directly
 * as one status object.
 */
fun JsonElement?.toRequestStatusObject(): SCPStatusObject? {
    var scpStatusObject: SCPStatusObject? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpStatusObjectArrayList: ArrayList<SCPStatusObject?> = GsonUtil.gson.fromJson(
                fields, object : TypeToken<ArrayList<SCPStatusObject?>?>() {}.type
            )
            if (scpStatusObjectArrayList.isNotEmpty()) {
                scpStatusObject = scpStatusObjectArrayList[0]
            }
        } else {
            scpStatusObject = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPStatusObject?>() {}.type
            )
        }
    }
    return scpStatusObject

}

/**
 * Keeps no state of its own. Two paths write back into their inputs:
 * evaluateSystemObjectFieldsCriteria rewrites criteria.values, and the pre-threshold multi-select
 * path in evaluateUdfFieldsCriteria rewrites the RequestFormData it receives.
 */
class RequestFafrUtil {

    /**
     * Criterion values are parsed as items with valid ids, and empty ones are dropped; if none
     * remain, the empty check decides. "is" succeeds when any selected approver matches a
     * configured one by id or name through containsItem, and "is_not" negates that. "are" needs
     * every configured approver in the selection. Any other condition returns false directly,
     * without consulting the logical operator or the previous result.
     */
    fun evaluateServiceApproverCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValues: ArrayList<SCPBaseItem>,
        checkIsEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                checkIsEmpty
            )
        }
        val listOfServiceApprovers =
            criteria.values.toRequestFormItemArrayList().filter {
                it.isNotEmpty()
            }
        if (listOfServiceApprovers.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                checkIsEmpty
            )
        }
        when (criteria.condition) {
            "is" -> {
                var success = false
                for (serviceApprover in selectedValues) {
                    // The loop stops at the first hit, so success means at least one selected
                    // value matched; an empty selection leaves it false.
                    success = listOfServiceApprovers.containsItem(serviceApprover)
                    if (success) {
                        break
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, success)
            }

            "is_not" -> {
                var success = false
                for (serviceApprover in selectedValues) {
                    success = listOfServiceApprovers.containsItem(serviceApprover)
                    if (success)
                        break
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !success)
            }
            "are" -> {

                // containsAllItem relies on the items' equals, not on containsItem's id/name
                // matching; map { it } passes the selection on as a plain List.
                val selectedUserServiceApprovers =
                    selectedValues.map { it }.containsAllItem(listOfServiceApprovers)
                return evaluateLogicalOperator(
                    criteria.logicalOperator, validation, selectedUserServiceApprovers
                )
            }

            else -> return false
        }

    }



    /**
     * Dispatches on the UDF's display type to the matching evaluator and passes the form value in
     * the shape that evaluator reads: an object, a string, a boolean, a number, a list or an id.
     * Pick lists, radio buttons, decision boxes and multi-selects use object comparison when the
     * build number is at least 14900, and string or boolean comparison below it. Display types not
     * listed here give false folded with the logical operator.
     */
    fun evaluateUdfFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        displayType: String?,
        selectedValue: RequestFormData?,
        checkIsEmpty: Boolean
    ): Boolean {
        return if (DisplayType.isPickList(displayType) || DisplayType.isRadioButton(displayType)) {
            // The build number is compared as a number, so "9000" is below 14900.
            if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14900L) {
                evaluateSystemObjectFieldsCriteria(
                    criteria,
                    validation,
                    selectedValue?.addRequestObjectItem,
                    checkIsEmpty
                )
            } else {
                evaluatePickListRadioButtonUdfObjectFieldCriteria(
                    criteria,
                    validation,
                    selectedValue?.string,
                    checkIsEmpty
                )
            }
        } else if (DisplayType.isDecisionBox(displayType)) {
            if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14900L) {
                evaluateSystemObjectFieldsCriteria(
                    criteria,
                    validation,
                    selectedValue?.addRequestObjectItem,
                    checkIsEmpty
                )
            } else {
                // Below the threshold, a missing boolean counts as false, so an unset decision box
                // matches a criterion value of "false".
                evaluateDecisionBoxCriteria(criteria, validation, selectedValue?.boolean ?: false)
            }
        } else if (DisplayType.isSingleLine(displayType) || DisplayType.isMultiLine(displayType) || DisplayType.isEmail(
                displayType
            ) || DisplayType.isWebUrl(displayType)
            || DisplayType.isPhone(displayType)
        ) {
            evaluateStringFieldsCriteria(
                criteria, validation, selectedValue?.string,
                checkIsEmpty
            )
        } else if (DisplayType.isCurrency(displayType) || DisplayType.isDecimal(displayType) ||
            DisplayType.isNumericField(displayType) || DisplayType.isPercent(displayType)
        ) {

            return evaluateNumericFieldCriteria(
                criteria,
                validation,
                selectedValue?.string?.toDoubleOrNull(),
                checkIsEmpty
            )
        } else if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
            if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14900L) {
                // Copies the selection into a new list so that a null selection becomes an empty
                // list.
                val addRequestListItem = arrayListOf<SCPBaseItem>()
                addRequestListItem.addAll(selectedValue?.addRequestListItem ?: emptyList())
                evaluateMultiSelectField(
                    criteria, validation,
                    addRequestListItem,
                    checkIsEmpty
                )
            } else {
                // Converts the object list into names only once. The non-blank names move into
                // listOfStrings, and addRequestListItem is cleared on the shared RequestFormData,
                // so later calls take the else branch and reuse those strings.
                if (selectedValue?.addRequestListItem?.isNotEmpty() == true
                    && selectedValue.listOfStrings.isNullOrEmpty()
                ) {
                    val listOfStringUdf = arrayListOf<String>()
                    listOfStringUdf.addAll(
                        selectedValue.addRequestListItem!!
                            .filter { !it.name.isNullOrBlank() }
                            .map { it.name!! }
                    )
                    selectedValue.listOfStrings = listOfStringUdf
                    selectedValue.addRequestListItem = null
                    evaluateMultiSelectUdfObjectFieldCriteria(
                        criteria,
                        validation,
                        selectedValue.listOfStrings,
                        checkIsEmpty
                    )
                } else {
                    evaluateMultiSelectUdfObjectFieldCriteria(
                        criteria,
                        validation,
                        selectedValue?.listOfStrings,
                        checkIsEmpty
                    )
                }
            }
        } else if (DisplayType.isDateTime(displayType)) {
            // Date-time UDFs are compared on udfDataItem, whose value is read as a Long.
            evaluateDateFieldCriteria(criteria, validation, selectedValue?.udfDataItem, checkIsEmpty)
        } else if (DisplayType.isReferenceEntity(displayType)) {
            evaluateUdfReferenceEntityFieldCriteria(
                criteria,
                validation,
                selectedValue?.requestUdfReferenceEntity?.id,
                checkIsEmpty
            )
        } else {
            return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
        }
    }

    /**
     * Both the form value and each criterion value are parsed with toLong, so a null or
     * non-numeric value throws instead of giving false. A relation holds when the form value
     * satisfies it against any one criterion value. With values [100, 200] and a form value of
     * 150, "after" is true through 100 and "before" is true through 200. "greater" and "lesser"
     * are aliases of "after" and "before", and any unrecognised condition behaves like "is_not".
     */
    fun evaluateDateFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        udfDataValue: SCPUDfItem?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                checkIsEmpty
            )
        }
        if (udfDataValue != null) {
            when (criteria.condition) {
                "is" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        it.value!!.toLong() == udfDataValue.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime != null
                    )
                }

                "after", "greater" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        udfDataValue.value!!.toLong() > it.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime != null
                    )
                }

                "before", "lesser" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        udfDataValue.value!!.toLong() < it.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime != null
                    )
                }

                "greater or equal" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        udfDataValue.value!!.toLong() >= it.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime != null
                    )
                }

                "lesser or equal" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        udfDataValue.value!!.toLong() <= it.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime != null
                    )
                }

                "is_not" -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        it.value!!.toLong() == udfDataValue.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime == null
                    )
                }

                else -> {
                    val currentTime = criteria.values.toUdfDataArrayList().find {
                        it.value!!.toLong() == udfDataValue.value!!.toLong()
                    }
                    return evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        currentTime == null
                    )
                }
            }
        } else {
            // A missing date value makes this criterion false for every condition, and that false
            // is then folded with the previous result.
            return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
        }
    }


    /**
     * Compares the boolean's text, "true" or "false", with the criterion strings while ignoring
     * case. "is" needs a match and every other condition needs no match. There is no
     * empty-criteria shortcut, so missing values make "is" false and any other condition true.
     */
    private fun evaluateDecisionBoxCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        decisionBoxValue: Boolean
    ): Boolean {
        val decisionBoxValues = criteria.values.toStringArrayList()
        val isExistsCriteria = criteria.condition == "is"
        if (isExistsCriteria) {
            val fetchedValue =
                decisionBoxValues.firstOrNull { it.equalsIgnoreCase(decisionBoxValue.toString()) }
            return evaluateLogicalOperator(
                criteria.logicalOperator, validation,
                fetchedValue != null
            )
        } else {
            val fetchedValue =
                decisionBoxValues.firstOrNull { it.equalsIgnoreCase(decisionBoxValue.toString()) }
            return evaluateLogicalOperator(
                criteria.logicalOperator, validation,
                fetchedValue == null
            )
        }
    }

    /**
     * Emptiness is taken from selectedValues.isEmpty, and a null form value counts as empty. "is"
     * is true when the form data contains any configured item, "are" when it contains all of them,
     * and every other condition when it contains none. If all configured items are empty, "is" is
     * false while "are" and the other conditions are true.
     */
    fun evaluateResourcesObjectCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValues: RequestFormData?
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                selectedValues?.isEmpty ?: true
            )
        }
        val items = criteria.values.toRequestFormItemArrayList()
            .filter {
                it.isNotEmpty()
            }
        if (items.isEmpty() && (criteria.values == null || (criteria.values?.size() ?: -1) < 0)) {
            return when (criteria.condition) {
                "is" -> {
                    val isempty = selectedValues?.isEmpty ?: true
                    evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        isempty
                    )
                }

                else -> {
                    val isnotempty = !(selectedValues?.isEmpty ?: true)
                    evaluateLogicalOperator(
                        criteria.logicalOperator,
                        validation,
                        isnotempty
                    )
                }
            }

        }
        when (criteria.condition) {
            "is" -> {
                val resources =
                    items.firstOrNull { selectedValues?.contains(it) ?: false }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    resources != null
                )
            }

            "are" -> {
                // Every criteria item must be among the selected values.
                val resources =
                    items.all { selectedValues?.contains(it) ?: false }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    resources
                )
            }

            else -> {
                val resources =
                    items.firstOrNull { selectedValues?.contains(it) ?: false }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    resources == null
                )
            }
        }
    }

    /**
     * Used below the build threshold for pick lists and radio buttons. The selected string is
     * compared with each configured item's name, case-sensitively. "is" needs a match and every
     * other condition needs no match, and a null selection counts as no match, so "is_not" is true
     * for it.
     */
    private fun evaluatePickListRadioButtonUdfObjectFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: String?,
        isempty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }
        val items = criteria.values
            .toRequestFormItemArrayList().filter {
                it.isNotEmpty()
            }
        if (items.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }
        if (criteria.condition == "is") {
            val isExists = if (selectedValue != null) {
                items.find { selectedValue == it.name } != null
            } else {
                false
            }

            return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
        } else {
            val isExists = if (selectedValue != null) {
                items.find { selectedValue == it.name } != null
            } else {
                false
            }
            return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists == false)
        }
    }

    /**
     * Has the same shape as the pick-list check, but compares the selected id with each configured
     * item's id.
     */
    private fun evaluateUdfReferenceEntityFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedId: String?,
        isempty: Boolean
    ): Boolean {

        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }
        val items = criteria.values
            .toRequestFormItemArrayList().filter {
                it.isNotEmpty()
            }
        if (items.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }

        if (criteria.condition == "is") {
            val isExists = if (selectedId != null) {
                items.find { selectedId == it.id } != null
            } else {
                false
            }

            return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
        } else {
            val isExists = if (selectedId != null) {
                items.find { selectedId == it.id } != null
            } else {
                false
            }
            return evaluateLogicalOperator(
                criteria.logicalOperator,
                validation,
                isExists == false
            )
        }
    }

    /**
     * A configured item matches when its name is among the selected strings. "is" needs one match,
     * "are" needs all of them, and any other condition needs none. A null selection makes "is" and
     * "are" false and every other condition true.
     */
    private fun evaluateMultiSelectUdfObjectFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: java.util.ArrayList<String>?,
        isempty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }
        val items = criteria.values.toRequestFormItemArrayList().filter {
            it.isNotEmpty()
        }
        if (items.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isempty
            )
        }
        when (criteria.condition) {
            "is" -> {
                val isExists = if (selectedValue != null) {
                    items.find { selectedValue.contains(it.name) } != null
                } else {
                    false
                }

                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "are" -> {
                val isAll = if (selectedValue != null) {
                    // The result is true when every configured name is among the selected names.
                    // For configured [A, B] and selected [A], the check fails.
                    items.all { selectedValue.contains(it.name) }
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isAll)
            }

            else -> {
                val isExists = if (selectedValue != null) {
                    items.find { selectedValue.contains(it.name) } != null
                } else {
                    false
                }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    isExists == false
                )
            }
        }
    }

    fun evaluateNumericFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: Double?,
        isEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        val values = criteria.values.toStringArrayList()
        when (criteria.condition) {
            "is" -> {
                val isExists = if (selectedValue != null) {
                    values.find { it.toDoubleOrNull() == selectedValue } != null
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "greater" -> {
                val isExists = if (selectedValue != null) {
                    values.find { selectedValue > it.toDouble() } != null
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "lesser" -> {
                val isExists = if (selectedValue != null) {
                    values.find { selectedValue < it.toDouble() } != null
                } else {
                    true
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "between" -> {
                val isExists = if (selectedValue != null) {
                    // Uses only the first two values, as lower and upper bound, with exclusive
                    // ends: 10 is not between 10 and 20, and the order [20, 10] matches nothing.
                    // Fewer than two values throws an index error.
                    val fromVal = values[0].toDouble()
                    val toVal = values[1].toDouble()
                    selectedValue > fromVal && selectedValue < toVal
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "not between" -> {
                val isExists = if (selectedValue != null) {
                    val fromVal = values[0].toDouble()
                    val toVal = values[1].toDouble()
                    selectedValue > fromVal && selectedValue < toVal
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
            }

            "greater or equal" -> {
                val isExists = if (selectedValue != null) {
                    values.find { selectedValue >= it.toDouble() } != null
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "lesser or equal" -> {
                val isExists = if (selectedValue != null) {
                    values.find { selectedValue <= it.toDouble() } != null
                } else {
                    true
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            else -> {
                val isExists = if (selectedValue != null) {
                    values.find { it.toDoubleOrNull() == selectedValue } != null
                } else {
                    true
                }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    isExists == false
                )
            }
        }
    }

    /**
     * Criterion strings that are blank or exactly "0" are dropped before matching. "is" and
     * "is_not" compare exactly and case-sensitively, "contains" and "not_contains" ignore case,
     * and "starts with" and "ends with" are case-sensitive. For "Printer jam" and the value
     * "printer", "contains" is true but "starts with" is false. A null selection never matches,
     * and any other condition acts as "is_not".
     */
    fun evaluateStringFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: String?,
        isEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        val values =
            criteria.values.toStringArrayList().filter { it != "0" && !it.isBlank() }
        when (criteria.condition) {
            "is" -> {
                val isExists =
                    if (selectedValue != null) values.find { it == selectedValue } != null
                    else false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "is_not" -> {
                val isExists =
                    if (selectedValue != null) values.find { it == selectedValue } != null
                    else false

                return evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
            }

            "not_contains" -> {

                val isExists = if (selectedValue != null) {
                    values.find { selectedValue.contains(it, true) } != null
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
            }

            "contains" -> {
                val isExists =
                    if (selectedValue != null) values.find {
                        selectedValue.contains(it, true)
                    } != null else false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "ends with" -> {
                val isExists =
                    if (selectedValue != null)
                        values.find {
                            selectedValue.endsWith(it)
                        } != null else false

                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "starts with" -> {
                val isExists =
                    if (selectedValue != null) values.find {
                        selectedValue.startsWith(it)
                    } != null else false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            else -> {
                val isExists =
                    if (selectedValue != null) values.find { it == selectedValue } != null
                    else false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
            }
        }
    }


    /**
     * For "logged_in_user" the empty-criteria shortcut is skipped, so a null values list goes on
     * to match against an empty list. "contains" and "not_contains" check whether the selected
     * user's name contains a configured name, ignoring case; other conditions use equals between
     * each configured item and the selected user. A configured item with a null name matches every
     * named user under "contains", because the empty string is contained in every name.
     */
    fun evaluateUserFieldsCriteria(
        criteriaField: String,
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedUser: SCPBaseItem?,
        isEmpty: Boolean
    ): Boolean {
        if (criteriaField != "logged_in_user"
            && shouldEvaluateEmptyCriteria(criteria)
        ) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        val usersList = criteria.values.toRequestFormItemArrayList()
        val user =
            if (criteria.condition == "contains" || criteria.condition == "not_contains") {
                usersList.find {
                    (selectedUser?.name?.contains(it.name ?: "", true) == true)
                }
            } else {
                usersList.find { it == selectedUser }
            }
        val isExists = user != null

        return when (criteria.condition) {
            "not_contains", "is_not" ->
                evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)

            "contains", "is" ->
                evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)

            else -> evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
        }
    }

    /**
     * Compares the logged-in user's role names from the authentication manager with the configured
     * role names, ignoring case. "is" is true if any role matches and "is_not" is true if none
     * does; a null roles list counts as no match. Any other condition gives false folded with the
     * logical operator.
     */
    fun evaluateLoggedinUserRole(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        isEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        val criteriaRoles =
            criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaRoles.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        if (criteria.condition == "is") {
            return AppDelegate.appDelegate.authenticationManager.loggedInUserRolesList?.firstOrNull { loggedInUserRole ->
                criteriaRoles.find { it.name.equalsIgnoreCase(loggedInUserRole) } != null
            }?.let {
                evaluateLogicalOperator(criteria.logicalOperator, validation, true)
            } ?: evaluateLogicalOperator(criteria.logicalOperator, validation, false)
        } else if (criteria.condition == "is_not") {
            return AppDelegate.appDelegate.authenticationManager.loggedInUserRolesList?.firstOrNull { loggedInUserRole ->
                criteriaRoles.find { it.name.equalsIgnoreCase(loggedInUserRole) } != null
            }?.let {
                evaluateLogicalOperator(criteria.logicalOperator, validation, false)
            } ?: evaluateLogicalOperator(criteria.logicalOperator, validation, true)
        }
        return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
    }

    /**
     * Only the first criterion string is used, parsed with toBoolean, so only "true" in any letter
     * case means true and a missing value means false. "is" requires the flag to equal it, and
     * every other condition requires the flag to differ.
     */
    fun evaluateIsVipUserCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedIsVIPUser: Boolean
    ): Boolean {

        val criteriaIsVipUser =
            criteria.values
                .toStringArrayList().firstOrNull()?.toBoolean() ?: false
        val isExists = selectedIsVIPUser == criteriaIsVipUser
        return when (criteria.condition) {
            "is" -> evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)

            else -> evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
        }
    }

    /**
     * Matches a selected object against the configured items. "is" uses equals, "contains" and
     * "not_contains" use case-insensitive name containment, and anything else is the negation of
     * "is". A null selection contains nothing, so "contains" is false and "not_contains" is true.
     */
    fun evaluateSystemObjectFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: SCPBaseItem?,
        isEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        // Product values given as plain id strings are wrapped into id/name objects
        if (criteria.field.lowercase() == "product" && criteria.values != null && criteria.values!!.all {
                it.isJsonPrimitive && it.asJsonPrimitive.isString
        }

        ) {

            val jsonArray = JsonArray()
            criteria.values?.forEach {
                val jsonObject = JsonObject()
                jsonObject.add("id", it)
                jsonObject.add("name", null)
                jsonArray.add(jsonObject)
            }
            // The wrapped array is written back into criteria.values, so the criterion stays
            // changed for later evaluations. For example ["12"] becomes [{"id":"12","name":null}],
            // and it is not wrapped again because its entries are no longer string primitives.
            criteria.values = jsonArray
        }
        val itemsList = criteria.values.toRequestFormItemArrayList()
            .filter {
                it.isNotEmpty()
            }
        if (itemsList.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                isEmpty
            )
        }
        when (criteria.condition) {
            "is" -> {
                // The result depends on how the configured SCPItem and the selected object
                // implement equals.
                val isExists = itemsList.find { it == selectedValue } != null
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isExists)
            }

            "contains" -> {
                val user = if (selectedValue != null) {
                    itemsList.find {
                        (selectedValue.name?.contains(it.name ?: "", true) == true)
                    }
                } else {
                    null
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, user != null)
            }

            "not_contains" -> {
                val user = if (selectedValue != null) {
                    itemsList.find {
                        (selectedValue.name?.contains(it.name ?: "", true) == true)
                    }
                } else {
                    null
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, user == null)
            }

            else -> {
                val isExists = itemsList.find { it == selectedValue } != null
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !isExists)
            }
        }
    }


    /**
     * Sends the criterion to the empty check when values are missing entirely or the condition is
     * an explicit emptiness test. An empty JSON array does not qualify here; callers handle it
     * after filtering.
     */
    private fun shouldEvaluateEmptyCriteria(criteria: FFRCriteriaModel): Boolean {
        return criteria.values == null
                || criteria.condition == "is_empty"
                || criteria.condition == "is_not_empty"
    }

    /**
     * Treats "is" like "is_empty": those two return the isEmpty flag, and every other condition
     * returns its negation. For example, "is" with isEmpty false under "AND" and a previous result
     * of true gives false.
     */
    private fun evaluateEmptyCriteria(
        criteriaCondition: String,
        criteriaLogicalCondition: String,
        searchCriteriaValidationResult: Boolean,
        isEmpty: Boolean
    ): Boolean {
        val condition = criteriaCondition
        val notEmpty = (condition == "is" || condition == "is_empty").let {
            if (it) isEmpty else !isEmpty
        }
        return evaluateLogicalOperator(
            criteriaLogicalCondition,
            searchCriteriaValidationResult,
            notEmpty
        )
    }

    /**
     * Evaluates a logical operator and returns the result.
     *
     * @param logicalOperator The logical operator ("AND" or "OR").
     * @param prevValidationResult The result of the previous validation.
     * @param currentValidationResult The result of the current validation.
     * @return The logical evaluation result.
     */
    fun evaluateLogicalOperator(
        logicalOperator: String,
        prevValidationResult: Boolean,
        currentValidationResult: Boolean
    ): Boolean {
        // Only "OR" and "or" select OR; any other operator text, such as "Or", falls back to AND.
        return when (logicalOperator) {
            "OR", "or" -> prevValidationResult || currentValidationResult
            else -> prevValidationResult && currentValidationResult
        }
    }

    /**
     * Compares configured items and the selection as sets of ids. "is" is true when they share at
     * least one id, "are" when the selection holds every configured id, and "is_not" when they
     * share none; other conditions give false. For configured ids {1,2} and selected {2,3}, "is"
     * is true, while "are" and "is_not" are false.
     */
    fun evaluateMultiSelectField(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedAssetList: ArrayList<SCPBaseItem>,
        checkIsEmpty: Boolean
    ): Boolean {
        if (shouldEvaluateEmptyCriteria(criteria)) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                checkIsEmpty
            )
        }
        val criteriaAssets =
            criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaAssets.isEmpty()) {
            return evaluateEmptyCriteria(
                criteria.condition,
                criteria.logicalOperator,
                validation,
                checkIsEmpty
            )
        }
        when (criteria.condition) {
            "is" -> {
                val found = if (criteria.values == null) {
                    selectedAssetList.isEmpty()
                } else {
                    val listType = object : TypeToken<ArrayList<SCPItem>>() {}.type
                    val criteriaAssets: ArrayList<SCPItem> =
                        Gson().fromJson(criteria.values, listType)
                    // These id sets come from parsing criteria.values again with a new Gson,
                    // without the filtering done above, so every configured entry counts,
                    // including ones with invalid ids.
                    val criteriaAssetIdList = criteriaAssets.map { it.id }.toSet()
                    val selectedAssetIdList = selectedAssetList.map { it.id }.toSet()
                    val hasCommonItems = criteriaAssetIdList.intersect(selectedAssetIdList).isEmpty().not()
                    hasCommonItems
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, found)
            }
            "are" -> {
                val found = if (criteria.values != null) {
                    val listType = object : TypeToken<ArrayList<SCPItem>>() {}.type
                    val criteriaAssets: ArrayList<SCPItem> =
                        Gson().fromJson(criteria.values, listType)
                    val criteriaAssetIdList = criteriaAssets.map { it.id }.toSet()
                    val selectedAssetIdList = selectedAssetList.map { it.id }.toSet()
                   selectedAssetIdList.containsAll(criteriaAssetIdList)
                } else {
                    false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, found)
            }
            "is_not" -> {
                val found = if (criteria.values == null) {
                    selectedAssetList.isEmpty()
                } else {
                    val listType = object : TypeToken<ArrayList<SCPItem>>() {}.type
                    val criteriaAssets: ArrayList<SCPItem> =
                        Gson().fromJson(criteria.values, listType)
                    val criteriaAssetIdList = criteriaAssets.map { it.id }.toSet()
                    val selectedAssetIdList = selectedAssetList.map { it.id }.toSet()
                    val hasCommonItems = criteriaAssetIdList.intersect(selectedAssetIdList).isEmpty().not()
                    hasCommonItems
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !found)
            }
            else -> return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
        }
    }

}
