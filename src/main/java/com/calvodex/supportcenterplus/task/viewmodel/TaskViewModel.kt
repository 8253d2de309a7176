/*
 * Holds the state for task screens: paged task lists, either global or for one request; task
 * filters; one task's details with its attachments; and task deletion. Each start method posts
 * LOADING or LOADMORE to taskApiState, runs an ApiService call or a Room DAO call on the io
 * scheduler, and handles the result on the main thread. The shared flags isRefresh, loadMore and
 * clearTasks tell onGetTaskListSuccess and handleError how to treat a response they receive
 * without context. Filters should be resolved through getTaskFilters first, because list queries
 * read authManager.currentTaskFilterId. taskId must be set before getTaskDetails is called.
 */
package com.calvodex.supportcenterplus.task.viewmodel

import android.app.Application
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
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse
import com.calvodex.supportcenterplus.task.model.TaskListResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.taskAttachmentInputData
import com.calvodex.supportcenterplus.utils.taskListInputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit

class TaskViewModel(application : Application) : BaseViewModel(application)
{
    val authManager : AuthManager = AppDelegate.appDelegate.authenticationManager
    private var compositeDisposable : CompositeDisposable = CompositeDisposable()
    private var dataManager : DatabaseManager = DatabaseManager.getInstance(application)!!
    private val taskPublishSubject: PublishSubject<String>
    /**
     * Page size, used as the list count, as the attachment count and as the step by which
     * currentItemPosition is rolled back.
     */
    val fetchCount: Int = 50
    var requestId : String? = null
    var account : RequestListResponse.Request.Account? = null
    /**
     * Built lazily with authManager.domain at its first use, so the domain must already be set by
     * then; later domain changes are not picked up.
     */
    val apiService: ApiService by lazy {
        ApiService.create(authManager.domain)
    }

    /**
     * Holds the displayed label of the field being searched. The default label matches none of the
     * cases in getSearchFieldInputData, so searches go by "title".
     */
    var searchField : String = getString(R.string.scp_mobile_request_add_title)
        set(value) { field = value }
    /**
     * In-memory copy of the filters, filled from the database or the server. Its first entry is
     * the fallback when the saved filter id cannot be found.
     */
    val taskFilterItem : ArrayList<TaskFilterResponse.ShowAll> = ArrayList()
    val currentTaskFilterItem : SingleLiveEvent<TaskFilterResponse.ShowAll> = SingleLiveEvent()
    /**
     * The single channel for loading, loaded, empty and error states of every operation in this
     * class, so the latest post from any operation is what observers see.
     */
    var taskApiState : MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val taskList  : MutableLiveData<List<TaskListResponse.Task>> = MutableLiveData()
    val taskDetails : MutableLiveData<TaskDetailsResponse> = MutableLiveData()
    /**
     * Filled inside the zip in getTaskDetails before taskDetails is posted, so an observer of
     * taskDetails can read the matching attachments.
     */
    var taskAttachments : List<AttachmentListResponse.Attachment> = ArrayList()
    var deleteTask : SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Offset of the next page. Callers move it before a load-more; failed load-mores subtract
     * fetchCount, so a position of 100 goes back to 50.
     */
    var currentItemPosition: Int = 0
    /**
     * When set, the next successful non-empty list response replaces the held tasks instead of
     * being appended. It is cleared after use.
     */
    var clearTasks: Boolean = false
    var isLoading = false
    var loadMore = false
    var isFromRequest = false
    var isRefresh = false
    var detailsChange = false
    /**
     * Copied from listInfo on every successful list response, including empty ones.
     */
    var hasMoreRows = false
    var taskId  : String? =null
    var deleteLoading = false

