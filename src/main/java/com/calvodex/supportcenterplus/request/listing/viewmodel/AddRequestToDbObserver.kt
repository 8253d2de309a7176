/*
 * A Completable observer with no side effects on the data: on completion it logs "success" under
 * the "db" tag, and on error it prints the stack trace.
 */
package com.calvodex.supportcenterplus.request.listing.viewmodel

import android.util.Log
import io.reactivex.observers.DisposableCompletableObserver

class AddRequestToDbObserver : DisposableCompletableObserver() {

    override fun onComplete() {
        Log.e("db", "success")
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

}
