/*
 * Holds the add/edit task form state and sends it to the server, either as a standalone task or as
 * a task under a request. A screen first fetches the allowed values through getTaskAllowedValues
 * or getRequestTaskAllowedValues, which fill taskAllowedValues and report progress on
 * metaInfoNetworkStatus. The add and edit methods then turn the current field values into a
 * request body with getTaskInputData, report on addNetworkStatus, and store the returned task id
 * in taskId. addAttachments builds its query from taskId, so taskId must already be set, whether
 * by a successful save or by the caller. Every subscription goes into one CompositeDisposable, and
 * each failure is routed through handleError to the LiveData that the call passes in.
 */
package com.calvodex.supportcenterplus.task.viewmodel

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskAddAllowedValues
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.utils.AddAttachmentResponse
import com.calvodex.supportcenterplus.utils.addTaskInputData
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import retrofit2.HttpException

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AddTaskViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Taken from the application-wide AppDelegate; its domain is the base that apiService is built
     * from.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    /**
     * Built on first access with the domain as it is at that moment; this instance keeps that
     * service afterwards.
     */
    val apiService : ApiService by lazy {
        ApiService.create(authManager.domain)
    }

    /**
     * Each request started by this view model is added here.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException, so
     * addAttachments fails unless a save succeeded or a caller set it.
     */
    lateinit var taskId: String
    var requestId: String? = null
    var account: String? = null
    var group: RequestListResponse.Request.Group? = null
    var status: TaskDetailsResponse.Task.Status? = null
    var priority: TaskDetailsResponse.Task.Priority? = null
    var taskType: TaskDetailsResponse.Task.TaskType? = null
    var owner: TaskDetailsResponse.Task.Owner? = null
    /**
     * Title is non-null and starts empty, while description may be null; both are sent as they
     * stand.
     */
    var title: String = ""
    var description: String? = ""
    val attachmentsUploadNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val taskDetailToOpen = SingleLiveEvent<String>()
    val addNetworkStatus: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val metaInfoNetworkStatus: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val showSnackBarLiveEvent = SingleLiveEvent<String>()

    /**
     * Sent as a plain Int, with no clamping in this class.
     */
    var progressCompleted = 0
    /**
     * The three effort parts stay strings and are passed through unchanged; null means the part
     * was not given.
     */
    var estimatedEffortDays: String? = null
    var estimatedEffortHours: String? = null
    var estimatedEffortMinutes: String? = null
    /**
     * Each date is sent as a map of the form {"value": epochMillis}; for example, a Date whose
     * time is 1000 becomes mapOf("value" to 1000L), and a null date sends a null map.
     */
    var scheduledEndTime: Date? = null
    var actualEndTime: Date? = null
    var scheduledStartTime: Date? = null
    var actualStartTime: Date? = null
    var additionalCost: String = ""
    /**
     * Sent as its decimal string, so the default 0 becomes "0".
     */
    var emailBefore: Long = 0

    /**
     * Uploaded attachments returned by the server are appended here on each successful upload;
     * nothing in this class removes them.
     */
    var attachmentListResponse: ArrayList<AttachmentListResponse.Attachment> = ArrayList()

    val attachmentsList = ArrayList<Uri>()

    /**
     * Stays null until one of the two allowed-values fetches succeeds, and each success replaces
     * the previous value.
     */
    var taskAllowedValues: TaskAddAllowedValues? = null

    /**
     * Loads the allowed values for a standalone task: LOADING is posted first, then LOADED on
     * success or a state from handleError on failure.
     */
    fun getTaskAllowedValues() {
        if (isNetworkAvailable()) {
            metaInfoNetworkStatus.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getTaskAllowedValues()
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TaskAddAllowedValues>() {
                        override fun onSuccess(taskAddAllowedValues: TaskAddAllowedValues) {
                            taskAllowedValues = taskAddAllowedValues
                            metaInfoNetworkStatus.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e, metaInfoNetworkStatus)
                        }
                    })
            )
        } else {
            // When offline, no request is made and only the failure state from
            // sendFailedNetworkState(false) is posted.
            metaInfoNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Same flow as getTaskAllowedValues but scoped to the given request, and it shares
     * metaInfoNetworkStatus and taskAllowedValues with it.
     */
    fun getRequestTaskAllowedValues(requestId: String) {
        if (isNetworkAvailable()) {
            metaInfoNetworkStatus.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getRequestTaskAllowedValues(requestId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TaskAddAllowedValues>() {
                        override fun onSuccess(taskAddAllowedValues: TaskAddAllowedValues) {
                            taskAllowedValues = taskAddAllowedValues
                            metaInfoNetworkStatus.postValue(PaginationNetworkState.LOADED)
                        }
                        override fun onError(e: Throwable) {
                            handleError(e, metaInfoNetworkStatus)
                        }
                    })
            )
        } else {
            metaInfoNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Creates a standalone task from the current field values; the outcome is reported on
     * addNetworkStatus.
     */
    fun addTask() {
        if (isNetworkAvailable()) {
            addNetworkStatus.postValue(PaginationNetworkState.LOADING)
            // The body is built from the fields when this line runs, so edits made after the call
            // are not included in this request.
            compositeDisposable.add(apiService.addTask(getTaskInputData())
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<TaskDetailsResponse>() {
                    override fun onSuccess(addTaskDetailsResponse: TaskDetailsResponse) {
                        // Success is decided by the status code string of the first message, not
                        // by the HTTP status; any other code posts that message as an error.
                        if (addTaskDetailsResponse.responseStatus.messages[0].statusCode == "200") {
                            taskId = addTaskDetailsResponse.task.id
                            // Because of observeOn(mainThread), onSuccess runs on the main thread,
                            // so value can be set directly here.
                            addNetworkStatus.value = PaginationNetworkState.LOADED
                        } else {
                            addNetworkStatus.value = PaginationNetworkState.error(addTaskDetailsResponse.responseStatus.messages[0].message)
                        }
                    }
                    override fun onError(e: Throwable) {
                        handleError(e, addNetworkStatus)
                    }
                })
            )
        } else {
            addNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Sends the same body as addTask but for an existing task id, reporting on the same
     * addNetworkStatus.
     */
    fun editTask(taskId: String) {
        if (isNetworkAvailable()) {
            addNetworkStatus.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(apiService.editTask(getTaskInputData(),taskId)
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<TaskDetailsResponse>() {
                    override fun onSuccess(addTaskDetailsResponse: TaskDetailsResponse) {
                        if (addTaskDetailsResponse.responseStatus.messages[0].statusCode == "200") {
                            // The parameter taskId shadows the property, so the qualified form is
                            // needed to store the returned id in the view model.
                            this@AddTaskViewModel.taskId = addTaskDetailsResponse.task.id
                            addNetworkStatus.value = PaginationNetworkState.LOADED
                        } else {
                            addNetworkStatus.value = PaginationNetworkState.error(addTaskDetailsResponse.responseStatus.messages[0].message)
                        }
                    }
                    override fun onError(e: Throwable) {
                        handleError(e, addNetworkStatus)
                    }
                })
            )
        } else {
            addNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Creates a task under the given request; after a 200 it stores the new id in taskId, as
     * addTask does.
     */
    fun addRequestTask(requestId: String) {
        if (isNetworkAvailable()) {
            addNetworkStatus.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(apiService.addRequestTask(getTaskInputData(), requestId)
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<TaskDetailsResponse>() {
                    override fun onSuccess(addTaskDetailsResponse: TaskDetailsResponse) {
                        if (addTaskDetailsResponse.responseStatus.messages[0].statusCode == "200") {
                            taskId = addTaskDetailsResponse.task.id
                            addNetworkStatus.value = PaginationNetworkState.LOADED
                        } else {
                            addNetworkStatus.value = PaginationNetworkState.error(addTaskDetailsResponse.responseStatus.messages[0].message)
                        }
                    }
                    override fun onError(e: Throwable) {
                        handleError(e, addNetworkStatus)
                    }
                })
            )
        } else {
            addNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Edits task id under the given request; on a 200 the returned id overwrites taskId.
     */
    fun editRequestTask(id: String, requestId: String) {
        if (isNetworkAvailable()) {
            addNetworkStatus.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(apiService.editRequestTask(getTaskInputData(),id, requestId)
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<TaskDetailsResponse>() {
                    override fun onSuccess(addTaskDetailsResponse: TaskDetailsResponse) {
                        if (addTaskDetailsResponse.responseStatus.messages[0].statusCode == "200") {
                            taskId = addTaskDetailsResponse.task.id
                            addNetworkStatus.value = PaginationNetworkState.LOADED
                        } else {
                            addNetworkStatus.value = PaginationNetworkState.error(addTaskDetailsResponse.responseStatus.messages[0].message)
                        }
                    }
                    override fun onError(e: Throwable) {
                        handleError(e, addNetworkStatus)
                    }
                })
            )
        } else {
            addNetworkStatus.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Gathers every form field into the string body used by all four save calls. Selected objects
     * become {"id", "name"} maps, and a null selection is passed as null. For a chosen group, id
     * and name must both be non-null. For owner, priority, status and taskType, name must be
     * non-null. Otherwise the !! throws while the body is being built.
     */
    private fun getTaskInputData() : String {
        return addTaskInputData(
            scheduledEndTimeMap = scheduledEndTime?.let { mapOf("value" to it.time) },
            scheduledStartTimeMap = scheduledStartTime?.let { mapOf("value" to it.time) },
            actualEndTimeMap = actualEndTime?.let { mapOf("value" to it.time) },
            actualStartTimeMap = actualStartTime?.let { mapOf("value" to it.time) },
            additionalCost = additionalCost,
            description = description,
            estimatedEffortDays = estimatedEffortDays,
            estimatedEffortHours = estimatedEffortHours,
            estimatedEffortMinutes = estimatedEffortMinutes,
            emailBefore = emailBefore.toString(),
            accountMap = account,
            groupMap = group?.run { mapOf("id" to id!!, "name" to name!!) },
            ownerMap = owner?.run { mapOf("id" to id, "name" to name!!) },
            progressCompleted = progressCompleted,
            priorityMap = priority?.run { mapOf("id" to id, "name" to name!!) },
            statusMap = status?.run { mapOf("id" to id, "name" to name!!) },
            taskTypeMap = taskType?.run { mapOf("id" to id, "name" to name!!) },
            title = title
        )
    }

    /**
     * Uploads the given parts against taskId, with the task flag set in the query. Progress is
     * reported on attachmentsUploadNetworkState rather than addNetworkStatus.
     */
    fun addAttachments(multipartBody: Array<MultipartBody.Part>) {
        if (isNetworkAvailable()) {
            attachmentsUploadNetworkState.postValue(PaginationNetworkState.LOADING)
            val queryString = SCPUtil.constructGetV3Attachment(taskId, isSolution = false, isTask = true, isFromChangeApproval = false)

            compositeDisposable.add(apiService.addAttachments(queryString, attachment = multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<AddAttachmentResponse>() {
                    override fun onSuccess(attachmentListResponse: AddAttachmentResponse) {
                        // When the status code is not "200", an error state is posted on
                        // attachmentsUploadNetworkState.
                        if (attachmentListResponse.responseStatus.messages[0].statusCode == "200") {
                            // The callback parameter has the same name as the property, so the
                            // qualifier is needed to append to the view model's list.
                            this@AddTaskViewModel.attachmentListResponse.addAll(attachmentListResponse.attachment)
                            attachmentsUploadNetworkState.postValue(PaginationNetworkState.LOADED)
                        } else {
                            // On a non-200 code, a generic connection-failure string is posted
                            // instead of the server's message.
                            attachmentsUploadNetworkState.postValue(PaginationNetworkState.error(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)))
                        }
                    }
                    override fun onError(e: Throwable) {
                        handleError(e,attachmentsUploadNetworkState)
                    }
                })
            )
        } else {
            attachmentsUploadNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Turns a failure into an error or empty state on the given LiveData, which defaults to
     * addNetworkStatus; every caller here passes its own target.
     */
    private fun handleError(e: Throwable, paginationNetworkState: MutableLiveData<PaginationNetworkState> = addNetworkStatus) {
        if (e is HttpException) {
            // If an HTTP error has no body, this branch posts nothing, so the target keeps its
            // LOADING value.
            val responseBody = e.response()?.errorBody()
            if (responseBody != null) {
                try {
                    // Reading the body or parsing it as ErrorResponse can throw, and so can
                    // indexing the first status and message; any of these falls to the catch
                    // below.
                    val errorResponse = Gson().fromJson(responseBody.string(), ErrorResponse::class.java)
                    // A non-empty server message is shown as an error; a null or empty one is
                    // posted as an empty state with the "no data under selected view" text.
                    if(errorResponse.responseStatus[0].messages[0].message.isNullOrEmpty().not()) {
                        paginationNetworkState.postValue(PaginationNetworkState.error(errorResponse.responseStatus[0].messages[0].message))
                    } else {
                        paginationNetworkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_task_no_data_under_selected_view)))
                    }
                } catch (err: Exception) {
                    // HttpException.message() is the HTTP reason phrase of the response, not the
                    // parsed server message.
                    paginationNetworkState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            // Non-HTTP failures use the exception message, or the generic connection-failure text
            // when it is null.
            val errorMessage = e.message ?: getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
            // The match ignores case. For example, a message containing "Failed to connect to" is
            // replaced by the generic connection-failure text, while any other message, such as
            // "timeout", is posted as it is.
            if(errorMessage.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                paginationNetworkState.postValue(PaginationNetworkState.error(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)))
            } else
                paginationNetworkState.postValue(PaginationNetworkState.error(errorMessage))

        }
    }

}
