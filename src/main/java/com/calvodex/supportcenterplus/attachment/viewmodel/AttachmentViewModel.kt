/*
 * Backs the attachment screens for requests, tasks, solutions and sign-offs. Each public method
 * checks connectivity, marks one LiveData state as LOADING, runs one Rx call on the io scheduler
 * and handles the result on the main thread. Fetches replace attachmentsList, deletes remove one
 * entry from a copy of it, and uploads append to a copy of it, so all three kinds of call share
 * that one list. Progress and errors go to three separate state holders, one each for listing,
 * deleting and uploading. Successful deletes and uploads also reset the listing state. Fetch and
 * delete calls choose between newer entity-scoped endpoints and an older generic one by comparing
 * authManager.buildNumberValue with 14000.
 */
package com.calvodex.supportcenterplus.attachment.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.attachment.model.Attachment
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.listing.model.AddAttachmentResponse
import com.calvodex.supportcenterplus.task.model.UploadAttachmentResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.getAttachmentInputDataV3
import com.calvodex.supportcenterplus.utils.getRequestAttachmentInputData
import com.calvodex.supportcenterplus.utils.getSolutionAttachmentInputData
import com.calvodex.supportcenterplus.utils.taskAttachmentInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody

/**
 * The Application passed in must be an AppDelegate, because the fetch callbacks call
 * getApplication<AppDelegate>() and that cast fails for any other subclass.
 */
class AttachmentViewModel(application: Application) : BaseViewModel(application)
{

    /**
     * Every fetch asks for rows from index 0 with this count, for example
     * getAttachmentInputDataV3(0, 100). No method here asks for a later page, so at most one page
     * of attachments ever reaches attachmentsList.
     */
    val fetchCount=100

    /**
     * Written by all three fetch methods. Successful deletes and uploads also write it, so it can
     * move from an empty state to LOADED without a new fetch.
     */
    val attachmentListApiState = MutableLiveData<PaginationNetworkState>()
    /**
     * Stays null until the first successful fetch, delete or upload. Deletes and uploads copy it
     * into a new ArrayList before changing it and then assign the copy, so a list an observer
     * already holds is never changed in place.
     */
    val attachmentsList = MutableLiveData<ArrayList<Attachment>>()
    /**
     * Holds only the outcome of the delete call itself. The list that results from a delete is
     * reported through attachmentListApiState and attachmentsList.
     */
    val deleteAttachmentApiState = MutableLiveData<PaginationNetworkState>()
    /**
     * Shared by every upload method, including addSingleAttachment, so two uploads running at once
     * both report through this one holder.
     */
    val uploadAttachmentNetworkState = MutableLiveData<PaginationNetworkState>()
    /**
     * Filled only by addSingleAttachment. The other upload methods report through
     * uploadAttachmentResponse, so an observer must watch the field that matches the method it
     * calls.
     */
    val addSingleAttachmentResponse = SingleLiveEvent<AddAttachmentResponse>()
    val uploadAttachmentResponse= SingleLiveEvent<UploadAttachmentResponse>()




    /**
     * Read once when the view model is built. Its domain and buildNumberValue are consulted later,
     * on each call.
     */
    val authManager = AppDelegate.appDelegate.authenticationManager
    /**
     * Built on first access with the domain authManager holds at that moment. The lazy value is
     * then kept, so a later change of domain does not reach this view model.
     */
    val apiService : ApiService by lazy {
        ApiService.Factory.getClient(authManager.domain).create(ApiService::class.java)
    }

