/*
 * Loads request templates from the API page by page and publishes them through LiveData, alongside
 * a pagination network state for the screen. Two paths reach the same success and error handlers:
 * direct page or search calls, and a debounced search stream fed by updateTemplateSearchQuery. The
 * handlers share mutable flags (isRefresh, loadMore, hasMoreRows, currentItemPosition), so a
 * refresh replaces the accumulated list while other successful loads append to it. Every
 * subscription is held in one CompositeDisposable that is released in onCleared.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateListResponse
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
     * Page size sent as the row count of each request, and also the step by which
     * currentItemPosition is rolled back when a load-more fails offline.
     */
    val fetchCount = 50
    private var compositeDisposable = CompositeDisposable()
    val requestTemplateList = MutableLiveData<List<RequestTemplateListResponse.Template>>()

    var hasMoreRows: Boolean = false
    var isRefresh = false
    var loadMore = false
    /**
     * Start index used by the search stream; a nonzero value posts LOADMORE instead of LOADING.
     * For example, an offline load-more moves it from 100 back to 50.
     */
    var currentItemPosition = 0

    private val templatePublishSubject = PublishSubject.create<String>()

    val authManager = AppDelegate.appDelegate.authenticationManager
    val apiService: ApiService by lazy { ApiService.getClient(authManager.domain).create(ApiService::class.java) }
    var requestTemplateApiState = MutableLiveData<PaginationNetworkState>()

    /**
     * A null state gives false, because the safe call yields null and null never equals either
     * status.
     */
    val isLoading: Boolean
        get() = requestTemplateApiState.value?.status == PaginationStatus.LOADMORE || requestTemplateApiState.value?.status == PaginationStatus.RUNNING


    /**
     * The 300 ms debounce waits for typing to pause, distinctUntilChanged skips a query equal to
     * the previous one, and switchMapSingle drops the pending request when a newer query arrives.
     * Because onErrorReturn turns a failed request into a normal value, one API error does not end
     * the stream.
     */
    init {
        // Debounced search: each distinct query reloads the template list from the current position
        compositeDisposable.add(
            templatePublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    isNetworkAvailable()
                }
                .switchMapSingle { s ->
                    if (currentItemPosition != 0) {
                        requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
                    } else {
                        requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
                    }
                    // Makes the success handler clear the current list, so the search results
                    // replace it instead of being appended.
                    isRefresh = true
                    getTemplateListResponse(
                        searchInputData(
                            currentItemPosition,
                            fetchCount,
                            "name",
                            s
                        )
                    )
                        .map { this.onGetTemplateListSuccess(it) }
                        .onErrorReturn { this.onGetTemplateListError(it) }
                }
                .delay(1, TimeUnit.SECONDS)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ })
        )
    }

    fun updateTemplateSearchQuery(query: String) {
        // While offline, the query is not pushed into the subject at all, so it is never sent once
        // the network returns.
        if (isNetworkAvailable()) {
            templatePublishSubject.onNext(query)
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }

    private fun getTemplateListResponse(inputData: String): Single<RequestTemplateListResponse> {
        return apiService.getRequestTemplateList(inputData)
    }

    fun getRequestTemplateList(startIndex: Int, isLoadMore: Boolean) {
        if (isNetworkAvailable()) {
            if (isLoadMore)
                requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
            else
                requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            loadMore = isLoadMore

            val data = paginationInputData(startIndex, fetchCount)
            compositeDisposable.add(
                getTemplateListResponse(data)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { this.onGetTemplateListSuccess(it) },
                        { this.onGetTemplateListError(it) }
                    )
            )
        } else {
            // Rolling back one page means a retry asks for the same start index that just failed.
            requestTemplateApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Always handled as a load-more: the next page of search results is appended, because
     * isRefresh is left unset.
     */
    fun getSearchTemplate(startIndex: Int, query: String) {
        if (isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADMORE)
            val data = searchInputData(startIndex, fetchCount,"name", query)
            loadMore = true
            compositeDisposable.add(
                getTemplateListResponse(data)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { this.onGetTemplateListSuccess(it) },
                        { this.onGetTemplateListError(it) }
                    )
            )
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(true))
            currentItemPosition -= fetchCount
        }
    }

    private fun onGetTemplateListSuccess(requestTemplateListResponse: RequestTemplateListResponse) {
        // Taken from listInfo even when the page is empty.
        hasMoreRows = requestTemplateListResponse.listInfo.hasMoreRows
        // An empty page posts an empty state with a message and leaves the existing list
        // unchanged.
        if (requestTemplateListResponse.template.isEmpty()) {
            requestTemplateApiState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_request_no_template_under_selected_view)))
        } else {
            val templateList = ArrayList<RequestTemplateListResponse.Template>()
            requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
            // The previous items are copied and then the new page is appended. With 50 shown and
            // 50 received, 100 are posted, unless isRefresh cleared the copy, which leaves only
            // the 50 new items.
            requestTemplateList.value?.let {
                templateList.addAll(it)
            }
            if (isRefresh) {
                templateList.clear()
            }
            templateList.addAll(requestTemplateListResponse.template)
            requestTemplateList.postValue(templateList)
            isRefresh = false
        }
        loadMore = false
    }

    /**
     * Only the error state is updated here; loadMore, isRefresh and the list keep their current
     * values.
     */
    private fun onGetTemplateListError(e: Throwable) {
        val error = getError(e)
        updateError(requestTemplateApiState, error.first, error.second)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes of the pending requests, and dispose then makes the container dispose of
        // anything added to it later.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
