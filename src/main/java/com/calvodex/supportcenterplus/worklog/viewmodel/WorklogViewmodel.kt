/*
 * Backs the worklog screens by running one ApiService call per public method and publishing the
 * outcome for the UI to observe. Each method checks the network, sets isLoading and posts a
 * loading state to worklogApiState, then runs the call on an IO thread and handles its result on
 * the main thread. Results go either into a LiveData, such as lists or details, or into a plain
 * field, such as add, delete or time-taken replies, which readers should take only after
 * worklogApiState reports LOADED. All calls share worklogApiState, isLoading and loadMore, and
 * every failure goes through handleError. Only getWorklogsV3 and getWorklogTechniciansList page
 * their results: they append to the previous list and roll back currentItemPosition when a page
 * fails.
 */
package com.calvodex.supportcenterplus.worklog.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.searchInputData
import com.calvodex.supportcenterplus.utils.taskWorklogListInputData
import com.calvodex.supportcenterplus.utils.taskWorklogTimeTaken
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogAddResponse
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogData
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogResponse
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogTimeTakenResponse
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogAddResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogData
import com.calvodex.supportcenterplus.worklog.model.WorklogDataV3
import com.calvodex.supportcenterplus.worklog.model.WorklogDeleteResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDeleteV3Response
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsV3Response
import com.calvodex.supportcenterplus.worklog.model.WorklogInfo
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponseV3
import com.calvodex.supportcenterplus.worklog.model.WorklogNewResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogTypeListResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

/**
 * Holds all worklog state for one screen scope. Every request method posts to the single
 * worklogApiState, so two requests running at once overwrite each other's loading, loaded and
 * error states, and the last one posted wins.
 */
class WorklogViewmodel(application: Application) : BaseViewModel(application) {
    /**
     * Read once, when the view model is built. apiService below takes its domain from this object.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    /**
     * Every subscription below is added here, so they can all be disposed together.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Page size sent with each paginated request, and the step by which currentItemPosition is
     * rolled back when a page fails. For example, a failed page leaves 100 as 50.
     */
    val fetchCount = 50
    /**
     * Set true when a request starts. Set false in every onSuccess and in handleError, but not on
     * the offline path, which never sets it true.
     */
    var isLoading = false
    var isAddEditWorklog = false
    var worklogEdited = false
    /**
     * Filled by addWorklog and editWorklog and never published through LiveData. Reading it before
     * the first successful call throws, because the property is lateinit.
     */
    lateinit var worklogAddResponse: WorklogAddResponse
    lateinit var taskWorklogAddResponse: TaskWorklogAddResponse
    /**
     * Taken from the listInfo of the most recent paginated reply, either worklogs or technicians,
     * so it only describes whichever list loaded last.
     */
    var hasMoreRows = false
    /**
     * True only while a load-more page of getWorklogsV3 or getWorklogTechniciansList is in flight.
     * handleError reads it to choose a load-more error or a full-screen error, then clears it.
     */
    var loadMore = false
    var totalMinutes = 0
    var totalHours = 0
    var totalCost = 0.00
    var currencySymbol = ""
    /**
     * Set to true by the two delete methods on failure or when offline. Nothing in this class sets
     * it back to false.
     */
    var showApiResponseMessage = false
    /**
     * Shared status channel for every request here. Values are always sent with postValue, so they
     * reach observers after the current main-thread callback finishes.
     */
    var worklogApiState = MutableLiveData<PaginationNetworkState>()
    val worklogData = MutableLiveData<WorklogData>()
    val taskWorklogData = MutableLiveData<TaskWorklogData>()
    val worklogDataV3 = MutableLiveData<WorklogDataV3>()
    val worklogNewResponse = MutableLiveData<WorklogNewResponse>()
    val worklogDetailsResponse = MutableLiveData<WorklogDetailsResponse>()
    val worklogDetailsV3Response = MutableLiveData<WorklogDetailsV3Response>()
    val worklogTypeListResponse = MutableLiveData<WorklogTypeListResponse>()
    /**
     * Technician list grown page by page. It is replaced whole on a first load or a search, and
     * extended on a load-more.
     */
    val worklogTechnicianList = MutableLiveData<List<TechnicianListResponse.Technician>>()
    var currentTechnicianId = ""
    var currentTimeEntryTypeId = ""
    /**
     * Page cursor kept for the caller. This class only ever subtracts fetchCount from it, to undo
     * a page that could not be fetched.
     */
    var currentItemPosition = 0
    /**
     * Built the first time it is used, with the domain authManager holds at that moment. A later
     * change of domain does not rebuild it.
     */
    val apiService: ApiService by lazy { ApiService.create(authManager.domain) }
    lateinit var worklogDeleteResponse: WorklogDeleteResponse
    /**
     * Filled only by deleteTaskWorklog. It is lateinit, so it must not be read before that call
     * succeeds.
     */
    lateinit var taskWorklogDeleteResponse: WorklogDeleteV3Response
    /**
     * These values hold screen input and results between steps. Of them, only totalTimeSpent is
     * written here, by getWorklogTimeTaken.
     */
    var isCalculateTimeTaken = false
    var nonOperationalHours = false
    var totalTimeSpentMillis = ""
    var totalTimeSpent = ""
    var otherCharge = ""

