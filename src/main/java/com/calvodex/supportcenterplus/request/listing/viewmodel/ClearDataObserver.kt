/*
 * When the observed Completable completes, it reloads requests through the given RequestViewModel.
 * If getSearchRequest is false, it does a plain fetch starting at the model's currentItemPosition;
 * if true, it updates the search query. Errors are only printed.
 */
package com.calvodex.supportcenterplus.request.listing.viewmodel

import android.util.Log
import io.reactivex.observers.DisposableCompletableObserver

class ClearDataObserver(
    private val getSearchRequest: Boolean,
    private val model: RequestViewModel,
    private val searchValue: String?,
) : DisposableCompletableObserver() {

    override fun onComplete() {
        Log.e("db", "success")
        if (getSearchRequest.not()) {
            model.getRequests(startIndex = model.currentItemPosition, isLoadMore = false)
        } else {
            // A null searchValue becomes an empty query.
            model.updateRequestSearchQuery(query = searchValue.orEmpty())
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

}
