/*
 * Runs the note requests of a request's details screen (fetch, add and edit) through RxJava and
 * publishes results to the UI as LiveData. Each call first checks the network, posts LOADING,
 * waits one second after the server replies, and then posts either the response and LOADED or an
 * error built by the base class. Fetching reports through note and noteNetworkState. Adding and
 * editing share addNote and addEditNetworkState. All subscriptions are held in one
 * CompositeDisposable that onCleared cancels.
 */
package com.calvodex.supportcenterplus.request.details.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.request.details.model.NoteAddResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NotesViewModel(application: Application) : BaseViewModel(application) {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Read once when the view model is built, so a later change of the app delegate's manager is
     * not picked up here.
     */
    val authManager: com.calvodex.supportcenterplus.AuthManager = AppDelegate.getAppDelegate().authenticationManager
    /**
     * Built on first use with the domain current at that moment; later domain changes do not
     * rebuild this client.
     */
    val apiService: ApiService by lazy { ApiService.getClient(authManager.domain).create(ApiService::class.java) }
    val note: SingleLiveEvent<NoteAddResponse> = SingleLiveEvent<NoteAddResponse>()
    /**
     * Carries the result of both addNote and editNote.
     */
    val addNote: SingleLiveEvent<NoteAddResponse> = SingleLiveEvent<NoteAddResponse>()
    val noteNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData<PaginationNetworkState>()
    /**
     * Shared by addNote and editNote, so an observer sees one state stream for either kind of
     * save.
     */
    val addEditNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData<PaginationNetworkState>()
    var description = ""
    /**
     * Sends inputData as the new note body for requestId; an offline device gets a failed state
     * instead of a request.
     */
    fun addNote(requestId:String,inputData: String) {
        if (isNetworkAvailable()) {
            addEditNetworkState.postValue(PaginationNetworkState.LOADING)
            // The subscription is kept so onCleared can cancel it; results are observed on the
            // main thread, which setValue below requires.
            compositeDisposable.add(
                apiService.addNote(requestId,inputData).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(@NonNull noteAddResponse: NoteAddResponse) {
                            addEditNetworkState.postValue(PaginationNetworkState.LOADED)
                            // setValue is delivered at once while the posted LOADED arrives later,
                            // so observers get the response before the state changes.
                            addNote.value = noteAddResponse
                        }

                        override fun onError(@NonNull e: Throwable) {
                            // getError splits the throwable into a message and a session-expired
                            // flag, and updateError writes them to the state that was set to
                            // LOADING.
                            val (errorMessage, isSessionExpired) = getError(e)
                            updateError(addEditNetworkState, errorMessage, isSessionExpired)
                        }
                    })
            )
        } else {
            // No request is made offline; only the failed state is posted.
            addEditNetworkState.postValue((sendFailedNetworkState(false)))
        }
    }
    /**
     * Loads one note of a request and reports through note and noteNetworkState.
     */
    fun getNote(requestId: String,noteId: String) {
        if (isNetworkAvailable()) {
            noteNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getNote(requestId,noteId).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(@NonNull noteResponse: NoteAddResponse) {
                            noteNetworkState.postValue(PaginationNetworkState.LOADED)
                            note.value = noteResponse
                        }

                        override fun onError(@NonNull e: Throwable) {
                            val (errorMessage, isSessionExpired) = getError(e)
                            updateError(noteNetworkState, errorMessage, isSessionExpired)
                        }
                    })
            )
        } else {
            noteNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Publishes to the same event and state as addNote, so their observers cannot tell an edit
     * from an add by the event alone.
     */
    fun editNote(requestId:String,noteId:String, inputData: String) {
        if (isNetworkAvailable()) {
            addEditNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.editNote(requestId,noteId,inputData).delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(@NonNull noteAddResponse: NoteAddResponse) {
                            addEditNetworkState.postValue(PaginationNetworkState.LOADED)
                            addNote.value = noteAddResponse
                        }
                        override fun onError(@NonNull e: Throwable) {
                            val (errorMessage, isSessionExpired) = getError(e)
                            updateError(addEditNetworkState, errorMessage, isSessionExpired)
                        }
                    })
            )
        } else {
            addEditNetworkState.postValue((sendFailedNetworkState(false)))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing cancels pending requests; disposing afterwards makes any later add dispose its
        // subscription immediately, so a call made after this never delivers.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
