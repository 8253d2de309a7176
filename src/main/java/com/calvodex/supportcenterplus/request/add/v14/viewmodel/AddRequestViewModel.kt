/*
 * Holds and drives the state of a request add or edit form: per-field values; the selected
 * requester, editor, status, approvers, notify list and attachments; and server-defined priority
 * matrices and rules that run on form load, on field change and on submit. getFormProperties
 * resets everything before getInitialFormData. onInitialFormDataCollected then seeds values,
 * locked fields and the site, and collects matrices and rules last. updateValuesInForms is the
 * common write path: it stores a value, emits a field and action pair on fieldUpdateFlow, clears
 * dependent fields, and reruns the priority matrix and field-change rules. Rule actions reach the
 * view only through such pairs and through optionsToAddOrRemove, which later set-value actions
 * consult. validateAndSubmitForm uploads pending attachments one by one, runs submit rules and the
 * status comment, mandatory and date checks, then submitForm posts the JSON from
 * getSubmitRequestFormInputData to formUpdateLiveData.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.model.LinkObjectModel
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.network.postError
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.DisplayType
import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import com.calvodex.supportcenterplus.request.add.v14.common.InputDataUtils
import com.calvodex.supportcenterplus.request.add.v14.common.RequestFafrUtil
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentModel
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentResponse
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentsRepository
import com.calvodex.supportcenterplus.request.add.v14.common.containsItem
import com.calvodex.supportcenterplus.request.add.v14.common.equalsIgnoreCase
import com.calvodex.supportcenterplus.request.add.v14.common.isNotEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isValidEmailId
import com.calvodex.supportcenterplus.request.add.v14.common.removeItem
import com.calvodex.supportcenterplus.request.add.v14.common.toJsonElement
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItem
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestFormItemArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toRequestStatusObject
import com.calvodex.supportcenterplus.request.add.v14.common.toSCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.toSCPUser
import com.calvodex.supportcenterplus.request.add.v14.common.toStringArrayList
import com.calvodex.supportcenterplus.request.add.v14.common.toStringItem
import com.calvodex.supportcenterplus.request.add.v14.common.toUdfDataArrayList
import com.calvodex.supportcenterplus.request.add.v14.model.ActionPropertiesModel
import com.calvodex.supportcenterplus.request.add.v14.model.FFRCriteriaModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrAddOptionRemoveOption
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatrix
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsResponseModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormLoadData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestTemplate
import com.calvodex.supportcenterplus.request.add.v14.model.RequestUdfReferenceEntity
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.util.TreeSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * State lives in plain collections with no locking. Form-load and field-change rules mutate
 * valuesInForms, requestStatus, selectedRequester and optionsToAddOrRemove inside
 * withContext(Dispatchers.Default), while updateValuesInForms and the getters run on whatever
 * thread calls them.
 */
class AddRequestViewModel(application: Application) : BaseRequestFormViewModel(application) {

    /**
     * Held for string resources, such as the placeholder site name in validateSiteData and
     * setNotInAnySiteData, and for FileCompat when an attachment upload body is built.
     */
    private val application: Application = application

    /**
     * Filled by initiateValueInForm when the update_reason model passes through;
     * getFieldProperties returns this directly instead of searching requestFormData for the key.
     */
    private var updateReasonProperties: FieldProperties? = null
    /**
     * Filled by initiateValueInForm for the resolution model and returned by getFieldProperties
     * for the resolution key, in the same way as updateReasonProperties.
     */
    private var resolutionProperties: FieldProperties? = null

    /**
     * Guards executeOnFormLoadRules so load rules run at most once per form load; resetFormValues
     * sets it back to false when getFormProperties reloads the form.
     */
    private var onFormLoadRulesExecuted = false
    /**
     * Set when a remove-option rule drops the selected status and replaces it with the allowed
     * Open status. askForStatusComment reads it to skip its usual comparison with the previously
     * selected status once, then clears it.
     */
    private var isSelectedRequestStatusRemovedByRule = false
    /**
     * Index in attachmentsList of the file whose upload is in flight. On success the server model
     * is written into that entry; on error that entry is removed. The index must therefore still
     * point at the same file when the response arrives.
     */
    private var attachmentToBeAddedPosition = 0
    /**
     * Account id of the selected requester, or the string 0 when there is none; setAccountId keeps
     * it and rewrites the product field href from it.
     */
    var contactAccountId = "0"

    /**
     * Current status of the request. It is kept here rather than in valuesInForms, so rule
     * criteria, askForStatusComment and the submit body all read and write status through this
     * property.
     */
    var requestStatus: SCPStatusObject? = null
    /**
     * Snapshot taken by setPreviouslySelectedStatus before rules run. askForStatusComment compares
     * it with requestStatus to tell whether the status changed in this round, and resets it to
     * null after deciding.
     */
    var previouslySelectedRequestStatus: SCPStatusObject? = null
    /**
     * Chooses between the account sold-products href and the plain product href in
     * changeProductUrlInRequestFormData; it is taken from the load data on each form load.
     */
    var isAccountBasedProduct: Boolean = false

    /**
     * This is evaluated once, when the view model is constructed, so it reflects whatever request
     * id requestId returns at that moment and is not recomputed if the id changes later.
     */
    var canAddAttachment: Boolean = !isEdit()
    val authManager = AppDelegate.getAppDelegate().authenticationManager

    /**
     * Approval status copied from the initial request detail on load; read only by rule criteria,
     * through getSelectedSystemObjectField and checkIsEmpty.
     */
    private var approvalStatus: SCPStatusObject? = null

    private val attachmentsRepository by lazy {
        AttachmentsRepository()
    }

    private val formLoadLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
    override fun getFormLoadLiveData(): MutableLiveData<NetWorkResponseResource> = formLoadLiveData

    /**
     * Receives loading states, attachment upload errors and the raw response of the submit call,
     * in that order during a submit.
     */
    val formUpdateLiveData: SingleLiveEvent<NetWorkResponseResource> = SingleLiveEvent()

    val emailSuggestionsLiveData: SingleLiveEvent<Pair<String, TreeSet<String>>> = SingleLiveEvent()

    val inputDataUtils = InputDataUtils()
    /**
     * Statuses allowed for the form, from the load data. Used to find the Open status when a rule
     * removes the selected one, and to look up inProgress, stopTimer and internalName for the
     * selected status in askForStatusComment.
     */
    private val statusAllowedValues = arrayListOf<SCPStatusObject>()
    /**
     * Value of each generic field, keyed by property key. requester, editor, status,
     * service_approvers and email_ids_to_notify live in their own properties, and
     * getValueInFormsForField reads those properties instead of this map for their keys.
     */
    private val valuesInForms: MutableMap<String, RequestFormData> = HashMap()

    fun isEdit() = !requestId.isNullOrBlank()

    /**
     * Mutated in place with clearItems and addAll and never reassigned, so any reader holding this
     * instance sees the current approvers. Org role ids are stored without the _orgRoleId suffix.
     */
    val selectedServiceApprover: ServiceApprover = ServiceApprover()
    /**
     * Flat list of single addresses: every writer splits comma-joined input and drops blank parts
     * before adding.
     */
    val emailIdsToNotify by lazy { ArrayList<String>() }

    var selectedRequester: SCPUserItem? = null
    var selectedEditor: SCPUserItem? = null

    /**
     * Entries whose dataAfterUploading is null are still to be uploaded, and validateAndSubmitForm
     * uploads them before submitting. fileName acts as the identity for add and delete.
     */
    val attachmentsList = arrayListOf<AttachmentUIObject>()

    /**
     * The priority matrices and the three rule lists are only read and cleared in this class;
     * executePriorityMatrix and executeRule depend on them being filled before rules run.
     */
    internal var priorityMatrices = arrayListOf<PriorityMatrix>()
    internal val onFormLoadRules = arrayListOf<FafrModel>()
    internal val onFieldChangeRules = arrayListOf<FafrModel>()
    internal val onFormSubmitRules = arrayListOf<FafrModel>()

    /**
     * Starts from the load data's overridePriorityMatrix. While this is false, rules may not set,
     * clear or strip priority, and the submit body leaves priority out.
     */
    var isRequestPriorityEditedByUser = false

    /**
     * Besides holding the rule-updated mandatory flag, presence of a key marks the field as
     * present on the form: set, clear and add-option actions and the generic criteria branch skip
     * keys that are absent. Insertion order decides which missing field shouldFillMandatoryFields
     * reports first.
     */
    val updatedMandatoryStateOfFields = LinkedHashMap<String, Boolean>()
    /**
     * shouldFillMandatoryFields skips rule-mandatory keys that are in this set.
     */
    val hiddenFieldsByRule = hashSetOf<String>()
    val disabledFieldsByRule = hashSetOf<String>()
    /**
     * Ordered log of every add-option and remove-option action applied since the last load.
     * getRemovedValueOfFields replays it in order, so the order of entries affects which options
     * count as removed.
     */
    val optionsToAddOrRemove = arrayListOf<FafrAddOptionRemoveOption>()

    /**
     * Built from the add or edit link on load. Rule actions skip these keys, some of them feed
     * getFieldsToBeRemoved, and on edit they are stripped from the submit body.
     */
    val nonEditableFields = hashSetOf<String>()

    /**
     * Site preselected when isFromAssetDetails is true; onInitialFormDataCollected prefers it over
     * the site in the initial request detail.
     */
    var assetSite: SCPItem? = null

    /**
     * When true, site and assets become non-editable, assetSite seeds the site, and assetName
     * seeds the assets field in initiateValueInForm.
     */
    var isFromAssetDetails = false
    var assetName: String? = null

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * System fields that hold a single selected object. executeRule evaluates them as system
     * objects, executeRuleSetValueForField routes them to setValueForRequestElementArrayFields,
     * and updateValuesInForms stores the first list element for them.
     */
    val scpRequestItemArray =
        arrayOf(
            "category",
            "group",
            "product",
            "impact",
            "item",
            "level",
            "mode",
            "subcategory",
            "site",
            "priority",
            "technician",
            "urgency",
            "service_category",
            "request_type"
        )

    /**
     * System date fields whose udfDataItem.value is parsed as a Long for comparisons. executeRule
     * evaluates them as dates, and set-value rules route them to setValueForScpDateArrayFields.
     */
    val scpDateArray =
        arrayOf(
            "created_time",
            "due_by_time",
            "first_response_due_by_time",
            "responded_time",
            "completed_time",
            "scheduled_start_time",
            "scheduled_end_time"
        )