    /**
     * Fetches one page of V3 worklogs for a request, starting at startIndex with fetchCount rows.
     * With isLoadMore the page is appended to the current worklogDataV3; otherwise it replaces it.
     */
    fun getWorklogsV3(
        requestId: String, startIndex: Int, isLoadMore: Boolean
    ) {
        // When offline, no request is made. The else branch posts a failed state and undoes the
        // page advance.
        if (isNetworkAvailable()) {
            isLoading = true
            // A load-more posts LOADMORE so the list can show a footer spinner, while a first load
            // posts LOADING for the whole screen.
            if (isLoadMore) {
                worklogApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                worklogApiState.postValue(PaginationNetworkState.LOADING)
            }
            // Recorded before subscribing so that handleError, which has no isLoadMore parameter,
            // knows which kind of error state to post.
            loadMore = isLoadMore
            compositeDisposable.add(
                apiService.getWorklogsV3(requestId, searchInputData(startIndex, fetchCount))
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogListResponseV3>() {
                        // Runs on the main thread because of observeOn, which is why worklogDataV3
                        // can be set directly with value.
                        override fun onSuccess(worklogListResponseV3: WorklogListResponseV3) {
                            isLoading = false
                            // Saved before the empty check, so an empty last page still records
                            // whether the server has more rows.
                            hasMoreRows = worklogListResponseV3.listInfo.hasMoreRows
                            // An empty page posts the empty state even during a load-more.
                            // worklogDataV3 is left unchanged, so the rows already shown are kept.
                            if (worklogListResponseV3.worklogDataV3.worklogListV3.isEmpty()) {
                                worklogApiState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_time_entry_no_data_under_selected_view
                                        )
                                    )
                                )
                            } else {
                                // A fresh list is built rather than mutating the current one, so
                                // observers always receive a new object.
                                val worklogList = ArrayList<WorklogListResponseV3.Worklog>()
                                // Posted before the value below is set, but it reaches observers
                                // later. setValue dispatches at once, while postValue waits for
                                // the next main-loop turn, so data observers run first.
                                worklogApiState.postValue(PaginationNetworkState.LOADED)
                                // On a load-more the previous rows go first. For example, 50
                                // existing rows plus 50 new ones make a list of 100, in server
                                // order.
                                if (isLoadMore) {
                                    worklogDataV3.value?.let {
                                        worklogList.addAll(
                                            it.worklogListV3
                                        )
                                    }
                                }
                                worklogList.addAll(worklogListResponseV3.worklogDataV3.worklogListV3)
                                // worklogInfo is always taken from the newest reply, even when
                                // rows are merged.
                                worklogDataV3.value =
                                    WorklogDataV3(worklogList, worklogListResponseV3.worklogDataV3.worklogInfo)
                            }
                            // Cleared only after a successful reply. On failure, handleError
                            // clears it instead.
                            loadMore = false
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            // The flag tells BaseViewModel's helper whether this was a load-more. The page cursor
            // is then moved back by one page, since no page arrived.
            worklogApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Loads the full, unpaged worklog list of a request together with its permission and contract
     * details into worklogData. It never touches hasMoreRows or loadMore.
     */
    fun getWorklogs(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getWorklogs(requestId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogListResponse>() {
                        override fun onSuccess(worklogListResponse: WorklogListResponse) {
                            isLoading = false
                            // When the reply has no rows, only the empty state is posted and
                            // worklogData keeps its previous value.
                            if (worklogListResponse.operation.details.worklogList.isEmpty()) {
                                worklogApiState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_time_entry_no_data_under_selected_view
                                        )
                                    )
                                )
                            } else {
                                val worklogList = ArrayList<WorklogListResponse.Operation.Detail>()
                                worklogApiState.postValue(PaginationNetworkState.LOADED)
                                worklogList.addAll(worklogListResponse.operation.details.worklogList)
                                // Replaces worklogData entirely. Permission and contract details
                                // come from the same reply as the rows.
                                worklogData.value =
                                    WorklogData(
                                        worklogList,
                                        worklogListResponse.operation.details.worklogPermission,
                                        worklogListResponse.operation.details.contractDetails
                                    )
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads every worklog of one task into taskWorklogData. The request body is built by
     * taskWorklogListInputData from the task id.
     */
    fun getTaskWorklogs(taskId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getTaskWorklogs(taskWorklogListInputData(taskId))
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TaskWorklogResponse>() {
                        override fun onSuccess(taskWorklogResponse: TaskWorklogResponse) {
                            isLoading = false
                            // As in the other list loaders, an empty reply posts the empty message
                            // and leaves the previous taskWorklogData in place.
                            if (taskWorklogResponse.worklog.taskWorklogList.isEmpty()) {
                                worklogApiState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_time_entry_no_data_under_selected_view
                                        )
                                    )
                                )
                            } else {
                                val worklogList = ArrayList<TaskWorklogResponse.Worklog>()
                                worklogApiState.postValue(PaginationNetworkState.LOADED)
                                worklogList.addAll(taskWorklogResponse.worklog.taskWorklogList)
                                taskWorklogData.value =
                                    TaskWorklogData(worklogList, taskWorklogResponse.worklog.worklogInfo)
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Pages through technicians, filtered on the name field by searchValue, which is passed
     * through as given. A first load, a search and a load-more differ only in the state posted and
     * in whether rows are appended.
     */
    fun getWorklogTechniciansList(
        startIndex: Int,
        isLoadMore: Boolean,
        isSearch: Boolean = false,
        searchValue: String = ""
    ) {
        if (isNetworkAvailable()) {
            isLoading = true
            // A search that is not a load-more posts no loading state, so the current list stays
            // on screen while the new results are fetched.
            if (isLoadMore) {
                worklogApiState.postValue(PaginationNetworkState.LOADMORE)
            } else if (!isSearch) {
                worklogApiState.postValue(PaginationNetworkState.LOADING)
            }
            loadMore = isLoadMore
            compositeDisposable.add(
                apiService.getTechnicians(
                    searchInputData(
                        startIndex,
                        fetchCount, "name", searchValue
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TechnicianListResponse>() {
                        // The reply parameter is named differently from the field because a local
                        // list below takes the field's name.
                        override fun onSuccess(worklogTechnicianListResponse: TechnicianListResponse) {
                            isLoading = false
                            // hasMoreRows and loadMore are both updated before the empty check, so
                            // they are already current when any state is posted below.
                            hasMoreRows = worklogTechnicianListResponse.listInfo.hasMoreRows
                            loadMore = false
                            // An empty reply, including a search with no match, shows the
                            // support-rep empty message instead of the time-entry one. The
                            // previous list is kept.
                            if (worklogTechnicianListResponse.technicians.isEmpty()) {
                                worklogApiState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view
                                        )
                                    )
                                )
                            } else {
                                // This local list shadows the LiveData field of the same name,
                                // which is why the field is reached through this@WorklogViewmodel.
                                val worklogTechnicianList =
                                    ArrayList<TechnicianListResponse.Technician>()
                                worklogApiState.postValue(PaginationNetworkState.LOADED)
                                // The existing technicians are appended first only for a
                                // load-more. A search or first load starts from an empty list.
                                if (isLoadMore) {
                                    this@WorklogViewmodel.worklogTechnicianList.value?.let {
                                        worklogTechnicianList.addAll(
                                            it
                                        )
                                    }
                                }
                                worklogTechnicianList.addAll(worklogTechnicianListResponse.technicians)
                                this@WorklogViewmodel.worklogTechnicianList.value =
                                    worklogTechnicianList
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            // Same offline handling as getWorklogsV3: post a failed state and undo the page
            // advance for a load-more.
            worklogApiState.postValue(
                sendFailedNetworkState(
                    isLoadMore
                )
            )
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Loads one worklog of a request and publishes the reply unchanged. There is no empty check,
     * since a details reply is a single record.
     */
    fun getWorklogDetails(requestId: String, worklogId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getWorklogDetails(requestId, worklogId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogDetailsResponse>() {
                        override fun onSuccess(worklogDetailsResponse: WorklogDetailsResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            // Set after LOADED is posted, yet observers of this LiveData still run
                            // before the posted state is delivered.
                            this@WorklogViewmodel.worklogDetailsResponse.value =
                                worklogDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * V3 counterpart of getWorklogDetails. It needs only the worklog id and fills
     * worklogDetailsV3Response.
     */
    fun getWorklogV3Details(worklogId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getV3WorklogDetails(worklogId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogDetailsV3Response>() {
                        override fun onSuccess(worklogDetailsResponse: WorklogDetailsV3Response) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            this@WorklogViewmodel.worklogDetailsV3Response.value =
                                worklogDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetches the data needed to create a new worklog for a request into worklogNewResponse. The
     * name suggests contract data, but the code only stores the reply.
     */
    fun getWorklogContract(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getWorklogContract(requestId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogNewResponse>() {
                        override fun onSuccess(worklogNewResponse: WorklogNewResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            this@WorklogViewmodel.worklogNewResponse.value = worklogNewResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Sends inputData, a prepared request body string, to create a worklog on a request. The reply
     * is kept in a plain field, not a LiveData.
     */
    fun addWorklog(requestId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addWorklog(requestId, inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogAddResponse>() {
                        override fun onSuccess(worklogAddResponse: WorklogAddResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            // Assigned in the same main-thread callback that posted LOADED, so the
                            // field is already set when the LOADED state reaches observers.
                            this@WorklogViewmodel.worklogAddResponse = worklogAddResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Updates an existing worklog. Like addWorklog, it stores the reply in worklogAddResponse, but
     * it also resets the V3 list cache.
     */
    fun editWorklog(requestId: String, worklogId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.editWorklog(requestId, worklogId, inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogAddResponse>() {
                        override fun onSuccess(worklogAddResponse: WorklogAddResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            this@WorklogViewmodel.worklogAddResponse = worklogAddResponse
                            // Clear the cached V3 worklog list
                            val worklogList = ArrayList<WorklogListResponseV3.Worklog>()
                            worklogDataV3.value =
                                WorklogDataV3(worklogList, WorklogInfo("", "", "", ""))
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Creates a task or V3 worklog from a prepared body string. The reply goes to
     * taskWorklogAddResponse, the same field used by editV3Worklog.
     */
    fun addV3Worklog(inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addV3Worklog(inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TaskWorklogAddResponse>() {
                        override fun onSuccess(taskWorklogAddResponse: TaskWorklogAddResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            this@WorklogViewmodel.taskWorklogAddResponse = taskWorklogAddResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Edits a V3 worklog. Unlike editWorklog, it leaves worklogDataV3 as it is.
     */
    fun editV3Worklog(worklogId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.editV3Worklog(worklogId, inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TaskWorklogAddResponse>() {
                        override fun onSuccess(taskWorklogAddResponse: TaskWorklogAddResponse) {
                            isLoading = false
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                            this@WorklogViewmodel.taskWorklogAddResponse = taskWorklogAddResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Deletes a request's worklog. The reply is stored before LOADED is posted, so an observer
     * reacting to LOADED can read worklogDeleteResponse.
     */
    fun deleteWorklog(requestId: String, worklogId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.deleteWorklog(requestId, worklogId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogDeleteResponse>() {
                        override fun onSuccess(worklogDeleteResponse: WorklogDeleteResponse) {
                            isLoading = false
                            this@WorklogViewmodel.worklogDeleteResponse = worklogDeleteResponse
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            // Set before handleError posts the error, so the observer that
                            // receives the error state already sees the flag.
                            showApiResponseMessage = true
                            handleError(e)
                        }
                    })
            )
        } else {
            // Being offline is flagged the same way as a server failure.
            showApiResponseMessage = true
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Task or V3 worklog delete. Its state handling mirrors deleteWorklog, but it writes
     * taskWorklogDeleteResponse.
     */
    fun deleteTaskWorklog(worklogId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.deleteTaskWorklog(worklogId)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogDeleteV3Response>() {
                        override fun onSuccess(worklogDeleteResponse: WorklogDeleteV3Response) {
                            isLoading = false
                            taskWorklogDeleteResponse = worklogDeleteResponse
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            showApiResponseMessage = true
                            handleError(e)
                        }
                    })
            )
        } else {
            showApiResponseMessage = true
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads the list of worklog types into worklogTypeListResponse.
     */
    fun getWorklogType() {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getWorklogType()
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<WorklogTypeListResponse>() {
                        override fun onSuccess(worklogTypeListResponse: WorklogTypeListResponse) {
                            isLoading = false
                            // A reply with zero types is shown as the empty state and does not
                            // overwrite a list loaded earlier.
                            if (worklogTypeListResponse.operation.worklogType.size == 0) {
                                worklogApiState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_time_entry_no_data_under_selected_view
                                        )
                                    )
                                )
                            } else {
                                worklogApiState.postValue(PaginationNetworkState.LOADED)
                                this@WorklogViewmodel.worklogTypeListResponse.value =
                                    worklogTypeListResponse
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Asks the server how much time lies between startTime and endTime for a task. The strings are
     * passed through taskWorklogTimeTaken as given, and no parsing happens here.
     */
    fun getWorklogTimeTaken(taskId: String, startTime: String, endTime: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            worklogApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getWorklogTimeTaken(taskWorklogTimeTaken(taskId, startTime, endTime))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TaskWorklogTimeTakenResponse>() {
                        override fun onSuccess(taskWorklogTimeTakenResponse: TaskWorklogTimeTakenResponse) {
                            isLoading = false
                            // The result is kept only in totalTimeSpent, a plain string, so the
                            // screen should read it once LOADED arrives.
                            totalTimeSpent =
                                taskWorklogTimeTakenResponse.worklogTimetaken.totalTimeSpent
                            worklogApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            worklogApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Shared failure path for every request. It undoes a page advance, turns the throwable into a
     * message, and posts an error, load-more error or empty state depending on loadMore.
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        // Only the two paginated loaders set loadMore. For other calls it is false here, because
        // every earlier success or error has cleared it.
        if (loadMore) {
            currentItemPosition -= fetchCount
        }

        // HTTP errors carry a JSON body. Any other throwable, such as a dropped connection, goes
        // to the else branch.
        if (e is HttpException) {
            val body = e.response()?.errorBody()
            // When the reply has no error body, this block is skipped and this branch posts no
            // state.
            body?.let {
                try {
                    // The error body can be read only once, so it is consumed here directly into
                    // ErrorResponse.
                    val response = Gson().fromJson(
                        body.string(),
                        ErrorResponse::class.java
                    )
                    // Only the first message of the first status is used. Empty lists or a missing
                    // field throw, and the catch below handles that.
                    if (!response.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        if (!loadMore) {
                            worklogApiState.postValue(
                                PaginationNetworkState.error(
                                    response.responseStatus[0].messages[0].message
                                )
                            )
                        } else {
                            worklogApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    response.responseStatus[0].messages[0].message
                                )
                            )
                        }
                    } else {
                        // A server error without message text is shown as the general empty-data
                        // view instead of an error. During a load-more, the same text is posted as
                        // a load-more error.
                        if (!loadMore) {
                            worklogApiState.postValue(
                                PaginationNetworkState.empty(
                                    (getApplication() as AppDelegate).getString(
                                        R.string.scp_mobile_general_no_data_under_selected_view
                                    )
                                )
                            )
                        } else {
                            worklogApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    (getApplication() as AppDelegate).getString(
                                        R.string.scp_mobile_general_no_data_under_selected_view
                                    )
                                )
                            )
                        }
                    }
                } catch (exception: Exception) {
                    // Falls back to the HTTP status text from the exception itself whenever the
                    // body could not be parsed or indexed. This is posted as a full error even
                    // during a load-more.
                    worklogApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            // A throwable without a message gets the connection-failed text, so the state always
            // carries some message.
            val errorMessage =
                e.message ?: (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
            // The check is case-insensitive. For example, "Failed to connect to host" contains the
            // phrase and is shown as the generic connection-failed message, while other messages
            // are passed through as they are.
            if (!errorMessage.lowercase().contains("failed to connect to")) {
                if (!loadMore) {
                    worklogApiState.postValue(PaginationNetworkState.error(errorMessage))
                } else {
                    worklogApiState.postValue(PaginationNetworkState.loadMoreError(errorMessage))
                }
            } else {
                // A connection failure always posts a full-screen error, even when a load-more was
                // running.
                worklogApiState.postValue(PaginationNetworkState.error((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)))
            }
        }
        // Cleared last, because every check above depends on its value for the request that just
        // failed.
        loadMore = false
    }
}
