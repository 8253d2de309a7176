package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.model.LinkObjectModel
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentModel
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.toJsonElement
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItem
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormLoadData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestTemplate
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.utils.SCPUtil

class AddRequestViewModel(private val application: Application) : BaseRequestFormViewModel(application) {

    private val authManager = AuthManager(application)
    private val statusAllowedValues = arrayListOf<SCPStatusObject>()
    private val valuesInForms: MutableMap<String, RequestFormData> = mutableMapOf()
    /**
     * Insertion order is kept, so fields stay in the order they were registered.
     */
    private val updatedMandatoryStateOfFields = linkedMapOf<String, Boolean>()

    private val attachmentsList = arrayListOf<AttachmentUIObject>()
    private val nonEditableFields = hashSetOf<String>()

    private val selectedServiceApprover = ServiceApprover(users = arrayListOf(), orgRoles = arrayListOf())

    private var isAccountBasedProduct = false
    private var approvalStatus: SCPStatusObject? = null
    private var requestStatus: SCPStatusObject? = null
    private var isFromAssetDetails: Boolean = false
    private var selectedRequester: SCPUserItem? = null
    private var resolutionProperties: FieldProperties? = null
    private var updateReasonProperties: FieldProperties? = null

    private var isRequestPriorityEditedByUser = false
    private var assetSite: SCPItem? = null
    private var assetName: String? = null
    private var canAddAttachment: Boolean = false

    override suspend fun onInitialFormDataCollected(resultData: RequestFormLoadData) {
        isRequestPriorityEditedByUser = resultData.overridePriorityMatrix
        this.isAccountBasedProduct = resultData.accountBasedProduct
        statusAllowedValues.addAll(resultData.statusAllowedValues)
        setApproversDataFromTemplate(resultData.templateResult?.approvalLevels)
        setAttachmentData()
        // This sets canAddAttachment, so it must run before the attachments check below. It also
        // reads isFromAssetDetails to lock the site and assets fields.
        fillNonEditableFieldsList(resultData.linksResult)
        setAccountId(resultData.requesterAccount?.id)
        // On edit, "update_reason" starts empty and is mandatory only for requester logins.
        if (isEdit()) {
            valuesInForms["update_reason"] = RequestFormData()
            updatedMandatoryStateOfFields["update_reason"] = SCPUtil.isRequesterLogin()
        }
        // Attachments are added as an optional field, so updateMandatoryState records false for
        // it.
        if (canAddAttachment) {
            requestFormData.add(RequestDetailsUIModel(propertyKey = "attachments", initialMandatoryState = false))
            updateMandatoryState("attachments")
        }
        // This must be set before validateSiteData runs below, because that falls back to the
        // requester's department site. A requester adding a request defaults to the logged-in user
        // when no requester was loaded.
        selectedRequester = when {
            isEdit().not() && SCPUtil.isRequesterLogin() -> {
                if (resultData.requester.isNotNullOrEmpty()) resultData.requester else SCPUserItem(
                    id = authManager.technicianId.toString(),
                    name = authManager.technicianName
                )
            }
            else -> {
                resultData.requester
            }
        }

        val siteKey = "site"
        // An asset's site takes priority when opened from asset details. Otherwise the site
        // already in the initial request detail is used.
        val siteFromAssets =
            if (isFromAssetDetails && assetSite.isNotNullOrEmpty()) this@AddRequestViewModel.assetSite
            else initialRequestDetail?.let {
                if (it.containsKey(siteKey)) {
                    it[siteKey].toRequestFormItem()
                } else null
            }
        // A requester creating a request with no site gets the requester's department site or the
        // "-1" placeholder.
        if (SCPUtil.isRequesterLogin() && siteFromAssets == null && isEdit().not()) {
            validateSiteData()?.toJsonElement()?.let {
                initialRequestDetail?.put(siteKey, it) ?: setNotInAnySiteData()
            } ?: setNotInAnySiteData()
        } else if (siteFromAssets != null) {
            initialRequestDetail?.put(
                siteKey, siteFromAssets.toJsonElement()
            )
            // Also copies the site into the field's form value so the shown field matches
            // initialRequestDetail.
            requestFormData.find { it.propertyKey.equals(siteKey) }?.apply {
                formValue?.addRequestObjectItem = siteFromAssets
            }
        } else {
            setNotInAnySiteData()
        }

        // Non-empty account and site values are stored before priority matrix and FFR rules are
        // collected.
        requestFormData.find { it.propertyKey == "account" }?.apply {
            if (formValue?.isNotEmpty() == true) {
                valuesInForms["account"] = formValue!!
            }
        }
        requestFormData.find { it.propertyKey == siteKey }?.apply {
            if (formValue?.isNotEmpty() == true) {
                valuesInForms[siteKey] = formValue!!
            }
        }
        approvalStatus = if (initialRequestDetail?.containsKey("approval_status") == true) {
            initialRequestDetail?.get("approval_status").toRequestStatusObject()
        } else null

        collectPriorityMatrixAndFfrRules()
    }

