package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.app.Application
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.network.postError
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.request.add.v14.common.BaseRequestFormViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentResponse
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.isNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsResponseModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddRequestViewModel(
    private val application: Application
) : BaseRequestFormViewModel(application) {
    private val authManager = AuthManager(application)
    /**
     * Coroutines launched here start on the main thread.
     */
    private var viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var attachmentToBeAddedPosition = 0
    private var db: DatabaseManager? = null
    private var requestDao: RequestsDao? = null
    private var compositeDisposable = CompositeDisposable()

    private var approvalStatus: SCPStatusObject? = null
    private var requestStatus: SCPStatusObject? = null
    private var selectedEditor: SCPUserItem? = null
    private var selectedRequester: SCPUserItem? = null

    private val formUpdateLiveData = SingleLiveEvent<NetWorkResponseResource>()

    private val valuesInForms: MutableMap<String, RequestFormData> = mutableMapOf()

    private val attachmentsList = arrayListOf<AttachmentUIObject>()
    private val onFormSubmitRules = arrayListOf<FafrModel>()

    /**
     * System and user fields are read from their own state; any other key counts as empty when it
     * has no entry in valuesInForms.
     */
    private fun checkIsEmpty(field: String) = when (field) {
        "attachment", "attachments" -> attachmentsList.isEmpty()
        "requester" -> selectedRequester == null
        "roles" -> authManager.getLoggedInUserRolesList().isEmpty()
        "login_name", "USERNAME" -> authManager.getTechnicianName().isNullOrBlank()
        "email_id" -> selectedRequester?.emailId.isNullOrBlank()
        "jobtitle" -> selectedRequester?.jobTitle.isNullOrBlank()
        "LOGGEDIN_USERID" -> authManager.getTechnicianId().toString().isNullOrBlank()
        "email_ids_to_notify" -> getEmailIdsToNotify().isEmpty()
        "department" -> selectedRequester?.department.isNullOrEmpty()
        "editor" -> selectedEditor == null
        "status" -> requestStatus?.name.isNullOrBlank()
        "approval_status" -> approvalStatus == null
        else -> valuesInForms[field]?.let {
            it.isEmpty()
        } ?: true
    }

    /**
     * Returns null when the field holds neither RequestFormData nor a String.
     */
    private fun getStringValuesInForm(fieldKey: String): String? {
        var result: String? = null
        val fieldValue = getValueInFormsForField(fieldKey)
        if (fieldValue is RequestFormData) {
            result = fieldValue.getString()
        }
        else if(fieldValue is String){
            result = fieldValue
        }
        return result
    }

    private fun getSelectedUserObject(criteriaField: String): SCPUserItem? {
        return when (criteriaField) {
            "requester" -> selectedRequester
            "editor" -> selectedEditor
            "logged_in_user" -> SCPUserItem("303", "demo")
            else -> null
        }
    }

    /**
     * False when no user is selected or the key is not one of the two VIP fields.
     */
    private fun isSelectedIsVIPUser(criteriaField: String): Boolean {
        return when (criteriaField) {
            "is_vip_user" -> selectedRequester?.isVipUser ?: false
            "editor.is_vip_user" -> selectedEditor?.isVipUser ?: false
            else -> false
        }
    }

    /**
     * Keys other than the three system fields read the selected item from the form map, giving
     * null when the field has no entry.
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
            viewModelScope.launch() {
                if (isEdit()) {
                    // The earlier status is restored before the submit rules run, so the rules see
                    // it.
                    setPreviouslySelectedStatus()
                }
                onFormSubmitRules.forEach {
                    executeRule(it, FafrRuleType.ON_FORM_SUBMIT)
                }
                // Each check that blocks submission emits stop_loading so the screen leaves its
                // loading state.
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
        // Nothing is pending, so this goes straight to submission instead of starting an upload.
        if (attachmentsList.all { it.dataAfterUploading != null }) {
            submitFormAfterUploadingAttachment()
            return
        }

        viewModelScope.launch() {
            if (isNetworkAvailable()) {
                getFormUpdateLiveData().postLoading()
                val attachmentsToUpload =
                    getAttachmentsList().filter { it.dataAfterUploading == null }
                // Only the first pending attachment is sent per call; the others follow through
                // the loop.
                val attachmentToBeUploaded = attachmentsToUpload[0]
                val uploadFileBody = FileCompat.getMultiPartBodyPart(application, attachmentToBeUploaded.uri!!)
                // The index is recorded before the call so the response can be written back to, or
                // removed from, the same slot; indexOf picks the first equal entry.
                attachmentToBeAddedPosition = getAttachmentsList().indexOf(attachmentToBeUploaded)
                getAttachmentsRepository().uploadAttachment(
                    "requests",
                    uploadFileBody
                )
                    .run {
                        when (this.state) {
                            NetworkStatus.SUCCESS -> {
                                if (this.data is AttachmentResponse) {
                                    // If a successful response carries no attachment,
                                    // dataAfterUploading stays null and the next pass uploads the
                                    // same item again.
                                    this.data.attachment?.let {
                                        getAttachmentsList()[attachmentToBeAddedPosition].dataAfterUploading =
                                            it
                                    }
                                    submitFormAfterUploadingAttachment()
                                }
                            }
                            NetworkStatus.ERROR -> {
                                // A failed attachment is dropped from the list rather than
                                // retried, so the upload loop still ends and the rest of the form
                                // can go through.
                                getAttachmentsList().removeAt(attachmentToBeAddedPosition)
                                getFormUpdateLiveData().postError(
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
        viewModelScope.launch() {
            if (isNetworkAvailable()) {
                getFormUpdateLiveData().postLoading()
                val params = getSubmitRequestFormInputData()
                val requestFormResponse = getRepository().onRequestFormSubmit(getRequestId(), params)

                if (requestFormResponse.data is RequestDetailsResponseModel) {
                    if (requestFormResponse.state == NetworkStatus.SUCCESS) {
                    }
                }
                // The response is posted whatever its state; observers tell success from error.
                getFormUpdateLiveData().postValue(requestFormResponse)
            }
        }
    }

    /**
     * setupDb must run first, or requestDao is null and the !! throws.
     */
    fun addRequestToDb(request: RequestListResponse.Request) {
        // The insert runs on the io scheduler and reports back on the main thread; the
        // subscription is kept in compositeDisposable.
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

    fun setupDb() {
        db = DatabaseManager.getInstance(getApplication<Application>())
        requestDao = db?.requestDao()
    }
}
