package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.InputDataUtils
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.toJsonElement
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.utils.SCPUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class AddRequestViewModel(
    private val authManager: AuthManager,
    private val inputDataUtils: InputDataUtils,
    private val application: Application
) : BaseRequestFormViewModel() {

    private var requestStatus: SCPStatusObject? = null
    private var resolutionProperties: FieldProperties? = null
    private var selectedEditor: SCPUserItem? = null
    private var selectedRequester: SCPUserItem? = null
    private var updateReasonProperties: FieldProperties? = null
    private val valuesInForms: MutableMap<String, RequestFormData> = HashMap()
    private val selectedServiceApprover = ServiceApprover()
    private lateinit var viewModelScope: CoroutineScope

    private fun setNotInAnySiteData() {
        // Only an edit or a requester login gets the site taken from the requester's department.
        if (isEdit() || SCPUtil.isRequesterLogin()) {
            val site: SCPItem =
                if (selectedRequester?.department?.site.isNotNullOrEmpty()) {
                    selectedRequester!!.department!!.site!!
                } else {
                    SCPItem(
                        "-1",
                        application.getString(R.string.not_associated_to_any_site)
                    )
                }

            // The site is written to both initialRequestDetail and the form's site entry so that
            // they agree.
            initialRequestDetail?.put("site", site.toJsonElement())

            val uiModel =
                requestFormData.firstOrNull { it.propertyKey == "site" }
            uiModel?.formValue?.addRequestObjectItem = site
        }
    }

    private suspend fun collectPriorityMatrixAndFfrRules() {
        if (!isNetworkAvailable()) return
        // zip pairs one emission from each flow and waits for both, so the matrices and the rules
        // are always applied together. Offline, nothing runs and the previous lists stay as they
        // were.
        getRepository().getPriorityMatrices()
            .zip(
                getRepository().getFafrRules(
                    templateId,
                    isServiceTemplate,
                    isFafrEnabled = authManager.isFafrEnabled()
                )
            ) { priorityMatrices, matrices ->
                priorityMatrices to matrices
            }
            .flowOn(Dispatchers.IO + exceptionHandler)
            .collect { (matrices, rules) ->
                this@AddRequestViewModel.priorityMatrices.clear()
                this@AddRequestViewModel.priorityMatrices.addAll(matrices)

                this@AddRequestViewModel.fafrRules.clear()
                this@AddRequestViewModel.fafrRules.addAll(rules)

                calculatePriorityAndDueByTime()
            }
    }

    /**
     * On first access the form's value is cached. A key missing from the form gets a fresh empty
     * RequestFormData, and that is cached too. Later calls return the same instance, so changes
     * made to it persist.
     */
    fun getInitialValueInForm(fieldKey: String): RequestFormData? {
        if (valuesInForms.containsKey(fieldKey).not()) {
            val uiModel =
                requestFormData.firstOrNull { it.propertyKey == fieldKey }
            val requestFormData = uiModel?.formValue ?: RequestFormData()
            valuesInForms[fieldKey] = requestFormData
            return requestFormData
        }

        return valuesInForms[fieldKey]
    }

    /**
     * The list is filled only while it is empty. Each stored string is split on commas and blanks
     * are dropped, so "a,,b" yields "a" and "b".
     */
    fun getInitialEmailIdsToNotify(): ArrayList<String> {
        if (emailIdsToNotify.isNullOrEmpty()) {
            val uiModel =
                requestFormData.firstOrNull { it.propertyKey == "email_ids_to_notify" }
            val formValueStringList = uiModel?.formValue?.listOfStrings
            formValueStringList?.forEach {
                emailIdsToNotify.addAll(
                    it.splitToSequence(",")
                        .filter { emailId -> emailId.isNotBlank() }
                )
            }
        }

        return emailIdsToNotify
    }

    fun getValueInFormsForField(
        fieldKey: String,
        resourceKey: String? = null
    ): Any? {

        var value: Any? = null

        // These keys are read from dedicated fields. Any other key resolves only from the cache,
        // so it is null until getInitialValueInForm has run for it.
        value = when (fieldKey) {
            "jobtitle" -> selectedRequester?.jobTitle
            "requester" -> selectedRequester
            "email_id" -> selectedRequester?.emailId
            "editor" -> selectedEditor
            "status" -> requestStatus
            "service_approvers" -> selectedServiceApprover
            "email_ids_to_notify" -> emailIdsToNotify
            else -> if (valuesInForms.containsKey(fieldKey)) {
                valuesInForms[fieldKey]
            } else null
        }

        return value
    }

    fun getStringValueInFormsForField(
        fieldKey: String,
        resourceKey: String? = null
    ): String? {

        val value = getValueInFormsForField(fieldKey, resourceKey)

        // Only String and RequestFormData yield text. Objects such as the requester return null.
        return when (value) {
            is String -> value
            is RequestFormData -> value.string
            else -> null
        }
    }

    fun getPickListInputData(fieldKey: String): String? {

        // Item depends on subcategory, and subcategory depends on category. Without the parent
        // selection no input data is built.
        if (fieldKey == "item" && isSubCategoryFilled().not()) return null
        if (fieldKey == "subcategory" && isCategoryFilled().not()) return null

        val gson = Gson()
        val inputData = mutableMapOf<String, Any?>()
        val listInfo = inputDataUtils.getDefaultListInfo()

        when (fieldKey) {

            "user" -> {
                listInfo["fields_required"] = arrayOf(
                    "id",
                    "name",
                    "department",
                    "mobile",
                    "phone",
                    "is_vip_user",
                    "email_id",
                    "jobtitle",
                    "is_technician"
                )
            }

            "email_ids_to_notify" -> {
                listInfo["fields_required"] = arrayOf(
                    "id",
                    "name",
                    "department",
                    "mobile",
                    "phone",
                    "is_vip_user",
                    "email_id",
                    "jobtitle",
                    "is_technician"
                )
            }

            "group" -> {

                val site =
                    valuesInForms["site"]?.addRequestObjectItem?.id
                // A site counts as unselected when it is empty, "-1", "0" or one of the
                // placeholder labels, compared ignoring case. In that case the criteria value is
                // null.
                val isSiteSelected = !site.isNullOrEmpty()
                        && site.equals("Not in any site", true).not()
                        && site.equals("Not associated to any site", true).not()
                        && site != "-1"
                        && site != "0"
                        && site.equals("Not assigned", true).not()

                listInfo["search_criteria"] = mapOf(
                    "condition" to "is",
                    "field" to "site",
                    "value" to if (isSiteSelected) site else null
                )
            }

            "subcategory" -> {

                val requestFormData =
                    valuesInForms["category"]?.addRequestObjectItem

                // Without a category id no search_criteria is set, and the default list info is
                // sent as is.
                if (requestFormData != null && requestFormData.id.isNullOrBlank()
                        .not()
                ) {
                    val searchCriteria = mapOf(
                        "condition" to "is",
                        "field" to "category",
                        "value" to requestFormData.id
                    )
                    listInfo["search_criteria"] = searchCriteria
                }
            }

            "item" -> {

                val requestFormData =
                    valuesInForms["subcategory"]?.addRequestObjectItem

                if (requestFormData != null && requestFormData.id.isNullOrBlank()
                        .not()
                ) {
                    val searchCriteria = mapOf(
                        "condition" to "is",
                        "field" to "subcategory",
                        "value" to requestFormData.id
                    )
                    listInfo["search_criteria"] = searchCriteria
                }
            }

            "technician" -> {

                val site =
                    valuesInForms["site"]?.addRequestObjectItem?.id
                val group =
                    valuesInForms["group"]?.addRequestObjectItem?.id

                val isGroupSelected = group.isNullOrEmpty().not()
                val field: String
                val value: String

                // A selected group takes precedence over the site. With neither a group nor a
                // usable site, "-1" is sent.
                if (isGroupSelected) {
                    field = "support_group.id"
                    value = group!!
                } else {
                    field = "associated_sites"
                    value = if (site.isNullOrEmpty().not()
                        && site.equals("Not in any site", true).not()
                        && site.equals("Not associated to any site", true).not()
                        && site != "-1"
                        && site != "0"
                        && site.equals("Not assigned", true).not()
                    ) site!! else "-1"
                }

                listInfo["search_criteria"] = mapOf(
                    "condition" to "is",
                    "field" to field,
                    "value" to value
                )
            }
        }

        inputData["list_info"] = listInfo

        // The result has the shape {"list_info": {...}}, with whatever fields_required or
        // search_criteria were added above.
        return gson.toJson(inputData)
    }

    fun isCategoryFilled(): Boolean {

        // A category counts as filled only when its entry exists and its object item is non-empty.
        return if (valuesInForms.containsKey("category")) {
            val data = valuesInForms["category"]
            data?.addRequestObjectItem.isNotNullOrEmpty()
        } else false
    }

    fun isSubCategoryFilled(): Boolean {

        return if (valuesInForms.containsKey("subcategory")) {
            val data = valuesInForms["subcategory"]
            data?.addRequestObjectItem.isNotNullOrEmpty()
        } else false
    }

    fun getFieldProperties(fieldKey: String): FieldProperties? {
        // These two fields are held separately and are never looked up in requestFormData.
        if (fieldKey == "update_reason") return updateReasonProperties
        else if (fieldKey == "resolution") return resolutionProperties

        val uiModel = requestFormData.firstOrNull { it.propertyKey == fieldKey }
        return uiModel?.fieldMetaInfo
    }

    /**
     * viewModelScope is lateinit, so calling this before it is assigned throws. The lookup runs on
     * IO, which is why the result goes through postValue.
     */
    fun getEmailSuggestion(fieldKey: String, queryText: String?): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Looks up users matching the typed text for the given field
            emailSuggestions.postValue(
                getRepository().getEmailSuggestions(queryText, getPickListInputData(fieldKey))
            )
        }

    /**
     * The new value is matched against the part of the stored value that has the same shape.
     */
    private fun isUpdatedValueAlreadyInForm(
        fieldKey: String,
        addRequestData: Any?,
        fieldProperties: FieldProperties?
    ): Boolean {
        val existingData = getValueInFormsForField(fieldKey)
        if (existingData is RequestFormData) {
            return when (addRequestData) {

                is RequestFormData -> {
                    existingData == addRequestData
                }

                is SCPBaseItem -> {
                    existingData.addRequestObjectItem == addRequestData
                }

                is String -> {
                    existingData.string == addRequestData
                }

                is ArrayList<*> -> {
                    // A single-select field receives a list but stores a single item, so the list
                    // is converted before comparing. Otherwise either stored list form may match.
                    if (fieldProperties != null) {
                        if (fieldProperties.isSelectableField) {
                            existingData.addRequestObjectItem == validateScpItem(addRequestData)
                        } else if (fieldProperties.isMultipleSelectableField) {
                            existingData.listOfStrings == addRequestData
                                    || existingData.addRequestListItem == addRequestData
                        } else {
                            existingData.listOfStrings == addRequestData
                                    || existingData.addRequestListItem == addRequestData
                        }
                    } else {
                        existingData.listOfStrings == addRequestData
                                || existingData.addRequestListItem == addRequestData
                    }
                }

                else -> {
                    existingData == addRequestData
                }
            }
        } else if (existingData is SCPBaseItem) {

            // A stored item is compared with the object item inside a RequestFormData.
            return when (addRequestData) {
                is RequestFormData -> {
                    existingData == addRequestData.addRequestObjectItem
                }

                is SCPBaseItem -> {
                    existingData == addRequestData
                }

                else -> {
                    existingData == addRequestData
                }
            }
        } else {
            return existingData == addRequestData
        }
    }
}