    /**
     * Keeps every subscription started below so they can be disposed together.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()


    /**
     * Loads the first page of a request's attachments into attachmentsList. Progress, empty
     * results and errors are reported on attachmentListApiState.
     */
    fun getRequestAttachments(requestId:String)
    {
        if(isNetworkAvailable())
        {
            // Posted before the call is built. Success is held back by a one-second delay, so this
            // LOADING normally reaches observers before the outcome does.
            attachmentListApiState.postValue(PaginationNetworkState.LOADING)

            // buildNumber is compared as a number, so "9000" is below 14000.
            val attachmentApiCall = if (authManager.buildNumberValue >= 14000L)
                // At build 14000 or above the request id goes into the path and the paging input
                // carries no entity id. Below that, getRequestAttachmentInputData packs the
                // request id into the input for the generic getAttachments call.
                apiService.getRequestAttachments(requestId, getAttachmentInputDataV3(0,fetchCount))
            else
                apiService.getAttachments(getRequestAttachmentInputData(requestId,0,fetchCount))
            // subscribeOn moves the network work to the io scheduler and observeOn brings the
            // callbacks back to the main thread, which is why they may assign LiveData.value
            // directly. The one-second delay holds back only the success signal.
            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AttachmentListResponse>() {

                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            // On an empty result only the state changes to empty with the "no
                            // attachments" text. attachmentsList keeps whatever it held before, so
                            // observers should go by the state rather than by the list.
                            if (attachmentListResponse.attachments.isEmpty()) {
                                attachmentListApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                // postValue is delivered on a later main-thread pass while the
                                // assignment below is immediate, so list observers see the new
                                // attachments before the LOADED state arrives.
                                attachmentListApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentsList.value = attachmentListResponse.attachments
                            }
                        }

                        override fun onError(e: Throwable) {
                            // getError turns the throwable into a message and a session flag. Only
                            // the listing state gets the error, and attachmentsList is left as it
                            // was.
                            val(message,isSessionError) = getError(e)
                            attachmentListApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            // No call is made when offline. The failure state goes straight to the listing holder
            // and the current list stays as it is.
            attachmentListApiState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Same flow as getRequestAttachments, with three possible endpoints. A null or empty requestId
     * picks the standalone task route, any other value picks the request-scoped route, and builds
     * below 14000 use the generic call.
     */
    fun getTaskAttachments(taskId:String,requestId: String?)
    {
        if(isNetworkAvailable())
        {
            attachmentListApiState.postValue(PaginationNetworkState.LOADING)
            val attachmentApiCall = if (authManager.buildNumberValue >= 14000L){
                // isNullOrEmpty treats "" like null, so an empty string from a caller selects the
                // standalone task endpoint rather than a request path with a blank segment.
                if (requestId.isNullOrEmpty()) {
                    apiService.getTaskAttachments(taskId, getAttachmentInputDataV3(0,fetchCount))

                } else {
                    apiService.getTaskAttachmentsForRequest(requestId,taskId, getAttachmentInputDataV3(0,fetchCount))
                }
            }
            else{
                // On older builds requestId is not used at all; taskAttachmentInputData receives
                // only the task id and the paging bounds.
                apiService.getAttachments(taskAttachmentInputData(taskId,0,fetchCount))
            }

            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AttachmentListResponse>() {

                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            if (attachmentListResponse.attachments.isEmpty()) {
                                attachmentListApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                attachmentListApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentsList.value = attachmentListResponse.attachments
                            }
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            attachmentListApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            attachmentListApiState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Loads a solution's attachments using the same build-number split, state handling and
     * empty-result rule as getRequestAttachments.
     */
    fun getSolutionAttachments(solutionId:String)
    {
        if(isNetworkAvailable())
        {
            attachmentListApiState.postValue(PaginationNetworkState.LOADING)
            val attachmentApiCall = if (authManager.buildNumberValue >= 14000L)
                apiService.getSolutionAttachments(solutionId, getAttachmentInputDataV3(0,fetchCount))
            else
                apiService.getAttachments(getSolutionAttachmentInputData(solutionId,0,fetchCount))

            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AttachmentListResponse>() {

                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            if (attachmentListResponse.attachments.isEmpty()) {
                                attachmentListApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                attachmentListApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentsList.value = attachmentListResponse.attachments
                            }
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            attachmentListApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            attachmentListApiState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Deletes one request attachment on the server and, once the server confirms, removes it from
     * the local list without fetching again.
     */
    fun deleteRequestAttachment(requestId:String,attachmentId:String)
    {
        if(isNetworkAvailable())
        {
            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADING)
            val attachmentApiCall = if(authManager.buildNumberValue >= 14000L){
                apiService.deleteRequestAttachment(requestId,attachmentId)
            }else
            {
                // The older endpoint takes only the attachment id, so requestId plays no part in
                // the call below build 14000.
                apiService.deleteAttachment(attachmentId)
            }
            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {

                        // Runs only after the server confirms the delete and the one-second delay
                        // has passed. A failed delete never touches the local list.
                        override fun onComplete() {
                            // Posted, not assigned, so it reaches observers after the listing
                            // state and attachmentsList below, which are set at once.
                            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADED)
                            val savedlist = ArrayList<Attachment>()
                            attachmentsList.value?.let {
                                savedlist.addAll(it)
                            }
                            // Removes only the first entry whose id matches. For example, deleting
                            // "b" from [a, b, c] finds index 1 and leaves [a, c]. An id that is
                            // not in the list gives -1 and the copy is left unchanged.
                            val indexValue = savedlist.indexOfFirst { it.id == attachmentId }
                            if (indexValue >= 0)
                                savedlist.removeAt(indexValue)

                            // Recomputed from the list after removal. Deleting the last entry of
                            // [a] leaves an empty list, which switches the screen to the "no
                            // attachments" state, and anything left gives LOADED.
                            attachmentListApiState.value = if (savedlist.isEmpty()) {
                                PaginationNetworkState.empty(getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view))
                            } else {
                                PaginationNetworkState.LOADED
                            }
                            attachmentsList.value = savedlist
                        }

                        // Only the delete state gets the error, so the listing state and the list
                        // keep showing the attachment.
                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            deleteAttachmentApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            deleteAttachmentApiState.postValue(sendFailedNetworkState(false))
        }
    }


    /**
     * Deletes a task attachment with the same three-way endpoint choice as getTaskAttachments,
     * then applies the same local removal as deleteRequestAttachment.
     */
    fun deleteTaskAttachment(requestId: String?, taskId:String,attachmentId:String)
    {
        if(isNetworkAvailable())
        {
            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADING)
            val attachmentApiCall = if(authManager.buildNumberValue >= 14000L){
                // An empty string is routed like null, to the standalone task endpoint.
                if (requestId.isNullOrEmpty()) {
                    apiService.deleteTaskAttachment(taskId, attachmentId)
                } else {
                    apiService.deleteTaskAttachmentFromRequest(
                        requestId,
                        taskId,
                        attachmentId
                    )
                }
            }
            else{
                // Below build 14000 neither requestId nor taskId is sent; only the attachment id
                // identifies what to delete.
                apiService.deleteAttachment(attachmentId)
            }

            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {

                        override fun onComplete() {
                            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADED)
                            val savedlist = ArrayList<Attachment>()
                            attachmentsList.value?.let {
                                savedlist.addAll(it)
                            }
                            val indexValue = savedlist.indexOfFirst { it.id == attachmentId }
                            if (indexValue >= 0)
                                savedlist.removeAt(indexValue)

                            attachmentListApiState.value = if (savedlist.isEmpty()) {
                                PaginationNetworkState.empty(getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view))
                            } else {
                                PaginationNetworkState.LOADED
                            }
                            attachmentsList.value = savedlist
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            deleteAttachmentApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            deleteAttachmentApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Deletes a solution attachment with the same build-number split and local list update as
     * deleteRequestAttachment.
     */
    fun deleteSolutionAttachment(solutionId: String,attachmentId:String)
    {
        if(isNetworkAvailable())
        {
            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADING)

            val attachmentApiCall =  if(authManager.buildNumberValue >= 14000L){
                apiService.deleteSolutionAttachment(solutionId,attachmentId)
            }else
            {
                apiService.deleteAttachment(attachmentId)
            }

            compositeDisposable.add(
                attachmentApiCall
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {

                        override fun onComplete() {
                            deleteAttachmentApiState.postValue(PaginationNetworkState.LOADED)
                            val savedlist = ArrayList<Attachment>()
                            attachmentsList.value?.let {
                                savedlist.addAll(it)
                            }
                            val indexValue = savedlist.indexOfFirst { it.id == attachmentId }
                            if (indexValue >= 0)
                                savedlist.removeAt(indexValue)

                            // The same empty-or-LOADED rule as the other deletes, so every delete
                            // path leaves the listing state consistent with the list.
                            attachmentListApiState.value = if (savedlist.isEmpty()) {
                                PaginationNetworkState.empty(getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view))
                            } else {
                                PaginationNetworkState.LOADED
                            }
                            attachmentsList.value = savedlist

                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            deleteAttachmentApiState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            deleteAttachmentApiState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Uploads a sign-off attachment for a request. There is no build-number check here, so the
     * same endpoint is used on every server build.
     */
    fun addSignoffAttachment(requestId:String,attachments: MultipartBody.Part){

        if (isNetworkAvailable()) {
            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)

            // A zero delay adds no wait but still passes the success signal through a timer before
            // observeOn moves it to the main thread.
            compositeDisposable.add(
                apiService.addSignoffAttachment(requestId,attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UploadAttachmentResponse>() {

                        // Assigned directly, not posted, because this callback already runs on the
                        // main thread. The upload state, the raw response, the list and the
                        // listing state therefore change in that order within one pass.
                        override fun onSuccess(addAttachment: UploadAttachmentResponse) {
                            uploadAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value = addAttachment

                            // appending the attachment to existing list of attachments
                            val existingAttachmentList = ArrayList<Attachment>()
                            attachmentsList.value?.let { existingAttachmentList.addAll(it) }
                            // Every attachment the server returns is appended after the existing
                            // ones, with no check for duplicates. For example, 3 existing entries
                            // and a response holding 2 give a list of 5.
                            existingAttachmentList.addAll(addAttachment.attachments)

                            attachmentsList.value = existingAttachmentList
                            // Set to LOADED even if the list was in the empty state before,
                            // because the list now holds at least the uploaded entries whenever
                            // the response is not empty.
                            attachmentListApiState.value = PaginationNetworkState.LOADED
                        }

                        // Only the upload state gets the error. The listing state and
                        // attachmentsList stay as they were before the upload.
                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            uploadAttachmentNetworkState.updateError(message, isSessionError)
                        }
                    })
            )
        } else {
            uploadAttachmentNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Uploads attachments to a request and appends the server's returned entries to the local
     * list, with the same handling as addSignoffAttachment.
     */
    fun addRequestAttachment(requestId:String,attachments: MultipartBody.Part)
    {
        if (isNetworkAvailable()) {
            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)

            compositeDisposable.add(
                apiService.addRequestAttachment(requestId,attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UploadAttachmentResponse>() {

                        override fun onSuccess(addAttachment: UploadAttachmentResponse) {
                            uploadAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value = addAttachment

                            // appending the attachment to existing list of attachments
                            val existingAttachmentList = ArrayList<Attachment>()
                            attachmentsList.value?.let { existingAttachmentList.addAll(it) }
                            existingAttachmentList.addAll(addAttachment.attachments)

                            attachmentsList.value = existingAttachmentList
                            attachmentListApiState.value = PaginationNetworkState.LOADED
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            uploadAttachmentNetworkState.updateError(message, isSessionError)
                        }
                    })
            )
        } else {
            uploadAttachmentNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Uploads attachments to a task, either inside a request or standalone, and then appends the
     * returned entries to the local list.
     */
    fun addTaskAttachment(taskId:String,requestId: String?,attachments: MultipartBody.Part)
    {
        if (isNetworkAvailable()) {
            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)
            // As in the delete and fetch methods, a null or empty requestId takes the standalone
            // endpoint. No buildNumber gate is applied
            // here, so the older server path is never used for task uploads.
            val addAttachmentApiCall =
                if (!requestId.isNullOrEmpty()) {
                    // Taken when requestId is neither null nor empty, so the upload is filed under
                    // that request and task.
                    apiService.addTaskAttachmentFromRequest(
                        requestId,
                        taskId,
                        attachments
                    )
                } else apiService.addTaskAttachment(taskId,attachments)


            compositeDisposable.add(
                addAttachmentApiCall
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UploadAttachmentResponse>() {

                        // Same success handling as the other multi-part uploads: LOADED state, raw
                        // response, appended list, then LOADED listing state.
                        override fun onSuccess(addAttachment: UploadAttachmentResponse) {
                            uploadAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value = addAttachment

                            // appending the attachment to existing list of attachments
                            val existingAttachmentList = ArrayList<Attachment>()
                            attachmentsList.value?.let { existingAttachmentList.addAll(it) }
                            existingAttachmentList.addAll(addAttachment.attachments)

                            attachmentsList.value = existingAttachmentList
                            attachmentListApiState.value = PaginationNetworkState.LOADED
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            uploadAttachmentNetworkState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else {
            uploadAttachmentNetworkState.postValue(sendFailedNetworkState(false))
        }


    }

    /**
     * Uploads attachments to a solution without a build-number check, then appends the returned
     * entries as the other uploads do.
     */
    fun addSolutionAttachment(solutionId: String,attachments: MultipartBody.Part)
    {
        if (isNetworkAvailable()) {
            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)

            compositeDisposable.add(
                apiService.addSolutionAttachment(solutionId,attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UploadAttachmentResponse>() {

                        override fun onSuccess(addAttachment: UploadAttachmentResponse) {
                            uploadAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value = addAttachment

                            // appending the attachment to existing list of attachments
                            val existingAttachmentList = ArrayList<Attachment>()
                            attachmentsList.value?.let { existingAttachmentList.addAll(it) }
                            existingAttachmentList.addAll(addAttachment.attachments)

                            attachmentsList.value = existingAttachmentList
                            attachmentListApiState.value = PaginationNetworkState.LOADED
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            uploadAttachmentNetworkState.updateError(message, isSessionError)
                        }
                    })
            )
        } else {
            uploadAttachmentNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Uploads one attachment with caller-built input data to a generic endpoint. The reply carries
     * a single attachment rather than a list and is reported through addSingleAttachmentResponse.
     */
    fun addSingleAttachment(inputData: String,attachment: MultipartBody.Part)
    {
        if(isNetworkAvailable())
        {
            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)
            // Success is held back for two seconds, longer than the one second used by fetches and
            // deletes. Observers keep seeing LOADING for at least that long after a fast upload.
            compositeDisposable.add(
                apiService.addSingleAttachment(inputData,attachment)
                    .delay(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AddAttachmentResponse>() {

                        override fun onSuccess(addAttachment: AddAttachmentResponse) {
                            // Unlike the other uploads this state is posted, so it reaches
                            // observers after the response event, the list and the listing state
                            // below, which are all assigned at once.
                            uploadAttachmentNetworkState.postValue(PaginationNetworkState.LOADED)
                            addSingleAttachmentResponse.value = addAttachment

                            // appending the attachment to existing list of attachments
                            val existingAttachmentList = ArrayList<Attachment>()
                            attachmentsList.value?.let { existingAttachmentList.addAll(it) }
                            // add rather than addAll, because this response holds one attachment.
                            // For example, 4 existing entries become 5.
                            existingAttachmentList.add(addAttachment.attachment)

                            attachmentsList.value = existingAttachmentList
                            attachmentListApiState.value = PaginationNetworkState.LOADED
                        }

                        override fun onError(e: Throwable) {
                            val(message,isSessionError) = getError(e)
                            uploadAttachmentNetworkState.updateError(message, isSessionError)
                        }
                    })
            )
        }
        else{
            uploadAttachmentNetworkState.postValue(sendFailedNetworkState(false))

        }

    }




}
