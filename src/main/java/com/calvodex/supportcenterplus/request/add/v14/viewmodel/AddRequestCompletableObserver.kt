/*
 * Observes a Completable: on completion it logs "success" at error level under tag "db", and it
 * records any error as an Apptics non-fatal exception.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import android.util.Log
import com.zoho.apptics.crash.AppticsNonFatals
import io.reactivex.observers.DisposableCompletableObserver

internal class AddRequestCompletableObserver : DisposableCompletableObserver() {
    override fun onComplete() {
        Log.e("db","success")
    }

    override fun onError(e: Throwable) {
        AppticsNonFatals.recordException(e)
    }

}
