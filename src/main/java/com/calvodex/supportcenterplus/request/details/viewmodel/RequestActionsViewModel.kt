/*
 * A view model that loads the status, priority and group pick-lists for a request and sends edits
 * to it, each through one network call. Every public method follows the same path: check
 * connectivity, usually post LOADING to its own network-state LiveData, build an input string, run
 * the call on the io scheduler and handle the result on the main thread. The result is then
 * LOADED, an empty state with a message, or an error passed to updateError. Loaded data goes into
 * separate LiveData fields, and both edit methods write to editRequestDetails. All subscriptions
 * share one CompositeDisposable, which onCleared disposes.
 */
package com.calvodex.supportcenterplus.request.details.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestPriorityResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestStatusResponse
import com.calvodex.supportcenterplus.utils.GroupsV3Data
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.editInputData
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.searchQuickModifyInputData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RequestActionsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds every in-flight call so onCleared can cancel them all at once; once disposed it
     * accepts no further calls.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Page size for every listing call; each call asks only for the first page (start index 1 for
     * status and priority, 0 for groups).
     */
    val fetchCount = 50
    var deleteRequest: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val requestStatus = MutableLiveData<List<RequestStatusResponse.Status>>()
    val requestPriority = MutableLiveData<List<RequestPriorityResponse.Priority>>()
    /**
     * Both editRequest and editStatusComment set this field, so its latest value may come from
     * either call; only their separate network-state fields tell them apart.
     */
    val editRequestDetails = MutableLiveData<RequestDetailsResponse>()
    val groupList = MutableLiveData<ArrayList<SCPObject>>()
    var requestStatusNetworkState = MutableLiveData<PaginationNetworkState>()
    var requestPriorityNetworkState = MutableLiveData<PaginationNetworkState>()
    var editRequestNetworkState = MutableLiveData<PaginationNetworkState>()
    var editStatusCommentNetworkState = MutableLiveData<PaginationNetworkState>()
    var groupsListNetworkState= MutableLiveData<PaginationNetworkState>()
    val authManager = AppDelegate.getAppDelegate().authenticationManager
    /**
     * Lazy, so the client is built on first use with the domain current at that moment, and later
     * calls reuse it.
     */
    val apiService: ApiService by lazy {
        ApiService.getClient(authManager.domain).create(ApiService::class.java)
    }
    /**
     * Set to the searchText of the latest status or priority lookup before that call returns, and
     * null for an unfiltered load; it is not set when the device is offline.
     */
    var quickModifySearchText: String? = null
    /**
     * Written only by getGroupsList, from the response's list info, and overwritten on each group
     * load.
     */
    var hasMoreRows = false

    fun getRequestStatus(requestId: String, searchText: String? = null) {
        if (isNetworkAvailable()) {
            quickModifySearchText = searchText
            val searchRequestStatusInputData: String
            // Only a null searchText counts as an unfiltered load and posts LOADING; a search,
            // even with an empty string, keeps the current state until the response arrives.
            if (searchText == null) {
                requestStatusNetworkState.postValue(PaginationNetworkState.LOADING)
                searchRequestStatusInputData =
                    paginationInputData(1, fetchCount)
            } else {
                searchRequestStatusInputData =
                    searchQuickModifyInputData(1, fetchCount, searchText)
            }
            val paginationSearchStatusCall =
                apiService.getRequestStatusList(requestId, searchRequestStatusInputData)
            compositeDisposable.add(
                paginationSearchStatusCall
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestStatusResponse>() {
                        override fun onSuccess(requestStatusResponse: RequestStatusResponse) {
                            if (requestStatusResponse.status.isNotEmpty()) {
                                requestStatusNetworkState.postValue(PaginationNetworkState.LOADED)
                            } else {
                                // An empty result gets the "no search data" message only for
                                // non-empty search text; a null or "" search gets the "no data
                                // under selected view" message.
                                if (searchText != null && searchText.isNotEmpty()) {
                                    requestStatusNetworkState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_no_search_data_found)))
                                } else {
                                    requestStatusNetworkState.postValue(
                                        PaginationNetworkState.empty((getApplication() as AppDelegate).getString(
                                            R.string.scp_mobile_general_no_data_under_selected_view)))
                                }
                            }
                            // Set even when the list is empty, so observers get an empty list.
                            // setValue takes effect at once, while the postValue above is
                            // delivered later, so the list observer runs before the state
                            // observer.
                            requestStatus.value = requestStatusResponse.status
                        }

                        override fun onError(e: Throwable) {
                            // getError returns a pair of a message and a flag for a 401 response;
                            // updateError turns these into the error state.
                            val error = getError(e)
                            val message = error.first
                            val is401 = error.second
                            updateError(requestStatusNetworkState, message, is401)
                        }

                    })
            )
        } else {
            // When offline no call is made, and only the failure state is posted.
            requestStatusNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Works like getRequestStatus for priorities, except that unfiltered results get a placeholder
     * entry.
     */
    fun getRequestPriority(requestId: String, searchText: String? = null) {
        if (isNetworkAvailable()) {
            quickModifySearchText = searchText
            val searchRequestPriorityInputData: String
            if (searchText == null) {
                requestPriorityNetworkState.postValue(PaginationNetworkState.LOADING)
                searchRequestPriorityInputData =
                    paginationInputData(1, fetchCount)
            } else {
                searchRequestPriorityInputData =
                    searchQuickModifyInputData(1, fetchCount, searchText)
            }
            val paginationSearchPriorityCall = apiService.getRequestPriorityList(requestId, searchRequestPriorityInputData)
            compositeDisposable.add(
                paginationSearchPriorityCall.delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestPriorityResponse>() {
                        override fun onSuccess(requestPriorityResponse: RequestPriorityResponse) {
                            if (requestPriorityResponse.priority.isNotEmpty()) {
                                requestPriorityNetworkState.postValue(PaginationNetworkState.LOADED)
                            } else {
                                if (searchText != null && searchText.isNotEmpty()) {
                                    requestPriorityNetworkState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_no_search_data_found)))
                                } else {
                                    requestPriorityNetworkState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                                }
                            }
                            // For a null or empty search, a placeholder with "false", "0" and the
                            // select message goes in at index 0. For example, four priorities from
                            // the server become five entries, with the placeholder first. The
                            // placeholder is added even when the server returns none, so the list
                            // can hold one entry while the state is empty.
                            if (searchText == null || searchText.isEmpty()) {
                                val defaultList: ArrayList<RequestPriorityResponse.Priority> =
                                    arrayListOf<RequestPriorityResponse.Priority>()
                                defaultList.addAll(requestPriorityResponse.priority)
                                defaultList.add(0, RequestPriorityResponse.Priority("false","0", getString(R.string.scp_mobile_request_add_select_message)))
                                requestPriority.value = defaultList
                            } else {
                                // Search results are published as returned, with no placeholder.
                                requestPriority.value = requestPriorityResponse.priority
                            }
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            val message = error.first
                            val is401 = error.second
                            updateError(requestPriorityNetworkState, message, is401)
                        }
                    })
            )
        } else {
            requestPriorityNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Sends one field change built by editInputData; value may be null and is passed on as given.
     */
    fun editRequest(field: String, value: String?, requestId: String) {
        if (isNetworkAvailable()) {
            editRequestNetworkState.postValue(PaginationNetworkState.LOADING)
            val inputData = editInputData(field, value)
            val editRequestCall = apiService.editRequest(requestId, inputData)
            compositeDisposable.add(
                editRequestCall.delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(requestDetailsResponse: RequestDetailsResponse) {
                            // On success the server's updated request details replace
                            // editRequestDetails.
                            editRequestNetworkState.postValue(PaginationNetworkState.LOADED)
                            editRequestDetails.value = requestDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            val message = error.first
                            val is401 = error.second
                            updateError(editRequestNetworkState, message, is401)
                        }
                    })
            )
        } else {
            editRequestNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Uses the same editRequest endpoint as editRequest, but takes input data the caller has
     * already built and reports progress on editStatusCommentNetworkState.
     */
    fun editStatusComment(requestId: String, inputData : String) {
        if (isNetworkAvailable()) {
            editStatusCommentNetworkState.postValue(PaginationNetworkState.LOADING)
            val editRequestCall = apiService.editRequest(requestId, inputData)
            compositeDisposable.add(
                editRequestCall.delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(requestDetailsResponse: RequestDetailsResponse) {
                            editStatusCommentNetworkState.postValue(
                                PaginationNetworkState.LOADED)
                            editRequestDetails.value = requestDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            val message = error.first
                            val is401 = error.second
                            updateError(editStatusCommentNetworkState, message, is401)
                        }
                    })
            )
        } else {
            editStatusCommentNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * LOADING is posted for both listing and search, unlike the status and priority lookups.
     */
    fun getGroupsList(searchInputData: String = "", isSearch: Boolean = false) {
        if (isNetworkAvailable()) {
            groupsListNetworkState.postValue(PaginationNetworkState.LOADING)
            // When isSearch is false, searchInputData is ignored and the first page from index 0
            // is requested. When it is true, searchInputData is sent as given.
            val searchGroupsInputData = if (!isSearch) paginationInputData(0, fetchCount) else searchInputData
            val groupsListCall = apiService.getGroupsList(searchGroupsInputData)
            compositeDisposable.add(
                groupsListCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<GroupsV3Data>() {
                        override fun onSuccess(groupListResponse: GroupsV3Data) {
                            // Updated before the empty check, so it also reflects responses that
                            // carry no groups.
                            hasMoreRows = groupListResponse.listInfo.hasMoreRows
                            // An empty response leaves groupList untouched, so observers keep the
                            // previous list. The message depends only on isSearch, not on the
                            // search text.
                            if (groupListResponse.groups.isEmpty()) {
                                if (!isSearch) {
                                    groupsListNetworkState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_no_group_under_selected_view)))
                                } else {
                                    groupsListNetworkState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_no_search_data_found)))
                                }
                            } else {
                                groupsListNetworkState.postValue(PaginationNetworkState.LOADED)
                                // Groups are published only when at least one came back, after
                                // LOADED has been posted.
                                groupList.value = groupListResponse.groups
                            }
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            val message = error.first
                            val is401 = error.second
                            // Errors go to the group state; hasMoreRows and groupList keep their
                            // previous values.
                            updateError(groupsListNetworkState, message, is401)
                        }
                    })
            )
        } else {
            groupsListNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear cancels any pending calls, and dispose then stops the container from taking new
        // ones.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