    init {
        // Search terms are pushed here by updateAccountSearchQuery.
        taskPublishSubject = PublishSubject.create()
        // Debounced search: each distinct query reloads the task list from the first page
        compositeDisposable.add(taskPublishSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter {isNetworkAvailable()}
            .switchMapSingle { query ->
                isLoading = true
                // The state follows currentItemPosition, but the query itself always starts at
                // index 0 with isRefresh true, so the held list is replaced.
                if(currentItemPosition == 0){
                    taskApiState.postValue(
                        PaginationNetworkState.LOADING
                    )
                }
                else{
                    taskApiState.postValue(
                        PaginationNetworkState.LOADMORE
                    )
                }
                // map and onErrorReturn turn both outcomes into side effects on this view model.
                // This way an error never reaches the outer stream and later search terms keep
                // flowing. switchMapSingle drops a pending search when a newer term arrives.
                getTaskListResponse(taskListInputData(fetchCount, 0, authManager.currentTaskFilterId.toString(),getSearchFieldInputData(), query),true)
                    .map {onGetTaskListSuccess(it)}
                    .onErrorReturn{onGetTaskListError(it)}
            }
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{

            }
        )
    }

    private fun getTaskListResponse(inputData : String, isRefresh: Boolean): Single<TaskListResponse> {
        // Stored on the view model because onGetTaskListSuccess receives only the response.
        // Overlapping calls overwrite each other's value.
        this.isRefresh = isRefresh
        return apiService.getTaskList(inputData)
    }

    /**
     * Same as getTaskListResponse, but the list is scoped to the given request id.
     */
    private fun getRequestTaskListResponse(
        requestId : String,
        inputData: String,
        isRefresh: Boolean
    ): Single<TaskListResponse> {
        this.isRefresh = isRefresh
        return apiService.getRequestTaskList(requestId, inputData)
    }

