/*
 * Holds the upload state for the rich text editor screen as LiveData. A read-only view is exposed
 * for each private mutable value, and isLoading reads the current network state. Rx subscriptions
 * are gathered in one CompositeDisposable, which is released when the ViewModel is cleared.
 */
package com.calvodex.supportcenterplus.richtexteditor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.NetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class RichTextEditorViewModel(application: Application) : BaseViewModel(application) {
    private val mDisposable = CompositeDisposable()
    /**
     * The service is built on first access, using the domain held by the application's
     * authentication manager.
     */
    private val apiService by lazy {
        ApiService.create((getApplication() as AppDelegate).authenticationManager.domain)
    }

    private val _uploadedFileUrlLiveData = MutableLiveData<String>()
    val uploadedFileUrlLiveData: LiveData<String> = _uploadedFileUrlLiveData

    private val _uploadFileNetworkState = MutableLiveData<NetworkState>()
    val uploadFileNetworkState: LiveData<NetworkState> = _uploadFileNetworkState

    /**
     * This returns false when no state has been posted yet, because value is null until then.
     */
    fun isLoading(): Boolean {
        return _uploadFileNetworkState.value == NetworkState.LOADING
    }

    override fun onCleared() {
        super.onCleared()
        // The disposable is cleared first and then disposed, so no later subscription can be
        // added.
        mDisposable.clear()
        mDisposable.dispose()
    }
}