    /**
     * A field that starts out mandatory stays mandatory. Only fields that are not initially
     * mandatory, including keys absent from requestFormData, get the given state.
     */
    private fun updateMandatoryState(fieldKey: String, mandatoryState: Boolean = false) {
        if (requestFormData.find { it.propertyKey == fieldKey }?.initialMandatoryState != true) {
            updatedMandatoryStateOfFields[fieldKey] = mandatoryState
        }
    }

    override fun initiateValueInForm(requestDetailsUIModel: RequestDetailsUIModel) {
        when (requestDetailsUIModel.propertyKey) {
            "resolution" -> {
                requestDetailsUIModel.formValue?.let {
                    valuesInForms["resolution"] = it
                }
                resolutionProperties = requestDetailsUIModel.fieldMetaInfo
            }

            "update_reason" -> {
                updateReasonProperties = requestDetailsUIModel.fieldMetaInfo
            }

            "status" -> {
                requestDetailsUIModel.formValue?.addRequestObjectItem?.let {
                    requestStatus = SCPStatusObject(name = it.name, id = it.id)
                }
            }

            "service_approvers" -> {
                requestDetailsUIModel.formValue?.addRequestListItem?.let { list ->
                    list.forEach {
                        // Ids carrying the org role suffix are org roles, the rest are users.
                        if (it.id?.endsWith("_orgRoleId") == true) {
                            // The suffix is stripped so the org role id is stored bare.
                            selectedServiceApprover.orgRoles.add(
                                SCPItem(
                                    id = it.id!!.removeSuffix("_orgRoleId"), name = it.name
                                )
                            )
                        } else {
                            selectedServiceApprover.users.add(
                                SCPUserItem(
                                    id = it.id, name = it.name
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                // Opened from asset details, the assets field is prefilled by name only, without
                // an id.
                if (requestDetailsUIModel.propertyKey == "assets" && isFromAssetDetails && assetName.isNullOrBlank().not()) {
                    valuesInForms[requestDetailsUIModel.propertyKey!!] = RequestFormData(
                        addRequestListItem = arrayListOf(
                            SCPItem(
                                name = assetName
                            )
                        )
                    )
                } else {
                    // Date fields keep the raw value alongside its display string from
                    // getDateString. Other fields here need a non-null formValue.
                    valuesInForms[requestDetailsUIModel.propertyKey!!] =
                        if (requestDetailsUIModel.formValue!!.isEmpty()) RequestFormData()
                        else if (requestDetailsUIModel.fieldMetaInfo?.isDateField == true) {
                            requestDetailsUIModel.formValue?.udfDataItem?.value?.let { timeWithMinute ->
                                RequestFormData(
                                    udfDataItem = SCPUDfItem(
                                        SCPUtil.getDateString(timeWithMinute), timeWithMinute
                                    )
                                )
                            } ?: RequestFormData()
                        } else requestDetailsUIModel.formValue ?: RequestFormData()
                }
            }
        }
        // Removed fields get no mandatory entry, so they can never block the form as required.
        if (getFieldsToBeRemoved().contains(requestDetailsUIModel.propertyKey).not()) {
            updatedMandatoryStateOfFields[requestDetailsUIModel.propertyKey!!] = requestDetailsUIModel.initialMandatoryState
        }
    }

    /**
     * This is rebuilt on every call from edit mode, login type, permissions and nonEditableFields.
     * It is only complete after fillNonEditableFieldsList has run. Repeated keys such as
     * "technician" collapse in the set.
     */
    override fun getFieldsToBeRemoved(): Set<String?> {
        val fieldsToBeRemoved = hashSetOf<String?>()
        // Timestamp fields are dropped when adding a new request.
        if (isEdit().not()) {
            fieldsToBeRemoved.add("due_by_time")
            fieldsToBeRemoved.add("responded_time")
            fieldsToBeRemoved.add("first_response_due_by_time")
            fieldsToBeRemoved.add("completed_time")
            fieldsToBeRemoved.add("created_time")
            // "on_behalf_of" is kept on add only for requester logins.
            if (SCPUtil.isRequesterLogin().not()) {
                fieldsToBeRemoved.add("on_behalf_of")
            }
        }
        if (authManager.canModifyResolution().not()) {
            fieldsToBeRemoved.add("resolution.content")
        }
        if (!SCPUtil.isRequesterLogin() && !authManager.canAssigningTechnician()) {
            fieldsToBeRemoved.add("technician")
        }
        if (nonEditableFields.contains("technician")) {
            fieldsToBeRemoved.add("technician")
        }
        if (nonEditableFields.contains("group")) {
            fieldsToBeRemoved.add("group")
        }
        if (nonEditableFields.contains("resolution.content")) {
            fieldsToBeRemoved.add("resolution.content")
        }
        // Service approvers are never editable once the request exists.
        if (nonEditableFields.contains("service_approvers") || isEdit()) {
            fieldsToBeRemoved.add("service_approvers")
        }
        return fieldsToBeRemoved
    }

    /**
     * Only the first approval level's approvers are prefilled.
     */
    private fun setApproversDataFromTemplate(approvalLevels: ArrayList<RequestTemplate.ApprovalLevel>?) {
        if (approvalLevels.isNullOrEmpty().not()) {
            approvalLevels!!.first().approvers?.let {
                initialRequestDetail?.put(
                    "service_approvers",
                    it.toJsonElement()
                )
            }
        }
    }

    private fun setAttachmentData() {
        // Clearing first makes a repeat call replace the list instead of appending.
        attachmentsList.clear()
        // Attachments are parsed only when "has_attachments" is true and an "attachments" entry
        // exists.
        if (initialRequestDetail?.containsKey("has_attachments") == true && initialRequestDetail?.get("has_attachments")?.asBoolean == true) {
            if (initialRequestDetail?.containsKey("attachments") == true) {
                parseAttachmentList(initialRequestDetail?.get("attachments"))
                    .forEach {
                        attachmentsList.add(
                            AttachmentUIObject(
                                name = it.name, type = it.size?.value, attachmentModel = it
                            )
                        )
                    }
            }
        }
    }

    /**
     * Accepts a JSON array or a single object. Null, any other JSON shape, or a parse failure
     * yields an empty list.
     */
    private fun parseAttachmentList(attachmentJson: JsonElement?): ArrayList<AttachmentModel> {
        try {
            val gson = GsonUtil.gson
            attachmentJson?.let {
                if (it.isJsonArray) {
                    val attachmentListType = object : TypeToken<ArrayList<AttachmentModel>>() {}.type
                    return Gson().fromJson(it, attachmentListType)

                } else if (it.isJsonObject) {
                    val valuesType = object : TypeToken<AttachmentModel>() {}.type
                    val attachmentModel: AttachmentModel = gson.fromJson(it, valuesType)
                    return arrayListOf(attachmentModel)
                }
            }
        } catch (e: Exception) {
            e.handleExceptions()
        }
        return arrayListOf()
    }

    private fun fillNonEditableFieldsList(requestLinksResponse: ArrayList<LinkObjectModel>?) {
        nonEditableFields.clear()
        requestLinksResponse?.let { linksList ->
            val action = if (isEdit()) "edit" else "add"
            linksList.find { it.name == action }?.let {
                nonEditableFields.addAll(it.nonEditableFields)
                if (SCPUtil.isRequesterLogin()) {
                    nonEditableFields.add("site")
                    nonEditableFields.add("requester")
                }
                if (isFromAssetDetails) {
                    nonEditableFields.add("site")
                    nonEditableFields.add("assets")
                }
            }
            linksList.find { it.name == "attachments" }?.let {
                if (it.method == "post" || it.method == "put") {
                    canAddAttachment = true
                }
            }
        }
        // Either spelling in the non-editable list overrides an attachments post or put link.
        if (nonEditableFields.contains("attachments") || nonEditableFields.contains("attachment")) {
            canAddAttachment = false
        }
    }

    // Falls back to a "-1" placeholder site when editing or when a requester has no site.
    private fun validateSiteData(fieldValue: JsonElement? = null): SCPItem? {
        return if (isEdit()) {
            fieldValue?.toRequestFormItem() ?: SCPItem(
                id = "-1",
                name = application.getString(R.string.not_associated_to_any_site)
            )
        } else if (SCPUtil.isRequesterLogin()) {
            // Fallback order is the given value, then the requester's department site, then the
            // placeholder. A non-requester adding a request gets null when no value is given.
            fieldValue?.toRequestFormItem()
                ?: selectedRequester?.department?.site ?: SCPItem(
                    id = "-1",
                    name = application.getString(R.string.not_associated_to_any_site)
                )
        } else fieldValue?.toRequestFormItem()
    }

}
