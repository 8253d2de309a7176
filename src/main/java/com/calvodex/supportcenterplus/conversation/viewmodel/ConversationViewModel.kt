/*
 * Loads a request's conversation list page by page, fetches the detail or note body of single
 * entries, and deletes notes, reporting progress to observers through event fields.
 * getRequestConversations fills scpConversationList with entries marked NOT_LOADED. The detail and
 * note loaders later find an entry in that list by conversation id, fill it in and post its
 * position on scpConversationState. List-wide progress and errors, including those from deletion
 * and from a missing network, go to requestConversationApiState. Every server result is held back
 * one second and delivered on the main thread, and each subscription is kept in one
 * CompositeDisposable.
 */
package com.calvodex.supportcenterplus.conversation.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ConversationNetworkState
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.conversation.model.ConversationDetailResponse
import com.calvodex.supportcenterplus.conversation.model.ConversationResponse
import com.calvodex.supportcenterplus.conversation.model.NotesDetailResponse
import com.calvodex.supportcenterplus.conversation.model.SCPConversationModel
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.conversationListInfoInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * isNetworkAvailable and sendFailedNetworkState come from BaseViewModel. Each public method checks
 * the network first, and when it is unavailable it posts sendFailedNetworkState(false) instead of
 * calling the server.
 */
class ConversationViewModel (application: Application): BaseViewModel(application) {

    /**
     * Carries the list position of an entry whose detail or note load has finished, whether it
     * succeeded or failed, so that a single row can be redrawn.
     */
    val scpConversationState = SingleLiveEvent<Int>()
    /**
     * List-wide state: LOADING for a first page or a delete, LOADMORE for later pages, then
     * LOADED, empty or error.
     */
    val requestConversationApiState = SingleLiveEvent<PaginationNetworkState>()
    /**
     * Set true when a list or delete call starts, and set back to false in both its success and
     * error callbacks.
     */
    var isLoading = false
    /**
     * Recomputed from hasMoreRows after every successful page, so it always reflects only the most
     * recent page.
     */
    var isLastPage = false
    /**
     * Holds the accumulated pages. It is cleared when page one is requested, appended to for later
     * pages, and searched by the detail and note callbacks.
     */
    val scpConversationList = arrayListOf<SCPConversationModel>()
    var showNotes = true
    val deleteNote = SingleLiveEvent<Boolean>()
    var showAutoNotification = false

    /**
     * Built once, on first use, from the authentication manager's domain at that moment, so a
     * later change of domain does not reach this instance.
     */
    private val apiService: ApiService by lazy {
        ApiService.Factory.create(AppDelegate.appDelegate.authenticationManager.domain)
    }
    /**
     * Collects every subscription made here so that they can be disposed of together.
     */
    private var disposable = CompositeDisposable()

