/*
 * Builds the paged history stream for one request and publishes each page snapshot through
 * historyPagingData. Pager creates a RequestHistoryPagingSource, which is handed this view model.
 * Every snapshot is wrapped into entry models, with date headers inserted between them. The stream
 * is cached in viewModelScope and subscribed to through compositeDisposable, which onCleared
 * clears and disposes.
 */
package com.calvodex.supportcenterplus.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import androidx.paging.rxjava2.observable
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryViewModel(application: Application) : BaseViewModel(application) {
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    val apiService: ApiService by lazy { ApiService.create(authManager.domain) }
    var historyApiState = MutableLiveData<PaginationNetworkState>()
    val historyPagingData = MutableLiveData<PagingData<HistoryUiModel>>()

    /**
     * This method is responsible to obtain requestHistory from server through paging library.
     */
    fun getRequestHistoryFromServer(requestId: String) {
        // Fetches 100 items for the first load and 50 per page after that. Placeholders are
        // disabled, so getItem should not give nulls for unloaded items.
        val resultStream = Pager(PagingConfig(pageSize = 50, enablePlaceholders = false, initialLoadSize = 100)) {
            RequestHistoryPagingSource(apiService,this,requestId)
        }.observable.map(::toHistoryUiData)

        // Each call builds a new Pager and adds a further subscription. Its empty handlers mean
        // errors are ignored here.
        compositeDisposable.add(resultStream.cachedIn(viewModelScope)
            .map { historyPagingData.postValue(it) }
            .subscribe({},{},{})
        )
    }

    /**
     * Inserts a header before the first item and wherever the "MMM dd, yyyy" day changes. Entries
     * from days A, A, B give: header A, entry, entry, header B, entry. No header is added after
     * the last entry.
     */
    private fun toHistoryUiData(historyPagingData: PagingData<HistoryResponse.History>): PagingData<HistoryUiModel> {
        return historyPagingData
            .map {
                HistoryUiModel.HistoryItem(it)
            }
            .insertSeparators { before: HistoryUiModel.HistoryItem?, after: HistoryUiModel.HistoryItem? ->
                val beforeDate = Date(before?.history?.time?.value?.toLong() ?: Date().time)
                val beforeDateString = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(beforeDate)
                val afterDate = Date(after?.history?.time?.value?.toLong() ?: Date().time)
                val afterDateString = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(afterDate)
                if (after != null && (before == null || beforeDateString != afterDateString))
                    return@insertSeparators HistoryUiModel.HistoryItemSeparator(afterDateString)
                null
            }
    }

    /**
     * Stops the paging subscriptions when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
