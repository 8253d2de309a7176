/*
 * Backs a screen that picks a support group and a technician and assigns them to one request
 * through ApiService. Group and technician lists are loaded page by page with getGroupList and
 * getTechnicianList, or filtered through two debounced search streams fed by
 * updateGroupSearchQuery and updateTechnicianSearchQuery. Results are published as LiveData
 * alongside PaginationNetworkState values. currentGroupId links the two halves: it narrows the
 * technician requests and, with selectedTechnicianId, forms the body that assignRequest sends for
 * requestId. Failed calls are passed to handleError, which reports them on accountsApiNetworkState
 * whichever list or action they came from.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.details.assigntechnician.model.GroupListResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse.Request.Group
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.assignTechnicianGroupInputData
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.searchInputData
import com.calvodex.supportcenterplus.utils.technicianInputData
import com.calvodex.supportcenterplus.utils.technicianSearchInputData
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse.Technician

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

class AssignTechnicianViewmodel(application: Application) : BaseViewModel(application) {

    /**
     * Must be set before assignRequest runs; as a lateinit property, reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestId: String

    /**
     * Set only by getGroupList, from its isLoadMore argument.
     */
    var loadMore = false
    /**
     * Carries the group list state; handleError and the offline branches of every request method
     * also post here, so technician and assign failures appear on this stream too.
     */
    val accountsApiNetworkState = MutableLiveData<PaginationNetworkState>()
    /**
     * State of technician loads: LOADING for a first page (startIndex 1), LOADMORE otherwise, then
     * LOADED or an empty state.
     */
    val technicianNetworkState = MutableLiveData<PaginationNetworkState>()
    /**
     * Only ever receives LOADED, after a successful assignment; failures go to
     * accountsApiNetworkState and isAssigned.
     */
    val assignTechnicianNetworkState = MutableLiveData<PaginationNetworkState>()

    /**
     * Built on first use with the domain the authentication manager holds at that moment, then
     * kept for the ViewModel's lifetime.
     */
    private val apiService: ApiService by lazy {
        ApiService.Factory.create(AppDelegate.appDelegate.authenticationManager.domain)
    }
    var isTechnicianLoading = false
    var isGroupLoading = false
    /**
     * Set to the inverse of hasMoreRows in the latest group response, by both the paged and the
     * search path.
     */
    var isGroupLastPage = false
    var isTechnicianLastPage = false
    /**
     * Working copy that the paged and search paths clear and append to; only snapshots of it are
     * posted to groupListLiveData.
     */
    var groupList : ArrayList<Group> = arrayListOf()
    val groupListLiveData = MutableLiveData<List<Group>>()
    /**
     * Holds the shown technicians; load-more merges read its current value and post a new list
     * with the next page appended.
     */
    var technicianList = MutableLiveData<List<Technician>>()
    /**
     * Both search subscriptions from init are held here, while technicianDisposable holds the
     * technician page loads and the assign call.
     */
    private var groupDisposable = CompositeDisposable()
    private var technicianDisposable = CompositeDisposable()
    /**
     * Page size for group pages, all searches and technician pages narrowed to a group; unnarrowed
     * technician pages use 100.
     */
    var fetchCount = 50
    // "-1" means no group is selected
    var currentGroupId = "-1"
    var selectedTechnicianId = ""
    private val technicianSearchPublishSubject: PublishSubject<String> = PublishSubject.create<String>()
    private val groupSearchPublishSubject: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Only decides whether a group search posts LOADMORE; the search request itself always starts
     * at row 0.
     */
    var groupSearchStartIndex = 0
    /**
     * Any value other than 1 makes a technician search post LOADMORE first; the request still
     * starts at row 0.
     */
    var technicianSearchStartIndex = 0
    var groupSearchIsLoadMore = false
    var technicianSearchIsLoadMore = false
    /**
     * True after a successful assignment, false after a failed one; setValue is allowed here
     * because the observeOn before it moves delivery to the main thread.
     */
    var isAssigned: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var groupSearchText = ""

    init {

        // Typing bursts collapse to the last query after 300 ms of quiet, a query equal to the
        // previous one is dropped even if the start index changed, offline queries are discarded,
        // and switchMapSingle disposes an unfinished request when a newer query arrives.
        // onErrorReturn turns a failure into a Unit result, so one failed request does not end the
        // stream. The empty subscriber only keeps the chain alive; results leave through LiveData.
        groupDisposable.add(
            groupSearchPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    isNetworkAvailable()
                }
                .switchMapSingle { query: String ->
                    if(groupSearchStartIndex != 0){
                        accountsApiNetworkState.postValue(PaginationNetworkState.LOADMORE)
                    }

                    isGroupLoading = true

                    groupSearchText = query

                    val inputData = searchInputData(0, fetchCount, "name", query)

                    // Each search replaces the list rather than extending it, whatever
                    // groupSearchIsLoadMore says.
                    groupList.clear()

                    // An empty query lists the default group first
                    when (query) {
                        "" -> {
                            // For example an empty query that returns 12 groups yields 13 entries,
                            // the default group first.
                            groupList.add(Constants.defaultGroup)
                        }
                    }

                    getSearchGroupListResponse(inputData)
                        .map {
                            onGetSearchGroupListSuccess(it)
                        }
                        .onErrorReturn {
                            onGetSearchGroupListError(it)
                        }

                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {

                })

        // Built the same way as the group search and also added to groupDisposable; the group
        // filter comes from currentGroupId at the moment a query passes the debounce.
        groupDisposable.add(
            technicianSearchPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    isNetworkAvailable()
                }
                .switchMapSingle { query: String ->
                    if(technicianSearchStartIndex != 1){
                        technicianNetworkState.postValue(PaginationNetworkState.LOADMORE)
                    }
                    isTechnicianLoading = true

                    val inputData: String
                    // With no group selected, the search body carries no group filter.
                    if(currentGroupId != "-1"){
                    inputData = technicianSearchInputData(0, fetchCount, "name", query, currentGroupId)
                    }else{
                        inputData = searchInputData(0, fetchCount, "name", query)
                    }

                    getSearchTechnicianListResponse(inputData)
                        .map {
                            onGetSearchTechnicianListSuccess(it)
                        }
                        .onErrorReturn {
                            onGetSearchTechnicianListError(it)
                        }

                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {

                })

    }

    /**
     * Loads one page of groups. startIndex 0 starts over, resetting the list to the default group
     * before appending, so a first page of 50 groups gives 51 entries; any other start appends to
     * what is already there.
     */
    fun getGroupList(isLoadMore: Boolean, startIndex: Int) {
        if (isNetworkAvailable()) {

            if (startIndex == 0) {
                accountsApiNetworkState.postValue(PaginationNetworkState.LOADING)
            } else{
                accountsApiNetworkState.postValue(PaginationNetworkState.LOADMORE)
            }

            isGroupLoading = true
            loadMore = isLoadMore
            val inputData = paginationInputData(startIndex, fetchCount)
            groupDisposable.add(
                apiService.getRequestGroupsList(inputData = inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<GroupListResponse>() {
                        override fun onSuccess(groupListResponse: GroupListResponse) {
                            isGroupLoading = false
                            isGroupLastPage = !groupListResponse.listInfo.hasMoreRows

                            if (startIndex == 0) {
                                groupList.clear()
                                groupList.add(Constants.defaultGroup)
                            }

                            groupList.addAll(groupListResponse.group)
                            // A copy is posted because postValue delivers later on the main
                            // thread, and groupList may be cleared or extended again before then.
                            val clonedList = ArrayList(groupList)
                            groupListLiveData.postValue(clonedList)
                            accountsApiNetworkState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            isGroupLoading = false
                            handleError(e)
                        }
                    })
            )
        } else {
            // Offline: nothing is requested and no loading flag changes.
            accountsApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Stores the paging context before emitting, because the stream reads groupSearchStartIndex
     * only when the debounced query reaches switchMapSingle.
     */
    fun updateGroupSearchQuery(query: String, isloadMore: Boolean, startIndex: Int) {
        if(isNetworkAvailable()) {
            groupSearchStartIndex = startIndex
            groupSearchIsLoadMore = isloadMore
            groupSearchPublishSubject.onNext(query)
        }else {
            accountsApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    private fun getSearchGroupListResponse(inputData: String): Single<GroupListResponse> {
        return apiService.getRequestGroupsList(inputData = inputData)
    }

    /**
     * Runs before observeOn moves to the main thread, hence postValue. An empty result leaves
     * groupListLiveData at its previous value and posts the empty-search state, even though
     * groupList was already cleared for this search.
     */
    private fun onGetSearchGroupListSuccess(groupListResponse: GroupListResponse) {
        isGroupLoading = false
        isGroupLastPage = !groupListResponse.listInfo.hasMoreRows
        if (groupListResponse.group.isNotEmpty()) {
            groupList.addAll(groupListResponse.group)
            val clonedList = ArrayList(groupList)
            groupListLiveData.postValue(clonedList)
            accountsApiNetworkState.postValue(PaginationNetworkState.LOADED)
        } else {
            accountsApiNetworkState.postValue(
                PaginationNetworkState.empty(
                    getApplication<AppDelegate>().getString(R.string.scp_mobile_request_details_group_error_message),
                    R.drawable.ic_search_empty
                )
            )
        }
    }

    private fun onGetSearchGroupListError(e: Throwable) {
        isGroupLoading = false
        handleError(e)
    }

    /**
     * Loads one technician page; here 1, not 0, marks the first page. groupId -1 requests
     * technicians of all groups at 100 per page, otherwise fetchCount technicians of that group.
     */
    fun getTechnicianList(groupId: String, isLoadMore: Boolean, startIndex: Int) {
        if (isNetworkAvailable()) {

            if (startIndex == 1) {
                technicianNetworkState.postValue(PaginationNetworkState.LOADING)
            } else{
                technicianNetworkState.postValue(PaginationNetworkState.LOADMORE)
            }

            isTechnicianLoading = true

            val inputData: String
            if(groupId != "-1") {
                inputData = technicianInputData(startIndex, fetchCount, groupId)
            }else{
                inputData = paginationInputData(startIndex, 100)

            }
            technicianDisposable.add(
                apiService.getTechnicians(inputData = inputData)
                    .subscribeOn(Schedulers.io())
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TechnicianListResponse>() {
                        override fun onSuccess(technicianListResponse: TechnicianListResponse) {
                            isTechnicianLoading = false
                            isTechnicianLastPage = !technicianListResponse.listInfo.hasMoreRows

                            // Load-more appends to the current list, so 50 shown plus 50 returned
                            // posts 100. A first page replaces the list, and an empty first page
                            // posts the empty state while the old list stays in place.
                            if (isLoadMore) {
                                val clonedList = ArrayList<Technician>()
                                technicianList.value?.let { clonedList.addAll(it) }
                                clonedList.addAll(technicianListResponse.technicians)
                                technicianList.postValue(clonedList)
                                technicianNetworkState.postValue(PaginationNetworkState.LOADED)
                            }else{
                                if(!technicianListResponse.technicians.isNullOrEmpty()) {
                                    technicianList.postValue(technicianListResponse.technicians)
                                    technicianNetworkState.postValue(PaginationNetworkState.LOADED)
                                }else {
                                    technicianNetworkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)))
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            isTechnicianLoading = false
                            handleError(e)
                        }
                    })
            )
        } else {
            // The offline notice goes to the shared accountsApiNetworkState, not
            // technicianNetworkState.
            accountsApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * The search stream narrows by currentGroupId, so set that before calling.
     */
    fun updateTechnicianSearchQuery(
        groupId: String,
        isloadMore: Boolean,
        startIndex: Int,
        query: String,
    ) {
        if (isNetworkAvailable()) {

            technicianSearchStartIndex = startIndex
            technicianSearchIsLoadMore = isloadMore
            technicianSearchPublishSubject.onNext(query)
        } else {
            accountsApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    private fun getSearchTechnicianListResponse(inputData: String): Single<TechnicianListResponse> {
        return apiService.getTechnicians(inputData = inputData)
    }

    /**
     * Same merge rule as getTechnicianList, chosen by technicianSearchIsLoadMore; an empty result
     * posts the search empty state with its icon and leaves technicianList unchanged.
     */
    private fun onGetSearchTechnicianListSuccess(technicianListResponse: TechnicianListResponse) {
        isTechnicianLoading = false
        isTechnicianLastPage = !technicianListResponse.listInfo.hasMoreRows
        if (technicianListResponse.technicians.isEmpty()) {
            technicianNetworkState.postValue(PaginationNetworkState.empty(
                getApplication<AppDelegate>().getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view),
                R.drawable.ic_search_empty
            ))
        } else {
            if (technicianSearchIsLoadMore) {
                val clonedList = ArrayList<Technician>()

                technicianList.value?.let { clonedList.addAll(it) }

                clonedList.addAll(technicianListResponse.technicians)
                technicianList.postValue(clonedList)

            } else {
                technicianList.postValue(technicianListResponse.technicians)
            }


            technicianNetworkState.postValue(PaginationNetworkState.LOADED)

        }
        isTechnicianLoading = false
    }

    private fun onGetSearchTechnicianListError(e: Throwable) {
        isTechnicianLoading = false
        handleError(e)
    }

    /**
     * Reads selectedTechnicianId and currentGroupId at call time, so both must be chosen first;
     * the result is held a further second before LOADED and isAssigned are set.
     */
    fun assignRequest() {
            if (isNetworkAvailable()) {
                val inputData = assignTechnicianGroupInputData(selectedTechnicianId,currentGroupId)

                technicianDisposable.add(apiService.assignRequest(requestId, inputData = inputData)
                    .subscribeOn(Schedulers.io())
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            assignTechnicianNetworkState.postValue(PaginationNetworkState.LOADED)
                            isAssigned.value = true
                        }

                        override fun onError(e: Throwable) {
                            isAssigned.value = false
                            handleError(e)
                        }
                    }))
                } else {
                    accountsApiNetworkState.postValue(sendFailedNetworkState(false))
                }

        }



    /**
     * Turns a failure into a state on accountsApiNetworkState. For an HTTP error the JSON body is
     * parsed and the first message of its first status is shown, while a blank message shows the
     * no-data empty state. If parsing fails or either list is empty, the HTTP status message is
     * used instead. An HTTP error without a body posts nothing; any other error posts its own
     * message, which may be null.
     */
    private fun handleError(e: Throwable) {
        if (e is HttpException) {
            val response = e.response()?.errorBody()
            if (response != null) {
                try {
                    // string() consumes the response body, so it can be read only once.
                    val errorResponse = Gson().fromJson(response.string(), ErrorResponse::class.java)
                    val message = errorResponse.responseStatus[0].messages[0].message
                    if (message.isNullOrEmpty().not()) {
                        accountsApiNetworkState.postValue(PaginationNetworkState.error(message))
                    } else {
                        accountsApiNetworkState.postValue(PaginationNetworkState.empty(
                            getApplication<AppDelegate>().getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                    }
                }catch(ex: Exception){
                    accountsApiNetworkState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            accountsApiNetworkState.postValue(PaginationNetworkState.error(e.message))
        }
    }
}