    fun getRequestConversations(
        requestId: String,
        showAutoNotifications: Boolean,
        showNotes: Boolean,
        startIndex: Int
    ) {
        if (isNetworkAvailable()) {
            isLoading = true
            val inputData = conversationListInfoInputData(
                startIndex,
                50,
                null,
                null,
                null,
                null,
                null,
                showAutoNotifications,
                showNotes
            )
           // Any startIndex other than 1 is treated as a further page, so existing entries stay
           // and LOADMORE is posted. Page one clears the list first, so a reload does not append
           // duplicates of entries already shown.
           if (startIndex != 1) {
                requestConversationApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                scpConversationList.clear()
                requestConversationApiState.postValue(PaginationNetworkState.LOADING)
            }

            // The server call runs on the io scheduler, its result is delayed one second, and the
            // callbacks then run on the main thread, where the list and flags are changed.
            disposable.add(
                apiService.getRequestConversations(requestId, inputData)
                    .subscribeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ConversationResponse>() {
                        override fun onSuccess(conversationResponse: ConversationResponse) {
                            isLoading = false
                            isLastPage = !conversationResponse.listInfo.hasMoreRows
                            // A page with a null or empty conversation list posts the empty state
                            // with the no-conversation text. This happens even on a later page,
                            // while earlier pages are still in the list.
                            if (conversationResponse.conversations.isNullOrEmpty()) {
                                requestConversationApiState.postValue(
                                    PaginationNetworkState.empty(getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_conversation_no_conversation_available))
                                )
                            } else {

                                // Each conversation is wrapped as NOT_LOADED with no detail or
                                // note yet. Its body is fetched later by one of the detail
                                // loaders.
                                conversationResponse.conversations.forEach {
                                    val scpConversationModel = SCPConversationModel(
                                        it,
                                        ConversationNetworkState.NOT_LOADED, null, null
                                    )
                                    scpConversationList.add(scpConversationModel)
                                }
                                requestConversationApiState.postValue(PaginationNetworkState.LOADED)
                            }
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            // A null message falls back to the connection-failed text. After
                            // lowercasing, a message such as "Failed to connect to host" matches
                            // the check and is replaced by the localized connection-failed text;
                            // any other message is shown as it is.
                            val message = e.message ?: getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                            if (message.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                                requestConversationApiState.postValue(
                                    PaginationNetworkState.error(
                                        getApplication<AppDelegate>().getString(
                                            R.string.scp_mobile_general_server_connection_failed
                                        )
                                    )
                                )
                            } else {
                                requestConversationApiState.postValue(PaginationNetworkState.error(message))
                            }
                        }
                    })
            )
        } else {
            requestConversationApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetches the full body of one conversation entry and stores it on the matching list entry.
     * The position argument is only echoed back on scpConversationState.
     */
    fun getRequestConversationDetails(
        scpConversationModel: SCPConversationModel,
        position: Int, requestId: String
    ) {
        if (isNetworkAvailable()) {
            // The id is the text between "notifications/" and the first "?" in contentUrl, and the
            // type is everything after the first "=". For example, a url ending in
            // "notifications/42?type=reply" gives id "42" and type "reply". If either delimiter is
            // missing, substringAfter returns the whole url.
            val conversationId = scpConversationModel.conversation.contentUrl.substringAfter("notifications/")
                .substringBefore(
                    "?"
                )
            val conversationType =
                scpConversationModel.conversation.contentUrl.substringAfter("=")
            disposable.add(
                apiService.getRequestConversationDetails(
                    requestId,
                    conversationId, conversationType
                )
                    .subscribeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<ConversationDetailResponse>() {
                        override fun onSuccess(conversationResponse: ConversationDetailResponse) {
                            // Detail requests can finish after a reload has replaced the list, so
                            // the shown item is looked up again by both id and type. If no item
                            // matches, the reply is dropped.
                            val matched = scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id && it.conversation.type == scpConversationModel.conversation.type }
                                ?: return
                            // The detail is stored and the entry is marked LOADED before the
                            // position is posted, so an observer redrawing that row sees the new
                            // data.
                            matched.conversationDetail =
                                conversationResponse.notification
                            matched.networkStatus =
                                ConversationNetworkState.LOADED
                            scpConversationState.postValue(position)
                        }

                        // The failure path finds the entry by id alone and takes the first match.
                        // If no entry matches, nothing is stored, but the position is still
                        // posted.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            val message = e.message ?: getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                            if (message.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                                scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.networkStatus =
                                    ConversationNetworkState.error(
                                        getApplication<AppDelegate>().getString(
                                            R.string.scp_mobile_general_server_connection_failed
                                        )
                                    )
                            } else {
                                scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.networkStatus =
                                    ConversationNetworkState.error(e.message)
                            }
                            scpConversationState.postValue(position)
                        }
                    })
            )
        } else {
            // A missing network is reported on the list-wide state rather than on the entry, so
            // the entry keeps whatever status it already had.
            requestConversationApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * The request url is the domain text followed directly by the entry's contentUrl, with no
     * separator added between them.
     */
    fun getRequestNotesDetails(scpConversationModel: SCPConversationModel, position: Int) {
        if (isNetworkAvailable()) {
            disposable.add(
                apiService.getRequestNotesDetails(
                    AppDelegate.appDelegate.authenticationManager.domain
                        .toString() + scpConversationModel.conversation.contentUrl
                )
                    .subscribeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<NotesDetailResponse>() {
                        override fun onSuccess(conversationResponse: NotesDetailResponse) {
                            // Both lookups match by id only. The note goes into notesDetail, the
                            // entry is marked LOADED, and then the position is posted.
                            scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.notesDetail =
                                conversationResponse.requestNote
                            scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.networkStatus =
                                ConversationNetworkState.LOADED
                            scpConversationState.postValue(position)
                        }

                        override fun onError(e: Throwable) {
                            val message = e.message ?: getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                            // Failures are mapped as in the detail loader: a connection failure
                            // gets the localized text, any other error keeps its message or the
                            // fallback, and the position is posted either way.
                            if (message.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                                scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.networkStatus =
                                    ConversationNetworkState.error(
                                        getApplication<AppDelegate>().getString(
                                            R.string.scp_mobile_general_server_connection_failed
                                        )
                                    )
                            } else {
                                scpConversationList.firstOrNull { it.conversation.id == scpConversationModel.conversation.id }?.networkStatus =
                                    ConversationNetworkState.error(message)
                            }
                            scpConversationState.postValue(position)
                        }
                    })
            )
        } else {
            requestConversationApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Reports the outcome on two channels: requestConversationApiState carries the list-wide
     * spinner and any message, and deleteNote carries true or false.
     */
    fun deleteNote(requestId: String, noteId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            // Posts LOADING, the same state used for a first-page load, rather than LOADMORE.
            requestConversationApiState.postValue(PaginationNetworkState.LOADING)

            // Here delay comes before subscribeOn, but the request is still subscribed on io and
            // its result delivered on the main thread.
            disposable.add(
                apiService.deleteNote(requestId, noteId)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            isLoading = false
                            // value is assigned directly, since observeOn already runs this
                            // callback on the main thread.
                            deleteNote.value = true
                            requestConversationApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            // For an HTTP error, the error body is parsed as ErrorResponse and the
                            // first message of the first status is shown. A null or empty message
                            // posts the empty state with the no-data text instead. A null error
                            // body posts nothing to requestConversationApiState, though deleteNote
                            // still becomes false.
                            if (e is HttpException) {
                                val body = e.response()?.errorBody()
                                body?.let {
                                    try {
                                        val gson = Gson()
                                        val errorParser = gson.fromJson(
                                            it.string(),
                                            ErrorResponse::class.java
                                        )
                                        if (!errorParser.responseStatus[0].messages[0].message.isNullOrEmpty()) requestConversationApiState.postValue(
                                            PaginationNetworkState.error(errorParser.responseStatus[0].messages[0].message)
                                        ) else
                                            requestConversationApiState.postValue(
                                                PaginationNetworkState.empty(
                                                    getApplication<AppDelegate>().getString(R.string.scp_mobile_general_no_data_under_selected_view)
                                                )
                                            )
                                    } catch (ex: java.lang.Exception) {
                                        // Any parse failure falls back to HttpException.message(),
                                        // the HTTP status text. This includes an empty
                                        // responseStatus or messages list, where index 0 throws.
                                        requestConversationApiState.postValue(PaginationNetworkState.error(e.message()))
                                    }
                                }
                            } else {
                                // Non-HTTP errors use the same connection-failure mapping as the
                                // loaders.
                                val message = e.message ?: getApplication<AppDelegate>().getString(
                                    R.string.scp_mobile_general_server_connection_failed
                                )
                                if (message.lowercase(Locale.getDefault())
                                        .contains("failed to connect to")
                                ) {
                                    requestConversationApiState.postValue(
                                        PaginationNetworkState.error(
                                            getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_general_server_connection_failed
                                            )
                                        )
                                    )
                                } else {
                                    requestConversationApiState.postValue(PaginationNetworkState.error(message))
                                }
                            }
                            // Runs after every error branch, so observers receive false once,
                            // whichever message was posted.
                            deleteNote.value = false
                        }

                    })
            )
        } else {
            requestConversationApiState.postValue(sendFailedNetworkState(false))
            // Without a network, the outcome is reported as false at once and no server call is
            // made.
            deleteNote.value = false
        }
    }
}