    /**
     * Built with no replay and no buffer, so each emit waits until the current collectors take the
     * pair. A pair emitted while nothing collects is dropped rather than kept for a later
     * collector. The first value is a field key; the second is an action name such as
     * set_field_action.
     */
    private val _fieldUpdateFlow = MutableSharedFlow<Pair<String, String>>()
    val fieldUpdateFlow = _fieldUpdateFlow.asSharedFlow()

    private var db: DatabaseManager? = null
    var requestDao: RequestsDao? = null

    val requestFafrUtil by lazy {
        RequestFafrUtil()
    }

    /**
     * Own job and Main scope for launches in this class. onCleared cancels the job, which stops
     * pending emits, rule runs and uploads started here.
     */
    private var viewModelJob = Job()
    private var viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * The initial mandatory state wins; otherwise the rule-updated state applies. A key that is
     * neither initially mandatory nor in updatedMandatoryStateOfFields reads as not mandatory.
     */
    fun getMandatoryStateForField(fieldKey: String): Boolean {
        val model = requestFormData.find { it.propertyKey == fieldKey }

        if (model != null && model.initialMandatoryState) return true

        return updatedMandatoryStateOfFields[fieldKey] ?: false
    }

    // Function to reset all the form values
    private fun resetFormValues() {

        // Leaves canAddAttachment, contactAccountId, approvalStatus and the two field property
        // slots untouched. onInitialFormDataCollected and initiateValueInForm write them again,
        // except canAddAttachment, which fillNonEditableFieldsList changes only when the links
        // call for it.
        isRequestPriorityEditedByUser = false
        isAccountBasedProduct = false
        statusAllowedValues.clear()
        valuesInForms.clear()

        requestStatus = null
        previouslySelectedRequestStatus = null

        selectedRequester = null
        selectedEditor = null

        selectedServiceApprover.clearItems()
        emailIdsToNotify.clear()

        onFormLoadRulesExecuted = false
        isSelectedRequestStatusRemovedByRule = false

        attachmentsList.clear()

        priorityMatrices.clear()
        onFormLoadRules.clear()
        onFieldChangeRules.clear()
        onFormSubmitRules.clear()
        updatedMandatoryStateOfFields.clear()
        hiddenFieldsByRule.clear()
        disabledFieldsByRule.clear()
        nonEditableFields.clear()
        optionsToAddOrRemove.clear()

    }

    /**
     * Fire and forget: the caller continues at once, and the emit happens later in a coroutine on
     * Main. This lets rule code running on Dispatchers.Default emit events. Failures go to
     * exceptionHandler.
     */
    private fun emitFieldUpdate(fieldKey: String, actionName: String) {

        viewModelScope.launch(exceptionHandler) {

            _fieldUpdateFlow.emit(Pair(fieldKey, actionName))
        }
    }

    fun getFormProperties() {
        // All the form values need to be reset before loading the form data

        resetFormValues()
        getInitialFormData()
    }
    /**
     * Order matters here. fillNonEditableFieldsList may change canAddAttachment before it is read
     * below. selectedRequester is set before the site branch because validateSiteData and
     * setNotInAnySiteData read its department site. Matrices and rules are collected last, after
     * every value they may read has been seeded.
     */
    override suspend fun onInitialFormDataCollected(resultData: RequestFormLoadData) {
        // A request whose load data sets overridePriorityMatrix is treated as if the user edited
        // priority, so rules may change it and it is sent on submit.
        isRequestPriorityEditedByUser = resultData.overridePriorityMatrix
        this.isAccountBasedProduct = resultData.accountBasedProduct
        statusAllowedValues.addAll(resultData.statusAllowedValues)
        setApproversDataFromTemplate(resultData.templateResult?.approvalLevels)
        setAttachmentData()
        fillNonEditableFieldsList(resultData.linksResult)
        setAccountId(resultData.requesterAccount?.id)
        // On edit, update_reason gets an empty value and is mandatory only for a requester login;
        // registering it in updatedMandatoryStateOfFields also lets rules act on it.
        if (isEdit()) {
            valuesInForms["update_reason"] = RequestFormData()
            updatedMandatoryStateOfFields["update_reason"] = SCPUtil.isRequesterLogin()
        }
        // An attachments model is appended so that rules and the mandatory check can address the
        // field; it starts as not mandatory.
        if (canAddAttachment) {
            requestFormData.add(RequestDetailsUIModel(propertyKey = "attachments", initialMandatoryState = false))
            updateMandatoryState("attachments")
        }
        // A requester adding a request is the requester by default: the load data's requester if
        // present, otherwise the logged-in user's id and name. In every other case the load data's
        // requester is used as is, and it may be null.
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
        // From asset details with a non-empty assetSite, the asset's site wins. Otherwise the site
        // already in the initial request detail is used, or null when that map has no site key.
        val siteFromAssets =
            if (isFromAssetDetails && assetSite.isNotNullOrEmpty()) this@AddRequestViewModel.assetSite
            else initialRequestDetail?.let {
                if (it.containsKey(siteKey)) {
                    it[siteKey].toRequestFormItem()
                } else null
            }
        // There are three cases. A requester adding with no known site gets the site from
        // validateSiteData, falling back to the placeholder. A known site is written into both the
        // detail map and the site model. Any other case goes to setNotInAnySiteData, which acts
        // only on edit or for a requester login.
        if (SCPUtil.isRequesterLogin() && siteFromAssets == null && isEdit().not()) {
            validateSiteData()?.toJsonElement()?.let {
                initialRequestDetail?.put(siteKey, it) ?: setNotInAnySiteData()
            } ?: setNotInAnySiteData()
        } else if (siteFromAssets != null) {
            initialRequestDetail?.put(
                siteKey, siteFromAssets.toJsonElement()
            )
            // The site model's value is updated as well, so the later copy into valuesInForms and
            // any reader of formValue see the same site.
            requestFormData.find { it.propertyKey.equals(siteKey) }?.apply {
                formValue?.addRequestObjectItem = siteFromAssets
            }
        } else {
            setNotInAnySiteData()
        }

        // account and site are copied into valuesInForms now, so getPickListInputData and rule
        // criteria can read them. Empty values are not copied and leave any earlier entry in
        // place.
        requestFormData.find { it.propertyKey == "account" }?.apply {
            if (formValue?.isNotEmpty == true) {
                valuesInForms["account"] = formValue!!
            }
        }
        requestFormData.find { it.propertyKey == siteKey }?.apply {
            if (formValue?.isNotEmpty == true) {
                valuesInForms[siteKey] = formValue!!
            }
        }
        // Without an approval_status key, approvalStatus is null, and the approval_status
        // criterion and emptiness check see no value.
        approvalStatus = if (initialRequestDetail?.containsKey("approval_status") == true) {
            initialRequestDetail?.get("approval_status").toRequestStatusObject()
        } else null

        // Returns without collecting when there is no network. Priority matrices and rules then
        // stay empty, so no rule or matrix runs for this load.
        collectPriorityMatrixAndFfrRules()
    }

    /**
     * Never overrides a field that is mandatory from the start. Example: a non-mandate rule on an
     * initially mandatory subject leaves the map unchanged, while on any other field it stores
     * false. The attachments setup relies on the default of false.
     */
    private fun updateMandatoryState(fieldKey: String, mandatoryState: Boolean = false) {
        if (requestFormData.find { it.propertyKey == fieldKey }?.initialMandatoryState != true) {
            updatedMandatoryStateOfFields[fieldKey] = mandatoryState
        }
    }

