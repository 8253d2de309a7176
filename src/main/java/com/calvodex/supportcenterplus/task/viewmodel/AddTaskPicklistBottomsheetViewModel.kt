/*
 * Backs a bottom-sheet picklist for adding a task by loading one of three lists into listToShow:
 * the groups for a request, the technicians in a group, or account names. Each loader sets
 * networkState to LOADING or LOADMORE on the calling thread, then runs the request on the io
 * scheduler and handles the result on the main thread. A first load replaces the list, and a
 * load-more appends to it. hasMoreRows copies the server's listInfo after each success, so the
 * caller can tell whether another page exists. All three loaders report failures through
 * handleError, and their subscriptions are gathered in one CompositeDisposable.
 */
package com.calvodex.supportcenterplus.task.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.model.AccountsListResponse
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.GroupsV3Data
import com.calvodex.supportcenterplus.utils.TechniciansV3Data
import com.calvodex.supportcenterplus.utils.paginationSortInputData
import com.calvodex.supportcenterplus.utils.searchSortInputData
import com.calvodex.supportcenterplus.utils.technicianSearchInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

class AddTaskPicklistBottomsheetViewModel(application: Application) : BaseViewModel(application) {
    var selectedValue: Any? = null
    var fieldToBeUpdated = ""
    var title = ""
    /**
     * Overwritten from listInfo on every successful response, and stays false until the first
     * success.
     */
    var hasMoreRows: Boolean = false
    /**
     * Only getAccounts sets this to true.
     */
    var isLoading: Boolean = false
    private val disposable = CompositeDisposable()
    val networkState = MutableLiveData<PaginationNetworkState>()

    /**
     * Page size for group and account requests; technician requests use 100 instead.
     */
    val fetchCount = 50
    /**
     * Shared by all three loaders, so it may hold group objects, technician objects or account
     * name strings, depending on which loader last posted; hence the element type Any.
     */
    var listToShow: MutableLiveData<List<Any>> = MutableLiveData()
    /**
     * Created on first use against the domain the authentication manager holds at that moment.
     */
    private val apiService by lazy { ApiService.create(AppDelegate.appDelegate.authenticationManager.domain) }

    /**
     * networkState has no value yet when this runs, so both comparisons fail and isLoading starts
     * false; it is evaluated once and does not follow later state changes.
     */
    init {
        isLoading =
            networkState.value == PaginationNetworkState.LOADING || networkState.value == PaginationNetworkState.LOADMORE
    }