    /**
     * Loads one page of fetchCount tasks from startIndex, filtered by the current filter id and
     * the searched field. The result is merged into taskList by onGetTaskListSuccess.
     */
    fun getTaskList(
        startIndex: Int, isLoadMore: Boolean,
        searchValue: String = "", isRefresh: Boolean
    ){
        if(isNetworkAvailable())
        {
            isLoading = true
            if(isLoadMore){
                taskApiState.postValue(
                    PaginationNetworkState.LOADMORE
                )
            }
            else{
                taskApiState.postValue(
                    PaginationNetworkState.LOADING
                )
            }
            // Read by handleError to roll back currentItemPosition and to choose a load-more error
            // over a full-screen error.
            loadMore = isLoadMore

            val inputData =
                taskListInputData(fetchCount, startIndex, authManager.currentTaskFilterId.toString(), getSearchFieldInputData(), searchValue)
            compositeDisposable.add(
                getTaskListResponse(inputData,isRefresh)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::onGetTaskListSuccess, this::onGetTaskListError
                    )
            )
        }
        else{
            taskApiState.postValue(
                sendFailedNetworkState(isLoadMore)
            )
            if(isLoadMore){
                // Offline load-more: the page was never fetched, so the position goes back and the
                // same page can be requested again.
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Paged tasks of one request. It mirrors getTaskList but always sends an empty search value.
     */
    fun getRequestTaskList(requestId: String, startIndex: Int, isLoadMore: Boolean, isRefresh: Boolean){
        if(isNetworkAvailable())
        {
            isLoading = true
            if(isLoadMore){
                taskApiState.postValue(
                    PaginationNetworkState.LOADMORE
                )
            }
            else{
                taskApiState.postValue(
                    PaginationNetworkState.LOADING
                )
            }
            loadMore = isLoadMore

            val inputData =
                taskListInputData(fetchCount, startIndex, authManager.currentTaskFilterId.toString(), getSearchFieldInputData(), "")
            compositeDisposable.add(
                getRequestTaskListResponse(requestId, inputData,isRefresh)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::onGetTaskListSuccess, this::onGetTaskListError
                    )
            )
        }
        else{
            taskApiState.postValue(
                sendFailedNetworkState(isLoadMore)
            )
            if(isLoadMore){
                currentItemPosition -= fetchCount
            }
        }
    }


    /**
     * Maps the searched-field label to the API key by comparing it with localized strings, so
     * searchField must hold one of these exact strings to select status, priority or owner.
     */
    private fun getSearchFieldInputData(): String{
        var filterKey = ""
        when(searchField){
            getApplication<AppDelegate>().getString(R.string.scp_mobile_request_status) -> {
                filterKey = "status"
            }
            getApplication<AppDelegate>().getString(R.string.scp_mobile_request_priority)->{
                filterKey = "priority"
            }
            getApplication<AppDelegate>().getString(R.string.scp_mobile_task_owner)->{
                filterKey = "owner"
            }
            else -> {
                filterKey = "title"
            }
        }
        return filterKey
    }

    /**
     * Null or empty tasks post an empty state and leave taskList unchanged. Otherwise the held
     * tasks are copied and then cleared for a refresh or when clearTasks is set, and the new page
     * is appended. Example: 50 held with a load-more of 50 gives 100; a refresh returning 50 gives
     * 50.
     */
    private fun onGetTaskListSuccess(taskListResponse: TaskListResponse) {
        isLoading = false
        hasMoreRows = taskListResponse.listInfo.hasMoreRows
        if(taskListResponse.tasks?.isEmpty() == true || taskListResponse?.tasks==null) {
            taskApiState.postValue(
                PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_task_no_data_under_selected_view))
            )
        }
        else {
            val taskArray = ArrayList<TaskListResponse.Task>()
            val tasks=taskList.value
            if (tasks != null) {
                taskArray.addAll(tasks)
            }
            if(isRefresh || clearTasks){
                taskArray.clear()
                clearTasks = false
            }

            val allTask = taskListResponse.tasks
            taskArray.addAll(allTask)

            // Posts a new list object rather than changing the held one, so observers get a fresh
            // value.
            taskList.postValue(taskArray)
        }
        // Reset after every response so the next call starts from append mode with no load-more.
        isRefresh=false
        loadMore = false
    }

    /**
     * Resets isRefresh here. handleError resets loadMore itself.
     */
    private fun onGetTaskListError(e : Throwable){
        isRefresh=false
        handleError(e)
    }

    /**
     * Offline, a failure state is posted and nothing reaches the subject, so the same term can
     * still be emitted later.
     */
    fun updateAccountSearchQuery(query: String) {
        if(isNetworkAvailable()){
            taskPublishSubject.onNext(query)
        }
        else{
            taskApiState.postValue(
                sendFailedNetworkState(false)
            )
        }
    }

    /**
     * Reads filters from the local database first and falls back to the server only when the table
     * is empty. Each path ends in updateFilter.
     */
    fun getTaskFilters(){
        isLoading = true
        taskApiState.postValue(
            PaginationNetworkState.LOADING
        )
        compositeDisposable.add(
            dataManager.taskFiltersDao()
                .getAllTaskFilters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<List<TaskFilterResponse.ShowAll>>(){
                    override fun onSuccess(filterList: List<TaskFilterResponse.ShowAll>) {
                        isLoading = false
                        if(filterList.isEmpty()){
                            getTaskFiltersFromServer()
                        }
                        else{
                            // taskFilterItem is appended to, not replaced. Calling this again adds
                            // the same filters once more.
                            taskFilterItem.addAll(filterList)
                            // With no saved filter id, the first filter becomes the current one.
                            if(authManager.currentTaskFilterId == ""){
                                authManager.currentTaskFilterId = filterList[0].id
                            }
                            updateFilter()
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                })
        )
    }

    /**
     * Fetches filters from the server and stores them through insertTaskFilters. Offline, only a
     * failure state is posted.
     */
    private fun getTaskFiltersFromServer(){
        if(isNetworkAvailable())
        {
            isLoading=true
            taskApiState.postValue(
                PaginationNetworkState.LOADING
            )
            compositeDisposable.add(
                apiService.getTaskFilters("{'show_all':{'module':'task'}}")
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TaskFilterResponse>(){
                        override fun onSuccess(taskFilterResponse: TaskFilterResponse) {
                            isLoading=false
                            // An empty filter list is shown as an error built from the first
                            // response status with its first letter upper-cased, so "failed"
                            // becomes "Failed". This reads responseStatus[0], so the response must
                            // carry at least one status.
                            if(taskFilterResponse.showAll == null || taskFilterResponse.showAll?.isEmpty() == true){
                                var errorStatus: String = taskFilterResponse.responseStatus[0].status
                                if (errorStatus.isNotEmpty()) {
                                    errorStatus =
                                        errorStatus[0].toString().uppercase(Locale.ROOT).toString() + errorStatus.substring(
                                            1
                                        )
                                }
                                taskApiState.postValue(
                                    PaginationNetworkState.error(errorStatus)
                                )
                            }
                            else {
                                insertTaskFilters(taskFilterResponse.showAll)
                            }
                        }
                        override fun onError(e: Throwable) {
                            handleError(e)
                        }

                    })
            )
        }
        else{
            taskApiState.postValue(
                sendFailedNetworkState(false)
            )
        }
    }

    /**
     * Writes the filters to the database. Memory is filled and updateFilter runs only after the
     * write completes, so updateFilter's DAO lookup can find them.
     */
    private fun insertTaskFilters(filterData : List<TaskFilterResponse.ShowAll>){
        compositeDisposable.add(dataManager.taskFiltersDao()
            .insertTaskFilters(filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    taskFilterItem.addAll(filterData)
                    if(authManager.currentTaskFilterId == ""){
                        authManager.currentTaskFilterId = filterData[0].id
                    }
                    updateFilter()
                }
                override fun onError(e: Throwable) {
                    handleError(e)
                }

            })
        )
    }

    /**
     * Resolves the current filter from the saved id through a database lookup. If the id is
     * unknown locally, it falls back to the first held filter, or reloads the filters when none
     * are held.
     */
    fun updateFilter(){
        if(authManager.currentTaskFilterId == null && authManager.currentTaskFilterId == ""){
            updateCurrentFilter(dataManager.taskFiltersDao().getTaskFilter(taskFilterItem[0].id)!!)
        }
        else{
            // The DAO lookup runs synchronously on the calling thread. If the saved filter id is
            // missing locally, the first loaded filter is used, or filters are loaded if none are held.
            if(dataManager.taskFiltersDao().getTaskFilter(authManager.currentTaskFilterId!!)!=null) {
                updateCurrentFilter(
                    dataManager.taskFiltersDao().getTaskFilter(authManager.currentTaskFilterId!!)!!
                )
            }
            else if(taskFilterItem.isNotEmpty()){
                // Saves the fallback id so later list queries use the same filter that is shown.
                authManager.currentTaskFilterId = taskFilterItem[0].id
                updateCurrentFilter(taskFilterItem[0])
            }
            else{
                // getTaskFilters calls updateFilter again once filters are available, going to the
                // server if the table is empty.
                getTaskFilters()
            }
        }
    }

    /**
     * Posts LOADED, then sets the filter with value, which requires the main thread; every caller
     * here runs on it.
     */
    private fun updateCurrentFilter(currentTaskFilterItem: TaskFilterResponse.ShowAll){
        taskApiState.postValue(PaginationNetworkState.LOADED)
        this.currentTaskFilterItem.value = currentTaskFilterItem
    }

    /**
     * On success, deleteTask becomes true for one observer and LOADED is posted. Errors go through
     * handleError, whose messages depend on the loadMore flag left by earlier list calls.
     */
    fun deleteTask(taskId: String){
        if(isNetworkAvailable()){
            taskApiState.postValue(
                PaginationNetworkState.LOADING
            )
            isLoading = true
            compositeDisposable.add(
                apiService.deleteTask(taskId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver()
                    {
                        override fun onComplete()
                        {
                            isLoading = false
                            // Set with value, since onComplete runs on the main thread after
                            // observeOn.
                            deleteTask.value = true
                            taskApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable)
                        {
                            isLoading = false
                            handleError(e)
                        }
                    })
            )
        }
        else{
            taskApiState.postValue(
                sendFailedNetworkState(false)
            )
        }
    }

    /**
     * Fetches the task and its first fetchCount attachments in parallel. zip fails as a whole if
     * either call fails, so the details are shown only together with their attachments. taskId!!
     * throws if no task was selected.
     */
    fun getTaskDetails(){
        if(isNetworkAvailable()) {
            isLoading = true
            val attachmentInput = taskAttachmentInputData(taskId!!, 0, fetchCount)
            taskApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(Single.zip(
                apiService.getTaskDetails(taskId!!)
                ,apiService.getTaskAttachments(attachmentInput)
                ,{taskDetailsResponse: TaskDetailsResponse, taskAttachmentResponse: AttachmentListResponse ->
                    this.taskAttachments = taskAttachmentResponse.attachments
                    return@zip taskDetailsResponse
                })
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableSingleObserver<TaskDetailsResponse>() {
                    override fun onSuccess(taskDetailsResponse : TaskDetailsResponse) {
                        isLoading = false
                        taskApiState.postValue(PaginationNetworkState.LOADED)
                        taskDetails.value = taskDetailsResponse
                    }
                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                })
            )
        }
        else{
            taskApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Shared failure path. It rolls back a pending load-more, then posts a state chosen by the
     * error type and by whether a load-more was running.
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        if (loadMore) {
            currentItemPosition -= fetchCount
        }
        if (e is HttpException) {
            // For an HTTP error, the body is parsed as an ErrorResponse. A non-blank first message
            // is shown as is; a blank one shows the no-data text. If parsing or indexing throws,
            // the HTTP status message is shown instead.
            val responseBody = e.response()?.errorBody()
            if (responseBody != null) {
                try {
                    // The error body can be read only once, so it is parsed right here.
                    val response = Gson().fromJson(responseBody.string(), ErrorResponse::class.java)
                    if (!response.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        if (!loadMore) {
                            taskApiState.postValue(
                                PaginationNetworkState.error(response.responseStatus[0].messages[0].message)
                            )
                        } else {
                            taskApiState.postValue(
                                PaginationNetworkState.loadMoreError(response.responseStatus[0].messages[0].message)
                            )
                        }
                    } else {
                        if (!loadMore) {
                            taskApiState.postValue(
                                PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_task_no_data_under_selected_view))
                            )
                        } else {
                            taskApiState.postValue(
                                PaginationNetworkState.loadMoreError(getApplication<AppDelegate>().getString(R.string.scp_mobile_task_no_data_under_selected_view))
                            )
                        }
                    }
                } catch (exception: Exception) {
                    taskApiState.postValue(
                        PaginationNetworkState.error(e.message())
                    )
                }
            }
        } else {
            // Non-HTTP errors with no message fall back to the generic connection-failure text.
            var errorMessage = e.message
            if (errorMessage == null) {
                errorMessage =
                    getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
            }
            // Lowercased so the "failed to connect to" check ignores case. A match always posts a
            // full error with the generic connection text, even during a load-more.
            val errorMessageForCheck = errorMessage.lowercase(Locale.getDefault())
            if (errorMessageForCheck.contains("failed to connect to")) {
                taskApiState.postValue(
                    PaginationNetworkState.error(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed))
                )
            } else {
                if (!loadMore) {
                    taskApiState.postValue(
                        PaginationNetworkState.error(errorMessage)
                    )
                } else {
                    taskApiState.postValue(
                        PaginationNetworkState.loadMoreError(errorMessage)
                    )
                }
            }
        }
        // Cleared last because the branches above read it.
        loadMore = false
    }

}
