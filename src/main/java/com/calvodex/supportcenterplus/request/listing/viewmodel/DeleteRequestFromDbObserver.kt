/*
 * Reports a Completable's outcome to RequestViewModel, but only when deleteMessage is true. On
 * success it sets deleteRequest to true, and if the request DAO then has no rows, it posts an
 * empty pagination state with the no-data message. On failure it sets deleteRequest to false. Any
 * error's stack trace is printed whether or not deleteMessage is set.
 */
package com.calvodex.supportcenterplus.request.listing.viewmodel

import android.util.Log
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import io.reactivex.observers.DisposableCompletableObserver

class DeleteRequestFromDbObserver(
    private val deleteMessage: Boolean,
    private val model: RequestViewModel
) :
    DisposableCompletableObserver() {

    override fun onComplete() {
        Log.e("db", "success")
        if (deleteMessage) {
            model.deleteRequest.value = true
            // requestDao must be non-null here, or the !! throws.
            if (model.requestDao!!.getCount() == 0) {
                model.requestApiState.postValue(
                    PaginationNetworkState.empty(
                        (model.getApplication() as AppDelegate)
                            .getString(R.string.scp_mobile_general_no_data_under_selected_view)
                    )
                )
            }
        }
    }

    override fun onError(e: Throwable) {
        if (deleteMessage) {
            model.deleteRequest.value = false
        }
        e.printStackTrace()
    }

}
