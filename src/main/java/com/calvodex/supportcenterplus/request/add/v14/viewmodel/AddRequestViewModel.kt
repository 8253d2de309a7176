package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.InputDataUtils
import com.calvodex.supportcenterplus.request.add.v14.common.RequestFafrUtil
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentsRepository
import com.calvodex.supportcenterplus.request.add.v14.model.FafrAddOptionRemoveOption
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatrix
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import java.util.TreeSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AddRequestViewModel(application: Application) : BaseRequestFormViewModel(application) {

    private val application: Application = application

    private var updateReasonProperties: FieldProperties? = null
    private var resolutionProperties: FieldProperties? = null

    private var onFormLoadRulesExecuted = false
    private var isSelectedRequestStatusRemovedByRule = false
    private var attachmentToBeAddedPosition = 0
    var contactAccountId = "0"

    var requestStatus: SCPStatusObject? = null
    var previouslySelectedRequestStatus: SCPStatusObject? = null
    var isAccountBasedProduct: Boolean = false

    /**
     * This is evaluated once, when the view model is constructed, so it reflects whatever request
     * id getRequestId() returns at that moment and is not recomputed if the id changes later.
     */
    var canAddAttachment: Boolean = !isEdit()
    val authManager = AppDelegate.getAppDelegate().authenticationManager

    private var approvalStatus: SCPStatusObject? = null

    private val attachmentsRepository by lazy {
        AttachmentsRepository()
    }

    private val formLoadLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
    override fun getFormLoadLiveData(): MutableLiveData<NetWorkResponseResource> = formLoadLiveData

    val formUpdateLiveData: SingleLiveEvent<NetWorkResponseResource> = SingleLiveEvent()

    val emailSuggestionsLiveData: SingleLiveEvent<Pair<String, TreeSet<String>>> = SingleLiveEvent()

    val inputDataUtils = InputDataUtils()
    private val statusAllowedValues = arrayListOf<SCPStatusObject>()
    private val valuesInForms: MutableMap<String, RequestFormData> = HashMap()

    /**
     * A null or blank request id means a new request is being added rather than an existing one
     * edited.
     */
    fun isEdit() = !getRequestId().isNullOrBlank()

    val selectedServiceApprover: ServiceApprover = ServiceApprover()
    val emailIdsToNotify by lazy { ArrayList<String>() }

    var selectedRequester: SCPUserItem? = null
    var selectedEditor: SCPUserItem? = null

    val attachmentsList = arrayListOf<AttachmentUIObject>()

    internal var priorityMatrices = arrayListOf<PriorityMatrix>()
    internal val onFormLoadRules = arrayListOf<FafrModel>()
    internal val onFieldChangeRules = arrayListOf<FafrModel>()
    internal val onFormSubmitRules = arrayListOf<FafrModel>()

    var isRequestPriorityEditedByUser = false

    /**
     * Insertion order is preserved, so iterating gives fields in the order rules last set them.
     */
    val updatedMandatoryStateOfFields = LinkedHashMap<String, Boolean>()
    val hiddenFieldsByRule = hashSetOf<String>()
    val disabledFieldsByRule = hashSetOf<String>()
    val optionsToAddOrRemove = arrayListOf<FafrAddOptionRemoveOption>()

    val nonEditableFields = hashSetOf<String>()

    var assetSite: SCPItem? = null

    var isFromAssetDetails = false
    var assetName: String? = null

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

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

    private val _fieldUpdateFlow = MutableSharedFlow<Pair<String, String>>()
    val fieldUpdateFlow = _fieldUpdateFlow.asSharedFlow()

    private var db: DatabaseManager? = null
    var requestDao: RequestsDao? = null

    val requestFafrUtil by lazy {
        RequestFafrUtil()
    }

    /**
     * This job is owned here and cancelled in onCleared, so pending field updates on the main
     * dispatcher stop once the view model is cleared.
     */
    private var viewModelJob = Job()
    private var viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    fun getMandatoryStateForField(fieldKey: String): Boolean {
        val model = getRequestFormData().find { it.propertyKey == fieldKey }

        // A field that is mandatory by its own form definition stays mandatory, so a rule entry of
        // false in updatedMandatoryStateOfFields cannot make it optional.
        if (model != null && model.initialMandatoryState) return true

        // A field with no rule entry, or one missing from the form data, counts as optional.
        return updatedMandatoryStateOfFields[fieldKey] ?: false
    }

    // Function to reset all the form values
    private fun resetFormValues() {

        // This clears user selections, rule output and cached form data. contactAccountId,
        // assetSite and the asset fields are not touched here.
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

    private fun emitFieldUpdate(fieldKey: String, actionName: String) {

        // The emit runs in a coroutine so callers are not blocked. With no collector subscribed, a
        // MutableSharedFlow with no replay drops the update.
        viewModelScope.launch(getExceptionHandler()) {

            _fieldUpdateFlow.emit(Pair(fieldKey, actionName))
        }
    }

    fun getFormProperties() {
        // All the form values need to be reset before loading the form data

        resetFormValues()
        // Resetting first matters because rule results, allowed statuses and attachments from a
        // previous load would otherwise mix with the new form's data.
        getInitialFormData()
    }
}
