/*
 * Sends a reply to a request through the API and reports progress through actionsApiState.
 * addRequestReply builds the input text, runs the call on an IO thread and handles the outcome on
 * the main thread, storing the parsed ActionsResponse and posting LOADED on success. Failures go
 * through handleError, which turns HTTP error bodies, connection failures and other exceptions
 * into an error or empty state. isLoading is set when a call starts and cleared when it finishes
 * either way.
 */
package com.calvodex.supportcenterplus.actions.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.actions.model.ActionsResponse
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.addRequestReplyInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class ActionsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Assigned only in onSuccess, so reading it before LOADED has been posted throws, because the
     * property is lateinit.
     */
    lateinit var actionsResponse: ActionsResponse
    val authManager: AuthManager
    var isLoading = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Observers read LOADING, LOADED, or an error or empty state from here.
     */
    var actionsApiState = SingleLiveEvent<PaginationNetworkState>()

    var description: String? = ""
    /**
     * Lazy so the service is built from authManager.domain on first use, after init has already
     * assigned authManager.
     */
    val apiService: ApiService by lazy {
        ApiService.create(authManager.domain)
    }

    init {
        authManager = AppDelegate.appDelegate.authenticationManager
    }

    /**
     * Posts LOADING before the call and LOADED or a failure state after it; when
     * isNetworkAvailable is false nothing is sent and the state from sendFailedNetworkState(false)
     * is posted instead.
     */
    fun addRequestReply(requestId: String, to: String, cc: String = "", subject: String, description: String = "") {
        if (isNetworkAvailable()) {
            isLoading = true
            actionsApiState.postValue(PaginationNetworkState.LOADING)
            val input: String = addRequestReplyInputData(to, cc, subject, description)
            // Kept in compositeDisposable so it can be disposed with the others; the successful
            // result is held for one second, the request runs on an IO thread and the callbacks
            // run on the main thread.
            compositeDisposable.add(
                apiService.addRequestReply(requestId, input)
                    .delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                        DisposableSingleObserver<ActionsResponse>() {
                        override fun onSuccess(actionsResponse: ActionsResponse) {
                            isLoading = false
                            this@ActionsViewModel.actionsResponse = actionsResponse
                            actionsApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            actionsApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * For an HttpException the first message of the first response_status entry becomes the error
     * text; for example, a body whose messages are [{"message":"Invalid subject"}] posts
     * error("Invalid subject").
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        if (e is HttpException) {
            val response = e.response()
            val errorBody = response?.errorBody()
            errorBody?.let {
                try {
                    val errorResponse =
                        Gson().fromJson(it.string(), ErrorResponse::class.java)
                    // An empty responseStatus or messages list throws here, and the catch below
                    // turns that into the HTTP status message.
                    val field = errorResponse.responseStatus[0].messages[0].message

                    // A null or empty message posts the empty state with the no-data string
                    // instead of an error.
                    if (field != null && field.isNotEmpty()) {
                        actionsApiState.postValue(PaginationNetworkState.error(field))
                    } else {
                        actionsApiState.postValue(
                            PaginationNetworkState.empty(
                                (getApplication() as AppDelegate).getString(
                                    R.string.scp_mobile_general_no_data_under_selected_view
                                )
                            )
                        )
                    }
                } catch (ex: Exception) {
                    // Also covers an unreadable body or malformed JSON; e.message() is the HTTP
                    // status message Retrofit reports.
                    actionsApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            // Non-HTTP failures: a null exception message falls back to the connection-failed
            // string.
            val message = e.message
                ?: (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
            // Matched case-insensitively, so a message such as "Failed to connect to ..." shows
            // the localized connection-failed text instead of the raw exception text.
            if (message.lowercase()
                    .contains("failed to connect to")
            ) {
                actionsApiState.postValue(
                    PaginationNetworkState.error(
                        (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
                    )
                )
            } else {
                actionsApiState.postValue(PaginationNetworkState.error(message))
            }
        }
    }
}
