/*
 * Loads pages of contacts, debounced search results and single contact details from ApiService,
 * and exposes them plus a PaginationNetworkState through LiveData. Both getContacts and the search
 * stream pass their responses to onGetContactListSuccess, which appends to or replaces
 * contactsList depending on isRefresh. Failures go to handleError, which posts an error or
 * load-more error state. The mutable flags isLoading, loadMore, isRefresh and currentItemPosition
 * are shared by both paths. Every subscription is held in one CompositeDisposable.
 */
package com.calvodex.supportcenterplus.contacts.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.contacts.model.ContactsDetailResponse
import com.calvodex.supportcenterplus.contacts.model.ContactsListResponse
import com.calvodex.supportcenterplus.utils.paginationSortInputData
import com.calvodex.supportcenterplus.utils.searchSortInputData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

class ContactsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Copied from listInfo on each successful list response and otherwise left unchanged.
     */
    var hasMoreRows: Boolean = false
    /**
     * Start index for search requests, which decides LOADING versus LOADMORE there; lowered by
     * fetchCount whenever a load-more fails.
     */
    var currentItemPosition: Int = 0
    var isLoading: Boolean = false
    /**
     * Set by getContacts and cleared after success or error; handleError uses it to choose between
     * error and loadMoreError and to decide whether to roll back currentItemPosition.
     */
    var loadMore: Boolean = false

    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    /**
     * Lazy, so authManager.domain is read only when the first request is built.
     */
    val apiService: ApiService by lazy {
        ApiService.create(authManager.domain)
    }

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Page size sent as the row count in both input builders, and the step undone after a failed
     * load-more.
     */
    val fetchCount = 50

    var contactsApiState = MutableLiveData<PaginationNetworkState>()
    val contactsList = MutableLiveData<List<ContactsListResponse.User>>()

    /**
     * Receives raw query text from updateContactSearchQuery; the init pipeline debounces it.
     */
    private val contactPublishSubject: PublishSubject<String> = PublishSubject.create()

    val contactDetails = MutableLiveData<ContactsDetailResponse>()

    init {
        // Debounced search: each distinct query triggers a fresh (refreshing) contact search
        compositeDisposable.add(
            contactPublishSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    // Network is checked again after the 300 ms debounce; a query dropped here
                    // posts no state at all.
                    isNetworkAvailable()
                }
                .switchMapSingle { query ->
                    isLoading = true
                    // For example, a position of 0 posts LOADING and a position of 50 posts
                    // LOADMORE.
                    if (currentItemPosition == 0) {
                        contactsApiState.postValue(PaginationNetworkState.LOADING)
                    } else {
                        contactsApiState.postValue(PaginationNetworkState.LOADMORE)
                    }
                    // switchMapSingle drops the pending response when a newer query arrives, and
                    // onErrorReturn turns a failure into a value so one failed search does not end
                    // the subject stream.
                    getContactsListResponse(
                        searchSortInputData(currentItemPosition, fetchCount, "name", query),
                        true
                    )
                        .map {
                            // isRefresh is forced to true, so each search result replaces the list
                            // instead of appending to it.
                            synchronized(this) {
                                isRefresh = true
                                onGetContactListSuccess(it)
                            }
                        }
                        .onErrorReturn { onGetContactListError(it) }
                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        )
    }

    /**
     * Read by onGetContactListSuccess to decide whether to discard the existing list; reset to
     * false after every success or error.
     */
    var isRefresh = false

    private fun getContactsListResponse(inputData: String, isRefresh: Boolean) : Single<ContactsListResponse> {
        // The flag is stored before the request so it is already set if the response is handled
        // elsewhere.
        this.isRefresh = isRefresh
        return apiService.getContacts(inputData)
    }

    fun getContacts(startIndex: Int, isLoadMore: Boolean, searchValue: String = "", isRefresh: Boolean) {
        if (isNetworkAvailable()) {
            isLoading = true
            if (isLoadMore) {
                contactsApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                contactsApiState.postValue(PaginationNetworkState.LOADING)
            }
            // Recorded so handleError can tell a failed page append from a first load.
            this.loadMore = isLoadMore
            val inputData =
                paginationSortInputData(startIndex, fetchCount)
            compositeDisposable.add(
                getContactsListResponse(inputData, isRefresh)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        {
                            synchronized(this) {
                                // Set again at delivery because a search response may have changed
                                // isRefresh while this request was in flight.
                                this.isRefresh = isRefresh
                                onGetContactListSuccess(it)
                            }
                        },
                        ::onGetContactListError
                    )
            )
        } else {
            // Offline load-more also undoes its page step, so retrying requests the same start
            // index.
            contactsApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    private fun onGetContactListSuccess(contactsListResponse: ContactsListResponse) {
        isLoading = false
        hasMoreRows = contactsListResponse.listInfo.hasMoreRows
        // An empty page posts the empty state even during a load-more and leaves contactsList
        // unchanged.
        if(contactsListResponse.users.isEmpty()) {
            contactsApiState.postValue(
                PaginationNetworkState.empty(
                    (getApplication() as AppDelegate).getString(
                        R.string.scp_mobile_contact_no_data_under_selected_view
                    )
                )
            )
        } else {
            // A new list is built each time and posted instead of mutating the LiveData's current
            // value.
            val listToBeProcessed = arrayListOf<ContactsListResponse.User>()
            contactsApiState.postValue(PaginationNetworkState.LOADED)
            val existingContactsList = contactsList.value
            existingContactsList?.let {
                listToBeProcessed.addAll(existingContactsList)
            }
            // Clearing happens after the copy, so a refresh keeps only the new users; for example,
            // 50 existing users plus a 50-user page gives 100 when appending and 50 when
            // refreshing.
            if (isRefresh) {
                listToBeProcessed.clear()
            }
            listToBeProcessed.addAll(contactsListResponse.users)
            contactsList.postValue(listToBeProcessed)
        }
        // Both flags are reset so the next response starts from default append, non-load-more
        // behaviour.
        isRefresh = false
        loadMore = false
    }

    private fun onGetContactListError(it: Throwable) {
        isRefresh = false
        handleError(it)
    }

    /**
     * Offline searches post a failed state as a non-load-more request and are never queued.
     */
    fun updateContactSearchQuery(query: String) {
        if (isNetworkAvailable()) {
            contactPublishSubject.onNext(query)
        } else {
            contactsApiState.postValue(sendFailedNetworkState(false))
        }
    }

    fun getContactDetails(userId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            contactsApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(apiService.getContactDetails(userId)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ContactsDetailResponse>() {
                    // Runs on the main thread because of observeOn, so value can be set directly
                    // instead of posted.
                    override fun onSuccess(contactsDetailResponse: ContactsDetailResponse) {
                        isLoading = false
                        contactsApiState.postValue(PaginationNetworkState.LOADED)
                        contactDetails.value = contactsDetailResponse
                    }

                    override fun onError(e: Throwable) {
                        // Shares list error handling, so a loadMore flag still set from a list
                        // request affects the state posted here.
                        handleError(e)
                    }
                }))
        } else {
            contactsApiState.postValue(sendFailedNetworkState(false))
        }
    }

    private fun handleError(e: Throwable) {
        isLoading = false
        // Undoes the page step of a failed load-more; for example, a position of 100 returns to
        // 50.
        if (loadMore) {
            currentItemPosition -= fetchCount
        }
        if (e is HttpException) {
            // When the HTTP response or its error body is absent, no state is posted and only the
            // rollback and flag reset take effect.
            e.response()?.errorBody()?.let {
                try {
                    val errorResponse =
                        Gson().fromJson(it.string(), ErrorResponse::class.java)
                    // Only the first message of the first response status is used; a blank message
                    // falls back to the no-data string.
                    if (!errorResponse.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        if (!loadMore) {
                            contactsApiState.postValue(
                                PaginationNetworkState.error(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        } else {
                            contactsApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        }
                    } else {
                        if (!loadMore) {
                            contactsApiState.postValue(
                                PaginationNetworkState.empty(
                                    (getApplication() as AppDelegate).getString(
                                        R.string.scp_mobile_contact_no_data_under_selected_view
                                    )
                                )
                            )
                        } else {
                            contactsApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    (getApplication() as AppDelegate).getString(
                                        R.string.scp_mobile_contact_no_data_under_selected_view
                                    )
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // A body that cannot be parsed or has no status entry falls back to the
                    // HttpException's own message.
                    contactsApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            // A non-HTTP failure without a message uses the generic connection-failed text.
            val errorMessage = e.message ?: (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
            // Messages containing the connect-failure phrase are replaced by the generic text and
            // always posted as error, even during a load-more.
            if (!errorMessage.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                if (!loadMore) {
                    contactsApiState.postValue(PaginationNetworkState.error(errorMessage))
                } else {
                    contactsApiState.postValue(PaginationNetworkState.loadMoreError(errorMessage))
                }
            } else {
                contactsApiState.postValue(
                    PaginationNetworkState.error(
                        (getApplication() as AppDelegate).getString(
                            R.string.scp_mobile_general_server_connection_failed
                        )
                    )
                )
            }
        }
        // Cleared last because every branch above reads loadMore.
        loadMore = false
    }
}