    /**
     * Called for each form model to seed stored values. resolution, update_reason, status and
     * service_approvers feed their dedicated state; every other key lands in valuesInForms. The
     * mandatory registration at the end runs for every key that getFieldsToBeRemoved does not
     * drop.
     */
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
                // Only name and id are kept, so askForStatusComment later looks up flags such as
                // inProgress and stopTimer in statusAllowedValues.
                requestDetailsUIModel.formValue?.addRequestObjectItem?.let {
                    requestStatus = SCPStatusObject(name = it.name, id = it.id)
                }
            }

            "service_approvers" -> {
                requestDetailsUIModel.formValue?.addRequestListItem?.let { list ->
                    list.forEach {
                        // Ids carrying the org role suffix are org roles, the rest are users.
                        if (it.id?.endsWith("_orgRoleId") == true) {
                            // The suffix is stripped so that orgRoles hold plain ids, which is the
                            // form submit and rule criteria read. Example: 12_orgRoleId is stored
                            // as an org role with id 12.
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
                // From asset details, the assets field is seeded with the asset name alone,
                // ignoring any value in the model; no id is set.
                if (requestDetailsUIModel.propertyKey == "assets" && isFromAssetDetails && assetName.isNullOrBlank().not()) {
                    valuesInForms[requestDetailsUIModel.propertyKey!!] = RequestFormData(
                        addRequestListItem = arrayListOf(
                            SCPItem(
                                name = assetName
                            )
                        )
                    )
                } else {
                    // Empty values are stored as an empty RequestFormData. Date fields keep the
                    // stored value and rebuild the display text from it with
                    // SCPUtil.getDateString; a date field with no value also becomes empty.
                    valuesInForms[requestDetailsUIModel.propertyKey!!] =
                        if (requestDetailsUIModel.formValue!!.isEmpty) RequestFormData()
                        else if (requestDetailsUIModel.fieldMetaInfo?.isDateField() == true) {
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
        // Registering the key matters beyond the mandatory flag: rule set, clear and add-option
        // actions act only on keys present in updatedMandatoryStateOfFields. Removed fields are
        // left out, so rules cannot touch them.
        if (getFieldsToBeRemoved().contains(requestDetailsUIModel.propertyKey).not()) {
            updatedMandatoryStateOfFields[requestDetailsUIModel.propertyKey!!] = requestDetailsUIModel.initialMandatoryState
        }
    }

    /**
     * Keys dropped from the form. System date fields are dropped only when adding, and
     * on_behalf_of only when a non-requester is adding. technician, group and resolution.content
     * follow permissions and non-editable links, and service_approvers is always dropped on edit.
     * Example: a technician editing without assign permission gets a set that includes technician
     * and service_approvers.
     */
    override fun getFieldsToBeRemoved(): Set<String?> {
        val fieldsToBeRemoved = hashSetOf<String?>()
        if (isEdit().not()) {
            fieldsToBeRemoved.add("due_by_time")
            fieldsToBeRemoved.add("responded_time")
            fieldsToBeRemoved.add("first_response_due_by_time")
            fieldsToBeRemoved.add("completed_time")
            fieldsToBeRemoved.add("created_time")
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
        if (nonEditableFields.contains("service_approvers") || isEdit()) {
            fieldsToBeRemoved.add("service_approvers")
        }
        return fieldsToBeRemoved
    }

    /**
     * Only the first approval level's approvers are written, under service_approvers in
     * initialRequestDetail; an empty or null list leaves the map untouched.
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

    /**
     * Rebuilds the list from the initial detail. Entries get dataAfterUploading set, so they count
     * as already uploaded and are sent by id on submit. Nothing is added unless has_attachments is
     * true.
     */
    private fun setAttachmentData() {
        attachmentsList.clear()
        if (initialRequestDetail?.containsKey("has_attachments") == true && initialRequestDetail?.get("has_attachments")?.asBoolean == true) {
            if (initialRequestDetail?.containsKey("attachments") == true) {
                parseAttachmentList(initialRequestDetail?.get("attachments"))
                    .forEach {
                        attachmentsList.add(
                            AttachmentUIObject(
                                fileName = it.name, fileSize = it.size?.value, dataAfterUploading = it
                            )
                        )
                    }
            }
        }
    }

    /**
     * Accepts either an array or a single object and always returns a list. Null, other JSON kinds
     * or a parse error give an empty list, and the error is passed to handleExceptions.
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
            handleExceptions(e)
        }
        return arrayListOf()
    }

    /**
     * The link named edit or add supplies the non-editable keys. Requester logins and forms opened
     * from asset details add their own locked keys, but only when that link exists. Attachments
     * are allowed when the attachments link method is post or put, but a non-editable attachment
     * key, checked last, turns them off again.
     */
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
        if (nonEditableFields.contains("attachments") || nonEditableFields.contains("attachment")) {
            canAddAttachment = false
        }
    }

    // Falls back to a "-1" placeholder site when editing or when a requester has no site.
    private fun validateSiteData(fieldValue: JsonElement? = null): SCPItem? {
        // For a requester adding, the order is: the given value, then the selected requester's
        // department site, then the placeholder. On edit the requester's site is not consulted. A
        // technician adding gets null when no value is given.
        return if (isEdit()) {
            fieldValue?.toRequestFormItem() ?: SCPItem(
                id = "-1",
                name = application.getString(R.string.not_associated_to_any_site)
            )
        } else if (SCPUtil.isRequesterLogin()) {
            fieldValue?.toRequestFormItem()
                ?: selectedRequester?.department?.site ?: SCPItem(
                    id = "-1",
                    name = application.getString(R.string.not_associated_to_any_site)
                )
        } else fieldValue?.toRequestFormItem()
    }

    /**
     * Acts only on edit or for a requester login. The site goes into both initialRequestDetail and
     * the site model's formValue, so the detail map and the form show the same value.
     */
    private fun setNotInAnySiteData() {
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

            initialRequestDetail?.put("site", site.toJsonElement())

            val uiModel =
                requestFormData.firstOrNull { it.propertyKey == "site" }
            uiModel?.formValue?.addRequestObjectItem = site
        }
    }

    /**
     * zip pairs the first matrices emission with the first rules emission and stops when either
     * flow ends. Upstream work runs on IO through flowOn, while the collector, given this view
     * model, runs in the calling coroutine.
     */
    private suspend fun collectPriorityMatrixAndFfrRules() {
        if (!isNetworkAvailable()) return
        repository.getPriorityMatrices()
            .zip(
                repository.getFafrRules(
                    templateId,
                    isServiceTemplate,
                    canGetFfrData = authManager.isFafrEnabled()
                )
            ) { priorityMatrices, matrices ->
                priorityMatrices to matrices
            }
            .flowOn(Dispatchers.IO + exceptionHandler)
            .collect(PriorityMatrixAndFfrCollector<Any>(this))
    }

    /**
     * Seeds valuesInForms from the form model the first time a key is asked for and returns the
     * stored value afterwards, so later changes to the model's formValue are not seen. A key with
     * no model is stored as empty, which makes the key present from then on.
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
     * Fills the list only while it is empty, so after a user clears it the next call reloads it
     * from the form model. Example: a listOfStrings holding a@x,b@x and an empty string gives two
     * entries.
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

    /**
     * The return type depends on the key. It is a String for jobtitle and email_id, SCPUserItem
     * for requester and editor, SCPStatusObject for status, ServiceApprover, the email list, or
     * RequestFormData for generic keys. It is null when a generic key has no entry.
     */
    fun getValueInFormsForField(
        fieldKey: String,
        resourceKey: String? = null
    ): Any? {

        var value: Any? = null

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

    /**
     * Only plain strings and RequestFormData.string count; requester, status and other object keys
     * give null.
     */
    fun getStringValueInFormsForField(
        fieldKey: String,
        resourceKey: String? = null
    ): String? {

        val value = getValueInFormsForField(fieldKey, resourceKey)

        return when (value) {
            is String -> value
            is RequestFormData -> value.string
            else -> null
        }
    }

    /**
     * Builds the list_info input for picker lookups. A null result means no lookup: item needs a
     * subcategory, and subcategory needs a category. Keys without a case send only the default
     * list info.
     */
    fun getPickListInputData(fieldKey: String): String? {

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

                // Placeholder ids and names count as no site. Example: a site of -1 or 0 sends a
                // value of null, so groups are not filtered by site.
                val site =
                    valuesInForms["site"]?.addRequestObjectItem?.id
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

                // Subcategories are filtered by the selected category id only when one is set;
                // otherwise the default list info is sent unfiltered.
                val requestFormData =
                    valuesInForms["category"]?.addRequestObjectItem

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

                // Works like the subcategory case one level down: items are filtered by the
                // selected subcategory id.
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

                // A selected group wins over the site. Example: group 5 filters by
                // support_group.id 5; no group and site 3 filters by associated_sites 3; no group
                // and a placeholder or empty site filters by associated_sites -1.
                val site =
                    valuesInForms["site"]?.addRequestObjectItem?.id
                val group =
                    valuesInForms["group"]?.addRequestObjectItem?.id

                val isGroupSelected = group.isNullOrEmpty().not()
                val field: String
                val value: String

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

        // The result is a JSON object with a single list_info key that wraps the criteria built
        // above.
        inputData["list_info"] = listInfo

        return gson.toJson(inputData)
    }

    /**
     * True only when category holds a non-empty object item; getPickListInputData uses it to block
     * subcategory lookups.
     */
    fun isCategoryFilled(): Boolean {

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

    /**
     * update_reason and resolution use the properties captured in initiateValueInForm; other keys
     * use the first matching form model, or null.
     */
    fun getFieldProperties(fieldKey: String): FieldProperties? {
        if (fieldKey == "update_reason") return updateReasonProperties
        else if (fieldKey == "resolution") return resolutionProperties

        val uiModel = requestFormData.firstOrNull { it.propertyKey == fieldKey }
        return uiModel?.fieldMetaInfo
    }

    /**
     * The lookup runs on IO, which is why the result goes through postValue.
     */
    fun getEmailSuggestion(fieldKey: String, queryText: String?): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Looks up users matching the typed text for the given field
            EmailSuggestionLoader(queryText, this@AddRequestViewModel, fieldKey).load()
        }

    /**
     * Compares the incoming value with the stored one in the shape the incoming value takes.
     * Example: a stored RequestFormData with object item X and an incoming SCPItem X count as
     * equal. For selectable fields, a list is compared by its first element only. A true result
     * makes updateValuesInForms skip storing, emitting and rule runs.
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
                    // Multi-select and other fields compare the list against both listOfStrings
                    // and addRequestListItem, so either representation counts as a match.
                    if (fieldProperties != null) {
                        if (fieldProperties.isSelectableField()) {
                            existingData.addRequestObjectItem == validateScpItem(addRequestData)
                        } else if (fieldProperties.isMultipleSelectableField()) {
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
    /**
     * Central write path for field values. The order is: store the value, emit set_field_action,
     * clear dependent fields, rerun the priority matrix, then run field-change rules. isEditText
     * and ignoreAlreadyPresentCheck bypass the equality check, and isEditText also suppresses the
     * emit. onFieldChange marks a user change, and fromSetValueRule marks a rule write.
     */
    fun updateValuesInForms(fieldKey: String,
                            addRequestData: Any?,
                            onFieldChange: Boolean = false,
                            fromSetValueRule: Boolean = false,
                            isEditText: Boolean = false,
                            ignoreAlreadyPresentCheck: Boolean = false) {
        val fieldProperties = getFieldProperties(fieldKey)
        if(isEditText || !isUpdatedValueAlreadyInForm(fieldKey, addRequestData, fieldProperties) || ignoreAlreadyPresentCheck) {
            when {
                // Checked before the null case, so a null value for service_approvers just empties
                // the approvers without going through clearValueForField.
                fieldKey == "service_approvers" -> {
                    selectedServiceApprover.clearItems()
                    if (addRequestData is ServiceApprover) {
                        selectedServiceApprover.users.addAll(addRequestData.users)
                        selectedServiceApprover.orgRoles.addAll(addRequestData.orgRoles)
                    }
                }
                // clearValueForField emits its own set_field_action, so a null update emits twice
                // unless isEditText is set.
                addRequestData == null -> {
                    clearValueForField(fieldKey)
                }
                addRequestData is RequestFormData -> {
                    valuesInForms[fieldKey] = addRequestData
                }
                // A status object is stored only for the status key; for any other key it is
                // ignored.
                addRequestData is SCPStatusObject -> {
                    if (fieldKey == "status") {
                        requestStatus = addRequestData
                    }
                }
                // Lists come from pickers. Single-value keys keep the first element; requester and
                // editor keep it only when it is an SCPUserItem, and a first element of another
                // type stores null.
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
                            // Each entry may hold several addresses joined by commas. Example:
                            // a@x,b@x becomes two entries, and blank parts are dropped.
                            val emailArrayList = addRequestData as ArrayList<String>
                            emailIdsToNotify.clear()
                            emailArrayList.forEach { emailId ->
                                emailId.splitToSequence(",")
                                    .filter { it.isNotBlank() }
                                    .forEach { emailIdsToNotify.add(it) }
                            }
                        }
                        in scpRequestItemArray -> {
                            // System object fields keep the first element, converted to SCPItem.
                            valuesInForms[fieldKey] = RequestFormData(
                                addRequestObjectItem = validateScpItem(addRequestData)?.toSCPItem()
                            )
                        }
                        else -> {
                            // Without field properties, or for a field that is neither selectable
                            // nor multi-select, the list is not stored and the old value stays.
                            if (fieldProperties != null) {
                                if (fieldProperties.isSelectableField()) {
                                    valuesInForms[fieldKey] =
                                        RequestFormData(addRequestObjectItem = validateScpItem(addRequestData)?.toSCPItem())
                                } else if (fieldProperties.isMultipleSelectableField()) {
                                    // Elements that are not SCPBaseItem are skipped, so the stored
                                    // list may be shorter than the input.
                                    val items = ArrayList<SCPItem>()
                                    addRequestData.forEach { item ->
                                        validateScpItem(item)?.let { items.add(it.toSCPItem()) }
                                    }
                                    valuesInForms[fieldKey] = RequestFormData(addRequestListItem = items)
                                }
                            }
                        }
                    }
                }
                addRequestData is SCPItem -> {
                    valuesInForms[fieldKey] = RequestFormData(addRequestObjectItem = addRequestData)
                }
            }
            // Typed text is already on screen, so edit-text updates do not echo back a
            // set_field_action.
            if (!isEditText) {
                emitFieldUpdate(fieldKey, "set_field_action")
            }

            // Dependent fields are cleared after the new value is stored. Clearing goes through
            // clearValueForField, not this method, so no further dependency or rule cascade starts
            // from it.
            refreshDependencyFieldsInMap(fieldKey)

            // The matrix reruns only for user or rule changes to urgency or impact. The priority
            // write it makes passes neither flag, so it cannot retrigger itself.
            if ((onFieldChange || fromSetValueRule) && (fieldKey == "urgency" || fieldKey == "impact")) {
                executePriorityMatrix()
            }

            // Only user changes trigger field-change rules. Rule writes pass fromSetValueRule
            // instead, so a rule that sets a field does not start the rules attached to that
            // field.
            if (onFieldChange) {
                executeFormRules(FafrRuleType.ON_FIELD_CHANGE, fieldKey)
            }

        }
    }

    /**
     * Needs matrices, a priority key in valuesInForms, and non-empty urgency and impact. Example:
     * urgency High and impact Low matching a matrix entry sets that entry's priority, and no
     * matching entry clears priority. Each outcome emits set_field_action for priority here, plus
     * once more from updateValuesInForms when the value changes.
     */
    private fun executePriorityMatrix() {
        if (priorityMatrices.isNotEmpty() && valuesInForms.containsKey("priority")) {
            val requestUrgencyObject = valuesInForms["urgency"]
            val requestImpactObject = valuesInForms["impact"]
            if (requestUrgencyObject != null && requestImpactObject != null && requestUrgencyObject.isNotEmpty && requestImpactObject.isNotEmpty) {
                val priorityMatrix = priorityMatrices.firstOrNull {
                    (it.impact == requestImpactObject.addRequestObjectItem && it.urgency == requestUrgencyObject.addRequestObjectItem)
                }
                if (priorityMatrix != null) {
                    // A priority that rules have removed as an option is not set, and the current
                    // priority stays.
                    if (getRemovedValueOfFields("priority").any { priorityMatrix.priority == it }) {
                        return
                    }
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

    /**
     * Cascade of clears: a new site clears group and technician, a new group clears technician,
     * category clears subcategory and item, and subcategory clears item. Site and group clear only
     * when an id is stored, while category and subcategory clear unconditionally. A new requester
     * updates the account id and the product href.
     */
    private fun refreshDependencyFieldsInMap(fieldKey: String) {
        when (fieldKey) {
            "site" -> {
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
                setAccountId(selectedRequester?.account?.id)
            }
        }
    }

    /**
     * Missing ids, including the literal string null, become 0. Example: account 42 makes the
     * product href /accounts/42/_sold_products when products are account based.
     */
    fun setAccountId(accountId: String?) {
        if (accountId.isNullOrEmpty() || accountId == "null") {
            contactAccountId = "0"
        } else {
            contactAccountId = accountId
        }
        changeProductUrlInRequestFormData()
    }

    /**
     * Mutates the href on the product model's fieldMetaInfo in place, so the next product lookup
     * uses the new path; nothing happens when the form has no product field.
     */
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

    /**
     * A requester without an account passes null, which clears the account field.
     */
    fun setRequesterAccount() {
        updateValuesInForms("account", selectedRequester?.account)
    }

    /**
     * A file whose name is already in the list is ignored, but the update event is emitted either
     * way.
     */
    fun addToAttachmentList(item: AttachmentUIObject) {
        if (attachmentsList.none { it.fileName == item.fileName }) {
            attachmentsList.add(item)
        }
        emitFieldUpdate("attachments", "update_attachments")
    }

    /**
     * Removes every entry with the same file name.
     */
    fun deleteFromAttachmentList(item: AttachmentUIObject) {
        attachmentsList.removeIf { it.fileName == item.fileName }
        emitFieldUpdate("attachments", "update_attachments")
    }

    /**
     * Accepts a single item or takes the first element of a list. An empty list, or a first
     * element that is not an SCPBaseItem, gives null.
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
        // Key matching is exact except for attachment, which ignores case. Examples:
        // udf_fields.udf_sline_1 becomes udf_sline_1, resource.res_1.qstn_text_2 becomes
        // qstn_text_2, user.is_vip_user becomes is_vip_user, and editor.is_vip_user stays
        // unchanged.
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

    /**
     * Takes the status snapshot first, so askForStatusComment can tell whether the rules changed
     * the status. ON_FIELD_CHANGE requires a field key. Any other rule type only takes the
     * snapshot and asks for the comment; submit rules run from validateAndSubmitForm instead.
     */
    fun executeFormRules(ruleType: FafrRuleType, field: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            setPreviouslySelectedStatus()
            when(ruleType) {
                FafrRuleType.ON_FORM_LOAD -> {
                    executeOnFormLoadRules()
                }
                FafrRuleType.ON_FIELD_CHANGE -> {
                    executeOnFieldChangeRules(field!!)
                }
                else -> {
                }
            }
            askForStatusComment()
        }
    }

    /**
     * Runs on Dispatchers.Default. Because of onFormLoadRulesExecuted, a second ON_FORM_LOAD call
     * before a reload does not run the load rules again.
     */
    private suspend fun executeOnFormLoadRules() {
        withContext(Dispatchers.Default) {
            if (!onFormLoadRulesExecuted) {
                onFormLoadRules.forEach { model ->
                    executeRule(model, FafrRuleType.ON_FORM_LOAD)
                }
                onFormLoadRulesExecuted = true
            }
        }
    }

    /**
     * A rule fires when its onFieldChange key, after validateFieldKeys, equals the changed key.
     * Example: a rule on udf_fields.udf_pick_2 fires for udf_pick_2. Rules without an
     * onFieldChange key never match.
     */
    private suspend fun executeOnFieldChangeRules(field: String) {
        withContext(Dispatchers.Default) {
            val fieldChangeRules = onFieldChangeRules.filter { model ->
                model.onFieldChange?.let { validateFieldKeys(it) } == field
            }
            fieldChangeRules.forEach { model ->
                executeRule(model, FafrRuleType.ON_FIELD_CHANGE)
            }
        }
    }



    /**
     * Evaluates criteria in list order and passes the running result into each evaluator together
     * with the criterion, so the outcome depends on order and on logical operators. No criteria
     * means the actions always run; no actions means nothing is evaluated. Actions then run in
     * list order on the current thread.
     */
    private fun executeRule(fafrRule: FafrModel, fafrRuleType: FafrRuleType) {
        val actions = fafrRule.actions
        if (actions.isNullOrEmpty()) return
        var isCriteriaMatches = true
        val criteria = fafrRule.criteria
        if (!criteria.isNullOrEmpty()) {
            criteria.forEach { model: FFRCriteriaModel ->
                val criteriaField = validateFieldKeys(model.field)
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
                        // User criteria receive the user object for the key; on_behalf_of gets
                        // null from getSelectedUserObject.
                        isCriteriaMatches = requestFafrUtil.evaluateUserFieldsCriteria(
                            criteriaField, model, isCriteriaMatches, getSelectedUserObject(
                                criteriaField
                            ), checkIsEmpty(criteriaField)
                        )
                    }

                    "LOGGEDIN_USERID" -> {
                        // The logged-in id is compared as a number, and an id that does not parse
                        // gives null.
                        isCriteriaMatches = requestFafrUtil.evaluateNumericFieldCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.technicianId.toString().toDoubleOrNull(),
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "login_name" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.technicianName,
                            checkIsEmpty(criteriaField)
                        )
                    }

                    "USERNAME" -> {
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            authManager.technicianName,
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
                        // Selected assets or spaces come from the stored list items; an empty or
                        // missing value gives an empty list.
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
                        // The VIP flag comes from isSelectedIsVIPUser, which gives false for
                        // on_behalf_of.is_vip_user and for any missing user.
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
                        // Org roles come first, then users.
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
                        // Addresses are compared as one comma-joined string. Example: a@x and b@x
                        // become a@x,b@x.
                        val emailToCc = emailIdsToNotify.joinToString(",")
                        isCriteriaMatches = requestFafrUtil.evaluateStringFieldsCriteria(
                            model,
                            isCriteriaMatches,
                            emailToCc,
                            checkIsEmpty(criteriaField)
                        )
                    }
                    else -> {
                        // Generic fields are evaluated only when they are registered in
                        // updatedMandatoryStateOfFields. An unregistered or unrecognised key
                        // counts as a false criterion, combined with its logical operator, and is
                        // reported through handleExceptions.
                        isCriteriaMatches = if (updatedMandatoryStateOfFields.containsKey(criteriaField)) {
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
                                // UDFs are judged by their display type from the form properties,
                                // and a null type is passed through as is.
                                val displayType = getFieldProperties(criteriaField)?.displayType
                                requestFafrUtil.evaluateUdfFieldsCriteria(
                                    model,
                                    isCriteriaMatches,
                                    displayType,
                                    valuesInForms[criteriaField],
                                    checkIsEmpty(criteriaField)
                                )
                            }else if(criteriaField.contains("qstn_simple_") || criteriaField.contains("qstn_select_") || criteriaField.contains("qstn_check_")){
                                // Question fields are matched on their stored RequestFormData;
                                // text questions compare the string value.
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

        // Each action object is handled by the first key that matches in this order, so an object
        // with both hide_action and show_action only hides.
        if (isCriteriaMatches) {
            actions.forEach { action ->
                when {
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

    /**
     * Emits the action for each listed field, skipping non-editable fields so that rules cannot
     * hide or show them.
     */
    private fun executeRuleHideOrShowField(
        action: JsonObject,
        actionName: String
    ) {
        val actionObject = action.getAsJsonObject(actionName)
        val fieldList = getFieldListFromAction(actionObject)
        fieldList.forEach { field ->
            val fieldName = validateFieldKeys(field)
            if(nonEditableFields.contains(fieldName)) return@forEach
            emitFieldUpdate(fieldName, actionName)
        }
    }

    /**
     * Emits for the section key itself, and turns the resource action into a plain hide or show
     * for each model whose sectionHeaderKey equals it. Non-editable keys are not filtered here.
     */
    private fun executeRuleHideOrShowResource(
        action: JsonObject,
        actionName: String
    ) {
        val actionObject = action.getAsJsonObject(actionName)
        val fieldList = getFieldListFromAction(actionObject)
        fieldList.forEach { field ->
            val fieldName = validateFieldKeys(field)
            emitFieldUpdate(fieldName, actionName)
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

    /**
     * A non-mandate action emits only for fields that are not mandatory from the start, while a
     * mandate action always emits. Fields missing from requestFormData or non-editable are
     * skipped, and updateMandatoryState records the new state.
     */
    private fun executeRuleMandateOrNonMandateField(action: JsonObject) {
        val fieldList: List<String>
        val mandateAction: Boolean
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
            val fieldName = validateFieldKeys(field)
            if(nonEditableFields.contains(fieldName)) return@forEach
            val selectedRequestFormData = requestFormData.find { it.propertyKey == fieldName } ?: return@forEach
            when {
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

    /**
     * Reads the field array of an action object as plain strings; the keys still need
     * validateFieldKeys before use.
     */
    private fun getFieldListFromAction(actionObject: JsonObject): List<String> {
        val gson =
            GsonBuilder().serializeNulls().create()
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(actionObject.get("field"), listType)
    }

    /**
     * Maps an action object onto ActionPropertiesModel, whose field and listValues drive the
     * option and set-value handlers.
     */
    private fun getActionModel(actionObject: JsonElement): ActionPropertiesModel? {
        val gson =
            GsonBuilder().serializeNulls().create()
        val listType = object : TypeToken<ActionPropertiesModel>() {}.type
        return gson.fromJson(actionObject, listType)
    }
    /**
     * Adds or removes options for a Field
     */
    private fun executeRuleAddOrRemoveOption(action: JsonObject) {
        // Records each option change in optionsToAddOrRemove for later set-value checks. A remove
        // action also clears the current value when that value uses a removed option, and then
        // emits set_field_action for the field.
        val actionModel: ActionPropertiesModel?
        val isAddOption: Boolean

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

                    // Non-editable and unregistered fields are skipped entirely, and nothing is
                    // recorded for them.
                    if (fieldKey in nonEditableFields || fieldKey !in updatedMandatoryStateOfFields.keys) continue

                    val values = actionModel.listValues.toRequestFormItemArrayList()
                    // An action with no usable values is skipped and not recorded.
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

                    // The entry is recorded before the current value is checked, so later
                    // set-value rules see the removal even when nothing is cleared now.
                    optionsToAddOrRemove.add(action)

                    // Adding options never changes the current value.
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
                            // Priority is cleared only when the user or the load data owns it; a
                            // matrix-derived priority stays even if its option is removed.
                            if (isRequestPriorityEditedByUser) {
                                val formData = valuesInForms[fieldKey]
                                formData?.apply {
                                    if (addRequestObjectItem.isNotEmpty()) {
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
                            // Ids with the org role suffix are matched against org roles after the
                            // suffix is stripped; other ids are matched against users. The flag is
                            // ORed across values, so one removal is enough to emit.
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
                            // Checks, in order: a single object item matched by id, a string value
                            // matched by option name, a string list losing names, and an item list
                            // losing ids. Example: a stored list of 1, 2 and 3 with removed option
                            // 2 leaves 1 and 3 and emits.
                            if (fieldKey in valuesInForms.keys) {
                                val formData = valuesInForms[fieldKey]
                                formData?.apply {
                                    when {
                                        addRequestObjectItem.isNotEmpty() && values.any { addRequestObjectItem?.id == it.id } -> {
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

                    // Emitted only when the current value changed, so the view refreshes just
                    // those fields.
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
        // Priority is handled before the non-editable and registration checks, so a user-edited
        // priority is cleared even when it is non-editable. Each clear goes through
        // updateValuesInForms as a rule write, which also clears dependent fields.
        val valueOfAction = action.getAsJsonObject(actionName)
        val fields = getFieldListFromAction(valueOfAction)

        for (field in fields) {
            val fieldKey = validateFieldKeys(field)

            if (fieldKey == "priority") {
                if (isRequestPriorityEditedByUser) {
                    updateValuesInForms(
                        fieldKey = fieldKey,
                        addRequestData = null,
                        fromSetValueRule = true
                    )
                }
                continue
            } else if (fieldKey in nonEditableFields || fieldKey !in updatedMandatoryStateOfFields.keys) {
                continue
            }

            updateValuesInForms(
                fieldKey = fieldKey,
                addRequestData = null,
                fromSetValueRule = true
            )
        }
    }

    /**
     * Set Enabled or disable state of a Field
     */
    private fun executeRuleEnableOrDisableField(action: JsonObject, actionName: String) {
        // Only emits the action for the view; disabledFieldsByRule is not updated here.
        val valueOfAction = action.getAsJsonObject(actionName)
        val fields = getFieldListFromAction(valueOfAction)

        for (field in fields) {
            val fieldKey = validateFieldKeys(field)

            // update only those fields which are not marked as non-editable.
            if (fieldKey !in nonEditableFields) {

                emitFieldUpdate(fieldKey, actionName)
            }
        }
    }

    /**
     * Routes each listed field by kind: status, system objects, system dates, text fields, notify
     * emails, approvers, editor, UDFs, then resource fields. A field matching none of these, such
     * as requester, is left as it is. Non-editable and unregistered fields are skipped.
     */
    private fun executeRuleSetValueForField(actionJson: JsonObject, fafrRuleType: FafrRuleType) {

        val action = actionJson[SET_FIELD_ACTION]
        val actionModel: ActionPropertiesModel? = getActionModel(action)

        actionModel?.let { mActionModel ->
            for (field in mActionModel.field) {

                val fieldKey = validateFieldKeys(field)

                if (fieldKey in nonEditableFields) {
                    continue
                } else if (fieldKey !in updatedMandatoryStateOfFields.keys) {
                    continue
                }

                // if the value of a Field is not provided in Rule, then its value will be removed.
                if (isValueNotSpecifiedInAction(fieldKey, mActionModel.listValues)) {
                    // executeRuleClearField reads its field list from the same set_field_action
                    // object; the loop then moves on to the next field without setting a value.
                    executeRuleClearField(actionJson, SET_FIELD_ACTION)
                    continue
                }

                when {
                    fieldKey == "status" -> {
                        // Status bypasses updateValuesInForms: setValueForStatus writes
                        // requestStatus and emits directly.
                        setValueForStatus(field = fieldKey, fafrRuleType, mActionModel)
                        continue
                    }

                    fieldKey in scpRequestItemArray -> {
                        setValueForRequestElementArrayFields(
                            field = fieldKey,
                            fafrRuleType = fafrRuleType,
                            actionType = mActionModel
                        )
                        continue
                    }

                    fieldKey in scpDateArray -> {
                        setValueForScpDateArrayFields(
                            actionType = mActionModel,
                            field = fieldKey
                        )
                        continue
                    }

                    fieldKey == "impact_details" || fieldKey == "subject" || fieldKey == "update_reason" -> {

                        // Text fields take the action's value as one string.
                        updateValuesInForms(
                            fieldKey = fieldKey,
                            addRequestData = RequestFormData(
                                string = mActionModel.listValues.toStringItem()
                            ),
                            fromSetValueRule = true
                        )
                    }

                    fieldKey == "description" -> {

                        updateValuesInForms(
                            fieldKey = fieldKey,
                            addRequestData = RequestFormData(
                                string = mActionModel.listValues.toStringItem()
                            ),
                            fromSetValueRule = true
                        )
                    }

                    fieldKey == "email_ids_to_notify" -> {
                        // Passed as a string list, so updateValuesInForms splits commas and
                        // replaces the whole notify list.
                        updateValuesInForms(
                            fieldKey = fieldKey,
                            addRequestData = mActionModel.listValues.toStringArrayList(),
                            fromSetValueRule = true
                        )
                        continue
                    }

                    fieldKey == "service_approvers" -> {
                        setValueForServiceApprover(mActionModel)
                        continue
                    }

                    fieldKey == EDITOR -> {
                        // The editor is set only when the value carries a non-blank name. This
                        // bypasses updateValuesInForms, so no dependency or equality check runs.
                        mActionModel.listValues.toSCPUser()?.let {
                            if (isValidForSetValueAction(it)) {
                                selectedEditor = it
                                emitFieldUpdate(fieldKey, SET_FIELD_ACTION)
                            }
                        }
                        continue
                    }

                    fieldKey.contains(UDF_) -> {
                        // Any key containing udf_ goes through setValueForUdfFields, which handles
                        // it by display type.
                        setValueForUdfFields(field = fieldKey, actionType = mActionModel)
                        continue
                    }

                    isResourceField(fieldKey) -> {
                        setValueForUdfFields(field = fieldKey, actionType = mActionModel, true)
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
        // A non-array value, such as a single object, counts as specified. Examples: [0], or a
        // single string 0, counts as not specified, while [5] and [0,1] count as specified. Text
        // and date fields are never treated as missing here.
        val fieldType = getFieldProperties(fieldKey)
        return if ((fieldType?.isSelectableField() == true
                    || fieldType?.isMultipleSelectableField() == true)
        ) {
            when {
                fieldJson == null || fieldJson.isJsonNull -> {
                    true
                }

                fieldJson.isJsonArray.not() -> {
                    false
                }

                fieldJson.asJsonArray.isEmpty -> {
                    // since value is not provided in action property. Set it to default value.
                    true
                }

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

    /**
     * Priority is refused outright unless it is user-owned. site, group and technician go to their
     * own helpers instead of the option-removal check, and their callers check
     * getRemovedValueOfFields first. Other fields go through canSetValueForFieldInternal.
     */
    private fun canSetValueForField(field: String, dataToSet: SCPItem): Boolean {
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
                groupId?.let {
                    groupPresentInGivenSite(siteId = siteId, groupId = it)
                } ?: true
            }

            "technician" -> {
                val technicianId = dataToSet.id
                val siteId = valuesInForms["site"]?.addRequestObjectItem?.id
                val groupId = valuesInForms["group"]?.addRequestObjectItem?.id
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
        // Unlike getRemovedValueOfFields, later add actions do not restore an option here.
        // Example: removing option 7 and then adding option 7 still blocks 7. Options without a
        // valid id are ignored.
        val valuesToRemove = HashSet<String>()

        optionsToAddOrRemove.filter { it.field == field && it.operation != "add" }.let {
            for (action in it) {
                for (removeOption in action.options) {
                    if (removeOption != null) {
                        if (removeOption.isValidID()) {
                            valuesToRemove.add(removeOption.id!!)
                        }
                    }
                }
            }
        }

        return !valuesToRemove.contains(dataToSet.id)
    }

    /**
     * Sets the value of a UDF field from a form rule action, based on the field's display type.
     *
     * @param field Field key
     * @param actionType Action holding the value(s) to set
     */
    private fun setValueForUdfFields(
        field: String, actionType: ActionPropertiesModel, isRafBuild: Boolean = false
    ) {
        // Fields without properties are skipped. Text types take the first string; checkbox and
        // multi-select store the listed items minus the options removed by rules; radio and pick
        // list store the first remaining item, or empty; date time stores the first string with
        // its display text; reference entity stores the first item's id and name. Other types are
        // ignored.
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
                val value = actionType.listValues.toStringArrayList().takeIf { it.isNotEmpty() }?.get(0)
                updateValuesInForms(
                    field, RequestFormData(
                        string = value
                    ), fromSetValueRule = true
                )
            }
            // Checkbox | Multiselect
            DisplayType.isCheckBox(displayType) || DisplayType.isMultiSelect(displayType) -> {
                val values = actionType.listValues.toRequestFormItemArrayList()
                updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, values)
                updateValuesInForms(
                    field, RequestFormData(
                        addRequestListItem = values
                    ), fromSetValueRule = true
                )
            }

            // Radio Button | Pick List
            DisplayType.isRadioButton(displayType) ||DisplayType.isPickList(displayType) -> {
                val values = actionType.listValues.toRequestFormItemArrayList()
                updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, values)
                updateValuesInForms(
                    field, if (values.isNotEmpty()) RequestFormData(
                        addRequestObjectItem = values[0]
                    ) else RequestFormData(), fromSetValueRule = true
                )
            }

            // Date Time
            DisplayType.isDateTime(displayType) -> {
                val value = actionType.listValues.toStringArrayList().takeIf { it.isNotEmpty() }?.get(0)
                updateValuesInForms(
                    field, RequestFormData(
                        udfDataItem = SCPUDfItem(SCPUtil.getDateString(value), value)
                    ), fromSetValueRule = true
                )
            }

            // Reference Entity
            DisplayType.isReferenceEntity(displayType) -> {
                val value = actionType.listValues.toRequestFormItem()
                value?.let {
                    updateValuesInForms(
                        field, RequestFormData(
                            requestUdfReferenceEntity = RequestUdfReferenceEntity(
                                value.id,
                                value.name,
                                null
                            )
                        ), fromSetValueRule = true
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
        // Each value is stored in turn, so with several values the last one wins, and an empty
        // value clears the field. Display text is rebuilt from the raw value.
        val listValues = actionType.listValues

        if (listValues == null) return

        val values = listValues.toUdfDataArrayList()

        if (values.isNullOrEmpty()) return

        for (value in values) {
            if (value.isEmpty()) {
                updateValuesInForms(
                    field, RequestFormData(), fromSetValueRule = true
                )
            } else {
                value.displayValue = SCPUtil.getDateString(value.value)
                updateValuesInForms(
                    field, RequestFormData(
                        udfDataItem = value
                    ), fromSetValueRule = true
                )
            }
        }
    }

    private fun setValueForRequestElementArrayFields(
        field: String,
        fafrRuleType: FafrRuleType,
        actionType: ActionPropertiesModel
    ) {
        // status, item, group and subcategory need name parsing or extra checks; the other system
        // fields use the plain path.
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

    /**
     * The rule name is either Group or Group >> Site. Example: Network >> HQ sets group Network
     * only when the selected site name is HQ, while a plain Network is set regardless of site.
     * Removed options and canSetValueForField can still block it.
     */
    private fun setValueForGroup(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = actionType.listValues.toRequestFormItem()
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            val categoryAndSubCategoryWithGroup = dataToSet.name?.split(">>")
            if (categoryAndSubCategoryWithGroup?.size == 1) {
                if (getRemovedValueOfFields(field).contains(dataToSet)) {
                    return
                }
                val groupDataToSet = SCPItem(id = dataToSet.id, name = categoryAndSubCategoryWithGroup[0].trim())
                if (canSetValueForField(field, groupDataToSet)) {
                    updateValuesInForms(
                        fieldKey = field,
                        addRequestData = RequestFormData(addRequestObjectItem = groupDataToSet),
                        fromSetValueRule = true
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
                            fieldKey = field,
                            addRequestData = RequestFormData(addRequestObjectItem = groupDataToSet),
                            fromSetValueRule = true
                        )
                    }
                }
            }
        }
    }

    /**
     * The rule name has the form Subcategory >> Category. Example: Printer >> Hardware sets
     * subcategory Printer only when the selected category is named Hardware, ignoring case; with
     * no category, nothing is set.
     */
    private fun setValueForSubCategory(
        field: String,
        actionType: ActionPropertiesModel
    ) {
        val dataToSet = actionType.listValues.toRequestFormItem()
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            val categoryWithSubCategoryName = dataToSet.name?.split(">>")
            if (categoryWithSubCategoryName != null) {
                if (valuesInForms.containsKey("category")) {
                    val selectedCategoryName = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (selectedCategoryName.equalsIgnoreCase(categoryWithSubCategoryName[1].trim())) {
                        if (getRemovedValueOfFields(field).contains(dataToSet)) {
                            return
                        }
                        val subCategoryDataToSet = SCPItem(id = dataToSet.id, name = categoryWithSubCategoryName[0].trim())
                        if (canSetValueForField(field, subCategoryDataToSet)) {
                            updateValuesInForms(
                                fieldKey = field,
                                addRequestData = RequestFormData(addRequestObjectItem = subCategoryDataToSet),
                                fromSetValueRule = true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The rule name has the form Item >> Subcategory >> Category. Example: Toner >> Printer >>
     * Hardware sets item Toner only when both the selected subcategory and the selected category
     * names match, ignoring case.
     */
    private fun setValueForItem(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = actionType.listValues.toRequestFormItem()
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            val itemWithCategoryAndSubCategoryName = dataToSet.name?.split(">>")
            if (itemWithCategoryAndSubCategoryName != null) {
                val selectedSubCategoryName = valuesInForms["subcategory"]?.addRequestObjectItem?.name
                if (selectedSubCategoryName.equalsIgnoreCase(itemWithCategoryAndSubCategoryName[1].trim())
                ) {
                    val selectedCategoryName = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (selectedCategoryName.equalsIgnoreCase(itemWithCategoryAndSubCategoryName[2].trim())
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
                                fieldKey = field,
                                addRequestData = RequestFormData(addRequestObjectItem = groupDataToSet),
                                fromSetValueRule = true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain path for single-object system fields: a named value that rules have not removed and
     * that canSetValueForField does not refuse is stored through updateValuesInForms.
     */
    private fun setValueForRequestElementArrayField(
        actionType: ActionPropertiesModel,
        field: String
    ) {
        val dataToSet = actionType.listValues.toRequestFormItem()
        if (dataToSet != null && isValidForSetValueAction(dataToSet)) {
            // Values removed by a remove-option action are not set.
            if (getRemovedValueOfFields(field).contains(dataToSet)) {
                return
            }
            if (canSetValueForField(field, dataToSet)) {
                updateValuesInForms(
                    fieldKey = field,
                    addRequestData = RequestFormData(addRequestObjectItem = dataToSet),
                    fromSetValueRule = true
                )
            }
        }
    }

    /**
     * Writes requestStatus directly and emits, so no equality check, matrix or field-change rule
     * runs. For load and submit rules, a fixed text is also stored in status_change_comments,
     * which fills that field for the emptiness check in askForStatusComment.
     */
    private fun setValueForStatus(
        field: String,
        fafrRuleType: FafrRuleType,
        actionType: ActionPropertiesModel
    ) {
        val statusToSet = actionType.listValues.toRequestStatusObject()
        if (statusToSet != null && isValidForSetValueAction(statusToSet)) {
            val dataToSet = SCPItem(id = statusToSet.id, name = statusToSet.name)

            if (getRemovedValueOfFields(field).contains(dataToSet)) {
                return
            }
            if (canSetValueForField(field, dataToSet)) {
                requestStatus = statusToSet
                emitFieldUpdate(field, "set_field_action")
                if (fafrRuleType == FafrRuleType.ON_FORM_LOAD || fafrRuleType == FafrRuleType.ON_FORM_SUBMIT) {
                    val commentDetails = "Status is updated through form rule."
                    updateValuesInForms(
                        fieldKey = "status_change_comments",
                        addRequestData = RequestFormData(string = commentDetails),
                        fromSetValueRule = true
                    )
                }
            }
        }
    }

    /**
     * Null or empty listValues gives an empty list, which clears all approvers. Org role ids lose
     * the _orgRoleId suffix, and entries with blank names are dropped.
     */
    private fun setValueForServiceApprover(actionType: ActionPropertiesModel){
        val type = object : TypeToken<List<SCPItem>>() {}.type
        val dataToSet : List<SCPItem> = Gson().fromJson<List<SCPItem>>(actionType.listValues, type) ?: emptyList()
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
            fieldKey = "service_approvers",
            addRequestData = serviceApprover,
            fromSetValueRule = true
        )
    }

    /**
     * Replays optionsToAddOrRemove in order. Example: removing A and B and then adding A leaves B,
     * while an add before any remove has nothing to undo. Empty options are ignored.
     */
    private fun getRemovedValueOfFields(field: String): ArrayList<SCPBaseItem> {
        val removedValues = ArrayList<SCPBaseItem>()
        val fieldBasedOptionsToAddOrRemove = optionsToAddOrRemove.filter { it.field == field }
        for (option in fieldBasedOptionsToAddOrRemove) {
            if (option.operation  == "add") {
                for (rule in option.options) {
                    if (rule.isNotEmpty() && removedValues.containsItem(rule)) {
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


    /**
     * Drops from the values every option that a remove action listed for the field. Add actions do
     * not put them back, so the order of actions does not matter here.
     */
    private fun updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(
        field: String,
        dataToSet: ArrayList<SCPItem>
    ) {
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
     * A value is usable only when it has a non-blank name; null counts as unusable.
     */
    private fun isValidForSetValueAction(dataToSet: SCPBaseItem?) : Boolean{
        return !dataToSet?.name.isNullOrBlank()
    }


    /**
     * Emptiness as seen by rule criteria and the mandatory check. Dedicated fields check their own
     * state; other keys check the stored value, and a key with no entry counts as empty.
     */
    private fun checkIsEmpty(field: String) = when (field) {
        "attachment", "attachments" -> attachmentsList.isEmpty()
        "requester" -> selectedRequester == null
        "roles" -> authManager.loggedInUserRolesList.isEmpty()
        "login_name", "USERNAME" -> authManager.technicianName.isNullOrBlank()
        "email_id" -> selectedRequester?.emailId.isNullOrBlank()
        "jobtitle" -> selectedRequester?.jobTitle.isNullOrBlank()
        "LOGGEDIN_USERID" -> authManager.technicianId.toString().isNullOrBlank()
        "email_ids_to_notify" -> emailIdsToNotify.isEmpty()
        "department" -> selectedRequester?.department.isNullOrEmpty()
        "editor" -> selectedEditor == null
        "status" -> requestStatus?.name.isNullOrBlank()
        "approval_status" -> approvalStatus == null
        else -> valuesInForms[field]?.let {
            it.isEmpty
        } ?: true
    }

    /**
     * Accepts a stored RequestFormData string or a plain String such as jobtitle or email_id;
     * anything else gives null.
     */
    private fun getStringValuesInForm(fieldKey: String): String? {
        var result: String? = null
        val fieldValue = getValueInFormsForField(fieldKey)
        if (fieldValue is RequestFormData) {
            result = fieldValue.string
        }
        else if(fieldValue is String){
            result = fieldValue
        }
        return result
    }

    /**
     * logged_in_user is built from the login id and name; on_behalf_of and any other key give
     * null.
     */
    private fun getSelectedUserObject(criteriaField: String): SCPUserItem? {
        return when (criteriaField) {
            "requester" -> selectedRequester
            "editor" -> selectedEditor
            "logged_in_user" -> SCPUserItem(
                id = authManager.technicianId.toString(),
                name = authManager.technicianName
            )
            else -> null
        }
    }

    /**
     * Any other key, including on_behalf_of.is_vip_user, gives false.
     */
    private fun isSelectedIsVIPUser(criteriaField: String): Boolean {
        return when (criteriaField) {
            "is_vip_user" -> selectedRequester?.isVipUser ?: false
            "editor.is_vip_user" -> selectedEditor?.isVipUser ?: false
            else -> false
        }
    }

    /**
     * department comes from the selected requester, status and approval_status come from their own
     * properties, and other keys come from the stored object item.
     */
    private fun getSelectedSystemObjectField(criteriaField: String): SCPBaseItem? {
        return when (criteriaField) {
            "department" -> selectedRequester?.department
            "status" -> requestStatus
            "approval_status" -> approvalStatus
            else -> valuesInForms[criteriaField]?.addRequestObjectItem
        }
    }

    fun validateAndSubmitForm() {
        // Pending uploads go first; the form is submitted once every attachment is uploaded
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            uploadAttachments()
            return
        } else {
            // Submit rules run here on Main, not on Dispatchers.Default. Each failing check emits
            // stop_loading with an empty key instead of submitting.
            viewModelScope.launch() {
                // On edit the status snapshot is taken first, so submit rules that change the
                // status lead to the comment check.
                if (isEdit()) {
                    setPreviouslySelectedStatus()
                }
                onFormSubmitRules.forEach {
                    executeRule(it, FafrRuleType.ON_FORM_SUBMIT)
                }
                // The order is: a required status comment, then mandatory fields, then date order
                // and notify addresses; the first failure stops the submit.
                if (!askForStatusComment(true)) {
                    if (!shouldFillMandatoryFields()) {
                        // do submit form api
                        if (validateSystemDateFields()) {
                            submitForm()
                        } else {
                            emitFieldUpdate("", "stop_loading")
                        }
                    } else {
                        emitFieldUpdate("", "stop_loading")
                    }
                } else {
                    emitFieldUpdate("", "stop_loading")
                }
            }
        }
    }

    // attachment for request apis
    private fun uploadAttachments() {
        // Uploads one pending file per call. Each response leads back here through
        // submitFormAfterUploadingAttachment until nothing is pending, and then
        // validateAndSubmitForm runs again. Without network nothing is posted.
        if (attachmentsList.all { it.dataAfterUploading != null }) {
            submitFormAfterUploadingAttachment()
            return
        }

        viewModelScope.launch() {
            if (isNetworkAvailable()) {
                formUpdateLiveData.postLoading()
                val attachmentsToUpload =
                    attachmentsList.filter { it.dataAfterUploading == null }
                // Takes the first pending file and stores its index, so the response can find the
                // same entry.
                val attachmentToBeUploaded = attachmentsToUpload[0]
                val uploadFileBody = FileCompat.getMultiPartBodyPart(application, attachmentToBeUploaded.uri!!)
                attachmentToBeAddedPosition = attachmentsList.indexOf(attachmentToBeUploaded)
                attachmentsRepository.uploadAttachment(
                    "requests",
                    uploadFileBody
                )
                    .run {
                        when (this.state) {
                            NetworkStatus.SUCCESS -> {
                                if (this.data is AttachmentResponse) {
                                    this.data.attachment?.let {
                                        attachmentsList[attachmentToBeAddedPosition].dataAfterUploading =
                                            it
                                    }
                                    submitFormAfterUploadingAttachment()
                                }
                            }
                            NetworkStatus.ERROR -> {
                                // A failed file is removed from the list, so the loop ends instead
                                // of retrying it. The error is posted before the remaining files
                                // continue.
                                attachmentsList.removeAt(attachmentToBeAddedPosition)
                                formUpdateLiveData.postError(
                                    this.exception,
                                    "api/v3/attachments/upload"
                                )
                                submitFormAfterUploadingAttachment()
                            }
                            else -> {}
                        }
                    }
            }
        }
    }

    /**
     * Loops between upload and submit: pending files go to uploadAttachments; otherwise the whole
     * validation runs.
     */
    private fun submitFormAfterUploadingAttachment() {
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            uploadAttachments()
        } else {
            validateAndSubmitForm()
        }
    }

    // ---------------------------------- attachment for requests apis code end----------------------

    // ---------------------------------- form submit code start --------------------
    fun submitForm() {
        // The response is posted whatever its state, and the view reads success or error from
        // formUpdateLiveData. Without network nothing is posted.
        viewModelScope.launch() {
            if (isNetworkAvailable()) {
                formUpdateLiveData.postLoading()
                val params = getSubmitRequestFormInputData()
                val requestFormResponse = repository.onRequestFormSubmit(requestId, params)

                if (requestFormResponse.data is RequestDetailsResponseModel) {
                    if (requestFormResponse.state == NetworkStatus.SUCCESS) {
                    }
                }
                formUpdateLiveData.postValue(requestFormResponse)
            }
        }
    }

    /**
     * Requires setupDb first, since requestDao is dereferenced with !!. The insert runs on the IO
     * scheduler.
     */
    fun addRequestToDb(request: RequestListResponse.Request) {
        compositeDisposable.add(
            requestDao!!.insertRequest(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    object : DisposableCompletableObserver() {
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }
                    }
                )
        )
    }

    /**
     * Binds the request DAO; it must be called before addRequestToDb.
     */
    fun setupDb() {
        db = DatabaseManager.getInstance(getApplication<Application>())
        requestDao = db?.requestDao()
    }
    /**
     * Always emits set_field_action, even when the value was already empty. Generic keys are
     * replaced by an empty RequestFormData rather than removed, so the key stays and is later
     * submitted as null or an empty list.
     */
    fun clearValueForField(fieldKey: String) {
        when (fieldKey) {
            "email_ids_to_notify" -> {
                emailIdsToNotify.clear()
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
                valuesInForms[fieldKey] = RequestFormData()
            }
        }
        emitFieldUpdate(fieldKey, "set_field_action")
    }

    /**
     * Builds the submit JSON. An unchanged status clears both comment fields first. Values then
     * split into udf_fields, resources grouped by section, and top-level keys. Requester, editor,
     * status, attachments, the notify list, template and approvers are added from dedicated state.
     * Keys not on the form, and on edit the non-editable keys, are removed last.
     */
    private fun getSubmitRequestFormInputData(): String {
        val initialRequestDetail = initialRequestDetail!!
        // Comparing with the initial status decides whether comments are sent; clearing them also
        // emits set_field_action for each one.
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
                // A resource value with no section header is dropped.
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
                            // closure_comments and status_change_comments are sent only on edit
                            // and exclude each other; whichever entry comes later in map iteration
                            // wins.
                            getRequestInputDataEntry(entry)?.let {
                                requestObject["closure_info"] = mapOf("closure_comments" to it)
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
                        // Priority is sent, even as null, only when it is user-owned; otherwise
                        // the key is left out.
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
                        // requester is skipped here and rebuilt below from selectedRequester.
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

        // Uploaded entries are sent by id only, and entries without an uploaded id are left out.
        // When the initial detail had attachments and the list is now empty, an empty array is
        // sent.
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
                if (initialRequestDetail?.containsKey("has_attachments") == true
                    && initialRequestDetail?.get("has_attachments")?.asBoolean == true
                    && attachmentsList.isEmpty()
                ) {
                    requestObject["attachments"] = arrayListOf<String>()
                }
            }
        }
        // requester is always sent, with a null id when none is selected.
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
            requestFormData.firstOrNull { it.propertyKey == "email_ids_to_notify" }
        if (emailIdsToNotifyField != null) {
            requestObject["email_ids_to_notify"] = emailIdsToNotify
        }
        // template and service approvers go only into a new request.
        if (!isEdit()) {
            requestObject["template"] = mutableMapOf<String, String?>(
                "id" to templateId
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
        // Exceptions to the removal: the comment keys are handled where their entries are added,
        // resolution stays while canUpdateResolution holds, and update_reason stays on edit.
        // Example: a leftover assets value from asset details is dropped when the form has no
        // assets field.
        val requestFormDataKeySet = requestFormData.map { it.propertyKey }.toSet()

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
            // On edit, non-editable keys are removed after everything else, even if rules set
            // them.
            for (key in nonEditableFields) {
                requestObject.remove(key)
            }
        }

        val finalRequestObject = mutableMapOf<String, Any>(
            "request" to requestObject
        )
        // Nulls are serialized, so cleared fields go out as null, and the naming policy leaves map
        // keys as written. The output is a request object that wraps everything built above.
        val gson = GsonBuilder().disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).setPrettyPrinting()
            .serializeNulls().create()
        return gson.toJson(finalRequestObject)
    }

    /**
     * The first matching branch wins: date UDF, selectable, multi-select, object item, item list,
     * UDF item, boolean, string, string list, reference entity, else null. Example: resolution
     * text done becomes a map of content to done, and qstn_ text becomes a map of value to the
     * text.
     */
    private fun getRequestInputDataEntry(
        entry: Map.Entry<String, RequestFormData>,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        val fieldProperties = getFieldProperties(entry.key)
        return when {
            isDateUdf && entry.value.udfDataItem.isNotNullOrEmpty() -> inputDataUtils.getInputDataValueForPickList(
                item = inputDataUtils.getInputDataMapForFormValues(entry.value.udfDataItem!!),
                isUdf = isUdf, isDateUdf = true
            )

            fieldProperties?.isSelectableField() == true -> {
                // For a UDF, when buildNumberValue is below 14900, the input helpers encode the
                // value in the UDF style.
                val isUsingUDF =
                    isUdf && authManager.buildNumberValue < 14900L
                when {
                    entry.value.addRequestObjectItem.isNotNullOrEmpty() -> {
                        inputDataUtils.getInputDataValueForPickList(
                            item = inputDataUtils.getInputDataMapForFormValues(
                                entry.value.addRequestObjectItem!!, acceptMinusValuesInId = entry.key == "site"
                            ), isUdf = isUsingUDF
                        )
                    }

                    entry.value.udfDataItem.isNotNullOrEmpty() -> {
                        inputDataUtils.getInputDataValueForPickList(
                            inputDataUtils.getInputDataMapForFormValues(entry.value.udfDataItem!!),
                            isUdf = isUsingUDF
                        )
                    }

                    else -> {
                        if (isUdf && !entry.value.string.isNullOrBlank())
                            entry.value.string
                        else null
                    }
                }
            }

            fieldProperties?.isMultipleSelectableField() == true -> {
                if (entry.value.addRequestListItem?.isNotEmpty() == true) {
                    // When buildNumberValue is below 14900, UDF lists are flattened to strings by
                    // getInputDataValuesForUDF; otherwise each item becomes a map.
                    val inputDataList: List<Any> = if (authManager.buildNumberValue < 14900L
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
                    entry.value.listOfStrings?.takeIf { it.isNotEmpty() } ?: emptyList<String>()
                }
            }

            entry.value.addRequestObjectItem.isNotNullOrEmpty() -> {
                inputDataUtils.getInputDataValueForPickList(
                    item = inputDataUtils.getInputDataMapForFormValues(
                        entry.value.addRequestObjectItem!!, acceptMinusValuesInId = entry.key == "site"
                    ), isUdf = isUdf
                )
            }

            entry.value.addRequestListItem?.isNotEmpty() == true -> {
                if (authManager.buildNumberValue < 14900L && isUdf) {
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
     * Flattens each item's name, id, display_value and value, in that order and skipping nulls,
     * into one list. Example: an item named A with id 1 gives A, 1.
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
     * isFieldFilledForMandateCase returns true when the field is empty, so true here means a
     * required value is missing. Initially mandatory fields are checked first, in form order, then
     * rule-mandatory fields not hidden by rules; only the first missing field is reported.
     */
    private fun shouldFillMandatoryFields(): Boolean {
        for (model in requestFormData.filter { it.initialMandatoryState }) {
            val fieldKey = validateFieldKeys(model.propertyKey)
            if (model.initialMandatoryState && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
        }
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

    /**
     * Stops at the first failing check and reports it with date_validation_failed or
     * invalid_email_id.
     */
    private fun validateSystemDateFields(): Boolean {
        if (valuesInForms.containsKey("scheduled_end_time") && valuesInForms["scheduled_end_time"]!!.isNotEmpty && !checkPriorToScheduledStartTime()) {
            emitFieldUpdate("scheduled_end_time", "date_validation_failed")
            return false
        }
        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"]!!.isNotEmpty && !checkResponseDueByTime()) {
            emitFieldUpdate("first_response_due_by_time", "date_validation_failed")
            return false
        }
        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"]!!.isNotEmpty && !checkDueByTime()) {
            emitFieldUpdate("due_by_time", "date_validation_failed")
            return false
        }
        for (emailId in emailIdsToNotify) {
            if (!emailId.isValidEmailId()) {
                emitFieldUpdate("email_ids_to_notify", "invalid_email_id")
                return false
            }
        }
        return true
    }

    /**
     * The end must be strictly after the start. Example: a start of 100 and an end of 100 fails.
     * Missing or unparsable values pass.
     */
    private fun checkPriorToScheduledStartTime(): Boolean {
        if (valuesInForms.containsKey("scheduled_start_time") && valuesInForms["scheduled_start_time"]!!.isNotEmpty) {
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
     * Created must not be after first response, and first response must not be after due by; equal
     * times pass. Example: created 500 and first response 400 fails.
     */
    private fun checkResponseDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"]!!.isNotEmpty) {
            val createdTime = valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (createdTime != null && responseDueByTime != null && createdTime > responseDueByTime) {
                return false
            }
        }
        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"]!!.isNotEmpty) {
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
     * Due by must not be before created or before first response; equal times pass.
     */
    private fun checkDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"]!!.isNotEmpty) {
            val createdTime = valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime = valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            if (createdTime != null && dueByTime != null && createdTime > dueByTime) {
                return false
            }
        }
        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"]!!.isNotEmpty) {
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
     * Returns true when it emitted a popup or error, and callers treat that as blocking. Without
     * an initial detail or initial status it returns false. An unchanged status clears both
     * comments. Otherwise a comment is asked for only when requestStatus differs from
     * previouslySelectedRequestStatus, and only for a stopped status, for a closed or resolved one
     * with closeComment on, or on edit with statusChangeComment on.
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
        // Back at the initial status no comment is needed, so both comment fields and the snapshot
        // are cleared.
        if (initialStatus == requestStatus) {
            //Reset the close comment and status change comment if the status has not changed
            clearValueForField("status_change_comments")
            clearValueForField("closure_comments")
            previouslySelectedRequestStatus = null
            return false
        } else {
            // After a rule replaced the status, an empty status skips the comment, while a real
            // status continues once and clears the flag.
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
            // Flags come from the selected status or, when they are missing there, from the
            // allowed status with the same id.
            val isStoppedStatus =
                (requestStatus?.inProgress == true && requestStatus?.stopTimer == true)
                        || (requestStatusObject?.inProgress == true && requestStatusObject?.stopTimer == true)
            val isClosedStatus = if (requestStatus?.internalName?.isNotBlank() == true) {
                requestStatus!!.internalName!!.equalsIgnoreCase("closed") ||
                        requestStatus!!.internalName!!.equalsIgnoreCase("Resolved")
            } else {
                (requestStatusObject?.internalName?.let { it.equalsIgnoreCase("closed") } ?: false) ||
                        (requestStatusObject?.internalName?.let { it.equalsIgnoreCase("Resolved") } ?: false)
            }
            if (isStoppedStatus
                || ((isClosedStatus && AppDelegate.appDelegate.authenticationManager.closeComment)
                        || (AppDelegate.appDelegate.authenticationManager.statusChangeComment && isEdit()))
            ) {
                // closure_comments is used for closed or resolved statuses when closeComment is
                // on; every other case asks for status_change_comments.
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
                // On submit, an existing comment lets the submit continue; outside submit the
                // event is always emitted and true is returned.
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
     * Takes a snapshot only when none exists, copying the status into a new SCPStatusObject, so
     * the snapshot survives several rule runs until askForStatusComment resets it.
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

    /**
     * With a model, its resource flags and prefixes decide. With only a key, a res_ or qstn_
     * prefix or the matching model's flags decide.
     */
    fun isResourceField(fieldKey: String, field: RequestDetailsUIModel? = null): Boolean {
        if (field != null) {
            return field.isResource || field.propertyKey.startsWith("res_") || field.propertyKey.startsWith("qstn_") || field.fieldMetaInfo?.isResourceQuestion == true
        }
        if (fieldKey.startsWith("qstn_") || fieldKey.startsWith("res_")) {
            return true
        }
        return requestFormData.firstOrNull { it.propertyKey == fieldKey }?.isResource == true
                || requestFormData.firstOrNull { it.propertyKey == fieldKey }?.fieldMetaInfo?.isResourceQuestion == true
    }

    /**
     * Section header of the field, used to group resource values on submit.
     */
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

    /**
     * Requesters cannot update resolution, and technicians need the modify resolution permission.
     */
    fun canUpdateResolution(): Boolean {
        return !SCPUtil.isRequesterLogin() && authManager.canModifyResolution()
    }

    private fun canSetValueForSite(siteId: String?): Boolean {
        return true
    }

    private fun groupPresentInGivenSite(siteId: String?, groupId: String): Boolean {
        return true
    }

    private fun technicianPresentInGivenSiteAndGroup(
        siteId: String?,
        groupId: String?,
        technicianId: String
    ): Boolean {
        return true
    }

    /**
     * Site counts as empty when it holds a placeholder id or name, so placeholder sites fail the
     * mandatory check. Example: id -1 or the name Not in any site reads as empty. Other fields use
     * checkIsEmpty.
     */
    private fun isFieldFilledForMandateCase(fieldKey: String): Boolean {
        return if (fieldKey == "site") {
            if (checkIsEmpty(fieldKey)) {
                true
            } else {
                // Check if SITE has default value. If default, treat as empty
                val valueObj = valuesInForms[fieldKey]?.addRequestObjectItem
                if (valueObj.isNullOrEmpty() || valueObj?.id == "-1" || valueObj?.name == "-1" || valueObj?.name == "Not associated to any site" || valueObj?.name == "Not assigned" || valueObj?.name == "Not in any site") {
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

/**
 * Matched as a substring against keys in executeRuleSetValueForField, so any key containing udf_
 * goes to setValueForUdfFields.
 */
private const val UDF_ = "udf_"
private const val EDITOR = "editor"
/**
 * The same suffix that initiateValueInForm and setValueForServiceApprover strip inline.
 */
private const val ORG_ROLE_ID_SUFFIX = "_orgRoleId"
/**
 * Action name emitted when a value changes; it is also the key under which set-value rules carry
 * their payload.
 */
private const val SET_FIELD_ACTION = "set_field_action"
