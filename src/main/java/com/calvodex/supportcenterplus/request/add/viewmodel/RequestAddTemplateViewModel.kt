/*
 * Loads request templates page by page from ApiService and exposes them through
 * requestTemplateList, with the progress or failure state in requestTemplateApiState. Paged loads
 * come from getRequestTemplateList and getSearchTemplate. Typed search queries go through
 * updateTemplateSearchQuery into a debounced stream set up in init. All three paths end in
 * onGetTemplateListSuccess or onGetTemplateListError. Those two methods merge the rows and post
 * the state. The shared flags currentItemPosition, isRefresh and loadMore decide whether new rows
 * append or replace. Every subscription is held in compositeDisposable and disposed in onCleared.
 */
package com.calvodex.supportcenterplus.request.add.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateListResponse
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.searchInputData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class RequestAddTemplateViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Lazy, so the client is built on first use, after authManager below has been set; a plain
     * initializer would run before authManager exists.
     */
    val apiService: ApiService by lazy {
        ApiService.getClient(authManager.domain).create(ApiService::class.java)
    }

    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    val requestTemplateList = MutableLiveData<List<RequestTemplateListResponse.Template>>()

    private val templatePublishSubject = PublishSubject.create<String>()
    var requestTemplateApiState = MutableLiveData<PaginationNetworkState>()
    /**
     * Copied from the last successful response's listInfo.
     */
    var hasMoreRows: Boolean = false
    var loadMore: Boolean = false
    /**
     * Page size sent with every list or search request.
     */
    val fetchCount = 50
    /**
     * Row offset of the current page; the search stream resets it to 0, and offline load-more
     * calls step it back by fetchCount.
     */
    var currentItemPosition: Int = 0
    /**
     * When true, the next non-empty success replaces the list instead of appending; cleared after
     * that success.
     */
    var isRefresh = false

    init {
        // Debounced template search; results replace the current list.
        compositeDisposable.add(
            templatePublishSubject
                .debounce(300, TimeUnit.MILLISECONDS).distinctUntilChanged()
                .filter { isNetworkAvailable() }
                .switchMapSingle { query ->
                    if (currentItemPosition != 0) {
                        // A nonzero offset means rows are already on screen, so the search shows
                        // the load-more state rather than the full loading state.
                        requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
                    } else {
                        requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
                    }
                    isRefresh = true
                    currentItemPosition = 0
                    // The search starts from the first row, and isRefresh makes the result replace
                    // the whole list rather than append.
                    getTemplateListResponse(searchInputData(currentItemPosition, fetchCount, "name", query))
                        .map {
                            // Success and error handlers both return Unit, so the stream emits
                            // nothing useful and the final subscribe ignores its values.
                            onGetTemplateListSuccess(
                                it
                            )
                        }
                        .onErrorReturn {
                            // Errors become a normal value here, so a failed search does not end
                            // the outer stream and later queries still run. switchMapSingle also
                            // drops an in-flight search when a newer query arrives.
                            onGetTemplateListError(
                                it
                            )
                        }
                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {}
        )
    }

    /**
     * True while a first load or a load-more is in progress, letting callers skip starting a
     * second request.
     */
    fun isLoading() = requestTemplateApiState.value?.status == PaginationStatus.LOADMORE
            || requestTemplateApiState.value?.status == PaginationStatus.RUNNING

    fun updateTemplateSearchQuery(query: String) {
        if (isNetworkAvailable()) {
            templatePublishSubject.onNext(query)
        } else {
            // Offline, the query is not emitted at all, and the failure is reported as a
            // non-load-more error.
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }

    private fun getTemplateListResponse(inputData: String): Single<RequestTemplateListResponse> {
        return apiService.getRequestTemplateList(inputData)
    }
    fun getRequestTemplateList(startIndex: Int, isLoadMore: Boolean) {
        if (isNetworkAvailable()) {
            if (isLoadMore) {
                requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            }
            loadMore = isLoadMore
            compositeDisposable.add(
                getTemplateListResponse(paginationInputData(startIndex, fetchCount))
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onGetTemplateListSuccess(it) },
                        { onGetTemplateListError(it) })
            )
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                // Undoes the page advance so a retry asks for the same rows: with fetchCount 50,
                // an offset of 100 goes back to 50.
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Pages through search results: isRefresh is not set, so rows append to the list, and the
     * state is always load-more.
     */
    fun getSearchTemplate(startIndex: Int, query: String) {
        if (isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
            loadMore = true
            compositeDisposable.add(
                getTemplateListResponse(
                    searchInputData(
                        startIndex, fetchCount, "name", query
                    )
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onGetTemplateListSuccess(it) },
                        { onGetTemplateListError(it) })
            )
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(true))
            // Unlike getRequestTemplateList, the offset is rolled back on every offline call,
            // because this path is always a load-more.
            currentItemPosition -= fetchCount
        }
    }
    private fun onGetTemplateListSuccess(requestTemplateListResponse: RequestTemplateListResponse) {
        hasMoreRows = requestTemplateListResponse.listInfo.hasMoreRows
        if (requestTemplateListResponse.template.isNotEmpty()) {
            val list = arrayListOf<RequestTemplateListResponse.Template>()
            requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
            // Starts from a copy of the current rows so the posted list is a new instance.
            requestTemplateList.value?.let { list.addAll(it) }
            if (isRefresh) {
                list.clear()
            }
            list.addAll(requestTemplateListResponse.template)
            requestTemplateList.postValue(list)
            isRefresh = false
        } else {
            // An empty page posts an empty state and leaves the existing rows and isRefresh
            // untouched.
            val empty = PaginationNetworkState.empty(
                (getApplication() as AppDelegate)
                    .getString(R.string.scp_mobile_request_add_request_no_template_under_selected_view)
            )
            requestTemplateApiState.postValue(empty)
        }
        // Reset on both the empty and the non-empty branch.
        loadMore = false
    }


    private fun onGetTemplateListError(e: Throwable) {
        // getError and updateError come from BaseViewModel; they turn the throwable into a message
        // and a trial-expired flag for requestTemplateApiState.
        val (errorMessage, isTrialExpired) = getError(e)
        this.updateError(requestTemplateApiState, errorMessage, isTrialExpired)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending page requests and the search subscription, so no callback posts to
        // LiveData after the ViewModel is gone.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