    /**
     * Loads groups sorted by name. For example, with 50 groups already shown, a load-more call
     * asks for rows from index 51.
     */
    fun getTaskGroupList(requestId: String, isLoadMore: Boolean = false) {
        if (isNetworkAvailable()) {
            if (isLoadMore) {
                // setValue is used here, so this method has to be called on the main thread.
                networkState.value = PaginationNetworkState.LOADMORE
            } else {
                networkState.value = PaginationNetworkState.LOADING
            }
            // A load-more call starts after the rows already shown (indices are 1-based), so the next
            // page is appended.
            var inputData = searchSortInputData(if (isLoadMore) (listToShow.value?.size ?: 0) + 1 else 0, fetchCount, "name", "")

            disposable.add(
                apiService.getTaskRequestGroups(requestId, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<GroupsV3Data>() {
                        override fun onSuccess(response: GroupsV3Data) {
                            hasMoreRows = response.listInfo.hasMoreRows
                            // An empty page does not change listToShow, so the rows already shown
                            // stay in place, including a list left behind by a different loader.
                            if (response.groups.isNotEmpty()) {
                                if (isLoadMore) {
                                    var newList = arrayListOf<Any>()
                                    // If no list has been posted yet, let skips the block and the
                                    // fetched page is dropped.
                                    listToShow.value?.let {
                                        newList.addAll(it)
                                        newList.addAll(response.groups)
                                        listToShow.postValue(newList)
                                    }
                                } else {
                                    listToShow.postValue(response.groups)
                                }
                            } else {
                                networkState.postValue(PaginationNetworkState.empty(getString(R.string.scp_mobile_request_add_no_group_under_selected_view)))
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            // No request is sent when there is no network; only the failure state is posted.
            networkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads the technicians of one group for a request, using the same replace-or-append flow as
     * getTaskGroupList.
     */
    fun getTechnicianListForGroup(
        requestId: String,
        groupId: String?,
        isLoadMore: Boolean = false
    ) {
        if (isNetworkAvailable()) {
            if (isLoadMore) {
                networkState.value = PaginationNetworkState.LOADMORE
            } else {
                networkState.value = PaginationNetworkState.LOADING
            }
            // The page size here is fixed at 100 rather than fetchCount, and a load-more call
            // starts after the rows already shown (indices are 1-based). A null groupId is sent as an empty string.
            val inputData = technicianSearchInputData(if (isLoadMore) (listToShow.value?.size ?: 0) + 1 else 0, 100, "name", "", groupId ?: "")

            disposable.add(
                apiService.getTaskRequestTechnicians(requestId, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TechniciansV3Data>() {
                        override fun onSuccess(response: TechniciansV3Data) {
                            hasMoreRows = response.listInfo.hasMoreRows
                            // A null technicians list is treated the same as an empty one.
                            if (!response.technicians.isNullOrEmpty() && response.technicians.isNotEmpty()) {
                                if (isLoadMore) {
                                    val newList = arrayListOf<Any>()
                                    listToShow.value?.let {
                                        newList.addAll(it)
                                        newList.addAll(response.technicians)
                                        listToShow.postValue(newList)
                                    }
                                } else {
                                    listToShow.postValue(response.technicians)
                                }
                            } else {
                                networkState.postValue(PaginationNetworkState.empty(getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)))
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            networkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Unlike the other loaders, the start index comes from the caller instead of being worked out
     * from the size of listToShow.
     */
    fun getAccounts(startIndex: Int, isLoadMore: Boolean) {
        if (isNetworkAvailable()) {
            isLoading = true

            if (isLoadMore) {
                networkState.value = PaginationNetworkState.LOADMORE
            } else {
                networkState.value = PaginationNetworkState.LOADING
            }
            val inputData = paginationSortInputData(startIndex, fetchCount)

            disposable.add(
                apiService.getAccounts(inputData)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AccountsListResponse>() {
                        override fun onSuccess(response: AccountsListResponse) {
                            hasMoreRows = response.listInfo.hasMoreRows
                            if (!response.accounts.isNullOrEmpty() && response.accounts.isNotEmpty()) {

                                if (isLoadMore) {
                                    val newList = arrayListOf<Any>()
                                    listToShow.value?.let {
                                        newList.addAll(it)
                                        // Only account names are kept, so the items shown and
                                        // selected are plain strings, not account objects.
                                        newList.addAll(response.accounts.map { it.name })
                                        listToShow.postValue(newList)

                                    }
                                } else {
                                    // On a first load the names replace whatever listToShow held
                                    // before.
                                    val newList = arrayListOf<Any>()
                                    response.accounts.forEach {
                                        newList.add(it.name)
                                    }
                                    listToShow.postValue(newList)
                                }
                            } else {
                                // The empty message uses the same string resource as the
                                // technician loader.
                                networkState.postValue(
                                    PaginationNetworkState.empty(
                                        getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)
                                    )
                                )
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            networkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Converts a failed request into an error or empty state on networkState. When the server
     * returns an error body, the first message of the first response status is shown. If no error
     * body is present, nothing is posted.
     */
    private fun handleError(e: Throwable) {
        if (e is HttpException) {
            val body = e.response()?.errorBody()
            body?.let {
                try {
                    // string() reads and consumes the body, so it can only be read once. A parse
                    // failure, or an empty responseStatus or messages array, throws and lands in
                    // the catch below.
                    val errorResponse = Gson().fromJson(it.string(), ErrorResponse::class.java)
                    if (!errorResponse.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        networkState.postValue(
                            PaginationNetworkState.error(
                                errorResponse.responseStatus[0].messages[0].message
                            )
                        )
                    } else {
                        // A parsed error with a null or empty message is reported as an empty list
                        // rather than as an error.
                        networkState.postValue(
                            PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_no_data_under_selected_view))
                        )
                    }
                } catch (exception: Exception) {
                    // Falls back to the HTTP reason phrase that Retrofit's HttpException provides.
                    networkState.postValue(
                        PaginationNetworkState.error(
                            e.message()
                        )
                    )
                }
            }
        } else {
            // Errors that are not HTTP errors, such as I/O failures, pass on the throwable's own
            // message, which may be null.
            networkState.postValue(PaginationNetworkState.error(e.message))
        }
    }
}
