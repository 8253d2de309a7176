/*
 * Loads the dashboard's filters from the local database and, only when that table is empty,
 * fetches them from the server and stores them, reporting progress through dashboardApiState. It
 * also fetches the maps flag, the portal settings and the unread notification count, publishing
 * each through its own LiveData and copying some values into the shared AuthManager. Every request
 * is added to one CompositeDisposable, which onCleared disposes. Request failures, except those of
 * the notification count, pass through handleError, which turns them into an error or empty state
 * on dashboardApiState.
 */
package com.calvodex.supportcenterplus.dashboard.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.dashboard.model.PortalSettingsResponse
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.filter.model.FilterListResponse
import com.calvodex.supportcenterplus.location.LocationUpdateResponse
import com.calvodex.supportcenterplus.portals.model.NotificationViewCount
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit

class DashboardViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds every subscription started here so that onCleared can stop them together.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * The non-null assertion throws during construction if getInstance returns null.
     */
    var dataManager: DatabaseManager = DatabaseManager.getInstance(getApplication<Application>())!!
    /**
     * Shared by all requests except the notification count, so an observer sees LOADING, LOADED,
     * error and empty states from several sources on this one channel.
     */
    val dashboardApiState: SingleLiveEvent<PaginationNetworkState> = SingleLiveEvent()
    val portalSettingsResponse = MutableLiveData<PortalSettingsResponse>()
    val authManager: AuthManager = AppDelegate.getAppDelegate().authenticationManager
    /**
     * Receives one value per successful getMapsEnabled call, the same value that is also stored on
     * authManager.
     */
    var mapsEnabledObserver: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val notificationCount = MutableLiveData<Int>()

    /**
     * Posts LOADING first. A non-empty cache goes straight to LOADED without contacting the
     * server, so cached filters are not refreshed here. An empty cache goes to syncWithServer,
     * which ends in LOADED after the insert or in an error.
     */
    fun getFilters() {
        dashboardApiState.postValue(PaginationNetworkState.LOADING)
        compositeDisposable.add(
            dataManager.filtersDao().getAllFilters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<List<FilterItem?>?>() {
                    override fun onSuccess(filterList: List<FilterItem?>) {
                        if (filterList.isEmpty()) {
                            syncWithServer()
                        } else {
                            dashboardApiState.postValue(PaginationNetworkState.LOADED)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                }))
    }

    private fun syncWithServer() {
        // When offline, no request is made and the failed network state is posted, which ends the
        // LOADING set by getFilters.
        if (isNetworkAvailable()) {
            compositeDisposable.add(
                ApiService.create(AppDelegate.getAppDelegate().authenticationManager.domain)
                    .getFilters()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<FilterListResponse?>() {
                        override fun onSuccess(filtersResponse: FilterListResponse) {
                            val operation = filtersResponse.operation!!
                            val filters = operation.details
                            // A response without details becomes an error carrying the server's
                            // result message, which may itself be null.
                            if (filters != null) {
                                insertFilters(filters)
                            } else {
                                dashboardApiState.postValue(
                                    PaginationNetworkState.error(
                                        operation.result?.message
                                    )
                                )
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            dashboardApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Unlike getFilters, this posts nothing to dashboardApiState while it is loading. Only the
     * offline case and failures reach that channel.
     */
    fun getMapsEnabled() {
        if (isNetworkAvailable()) {
            compositeDisposable.add(
                ApiService.create(authManager.domain)
                    .getLocationDetails(authManager.technicianId.toString())
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<LocationUpdateResponse?>() {
                        override fun onSuccess(locationUpdateResponse: LocationUpdateResponse) {
                            // Only the exact lowercase string "true" enables maps, so "TRUE", "1"
                            // or null all give false.
                            val areEnabled = locationUpdateResponse.userlocation.maps.enabled == "true"
                            // Written to authManager before posting, so code that reads
                            // authManager from an observer already sees the new value.
                            authManager.isMapEnabled = areEnabled
                            mapsEnabledObserver.postValue(areEnabled)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            dashboardApiState.postValue(sendFailedNetworkState(false))
        }

    }

    fun getPortalSettings() {
        if (isNetworkAvailable()) {
            compositeDisposable.add(
                ApiService.create(AppDelegate.getAppDelegate().authenticationManager.domain)
                    .getPortalSettings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<PortalSettingsResponse?>() {
                        override fun onSuccess(t: PortalSettingsResponse) {
                            // The value is set directly instead of posted because observeOn has
                            // already moved this callback to the main thread.
                            portalSettingsResponse.value = t
                            // Only the first entry of the settings list is read, so the response
                            // must contain at least one entry.
                            val selfServicePortalSetting = t.selfServicePortalSettings[0]
                            // Update Authentication Manager with the SelfServicePortalSettings
                            AppDelegate.getAppDelegate().authenticationManager.isSignOff = selfServicePortalSetting.isSignOffEnabled
                            AppDelegate.getAppDelegate().authenticationManager.accountBasedProduct = selfServicePortalSetting.accountBasedProduct
                            AppDelegate.getAppDelegate().authenticationManager.closeComment = selfServicePortalSetting.isCloseCommentMandatory
                            AppDelegate.getAppDelegate().authenticationManager.statusChangeComment = selfServicePortalSetting.statusChangeComment
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            dashboardApiState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Also public. It posts LOADED when the insert completes, which is how the LOADING started by
     * getFilters is closed after a server sync.
     */
    fun insertFilters(filterData: List<FilterItem>) {
        compositeDisposable.add(
            dataManager.filtersDao().insertFilters(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        dashboardApiState.postValue(PaginationNetworkState.LOADED)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                }))
    }

    /**
     * The unread notifications' count, shown on the dashboard's notification badge.
     */
    fun getNotificationCount() {
        // Runs without the network check the other requests use, and never touches
        // dashboardApiState. On failure it only logs, leaving notificationCount at its last value.
        compositeDisposable.add(
            ApiService.create(authManager.domain)
                .getNotificationViewCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<NotificationViewCount>() {
                    override fun onSuccess(viewCount: NotificationViewCount) {
                        // A missing count is shown as 0 rather than leaving the badge stale.
                        notificationCount.value = viewCount.pushNotification.count ?: 0
                    }

                    override fun onError(e: Throwable) {
                        Log.e("TAG", e.message, e)
                    }
                }))
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing and then disposing stops any in-flight request, so no callback posts to
        // LiveData after the view model is gone.
        compositeDisposable.clear()
        compositeDisposable.dispose()
        dataManager.cleanUp()
    }

    /**
     * HTTP errors are reported through the message parsed from the response body. Any other error
     * is reported through its own message.
     */
    private fun handleError(e: Throwable) {
        if (e is HttpException) {
            // A response with no error body posts nothing at all, so the state stays at whatever
            // was last posted, possibly LOADING.
            val body = e.response()?.errorBody()
            body?.let {
                try {
                    val gson = Gson()
                    // The body can be read only once. Malformed JSON or an empty responseStatus or
                    // messages list throws here and falls into the catch, which uses the HTTP
                    // status message instead.
                    val errorParser = gson.fromJson(body.string(), ErrorResponse::class.java)
                    val errorMessage =
                        errorParser.responseStatus[0].messages[0].message
                    // A parsed but blank message is reported as an empty state with the "no data
                    // under selected view" text, not as an error.
                    if (!errorMessage.isNullOrEmpty()) {
                        dashboardApiState.postValue(
                            PaginationNetworkState.error(
                                errorParser.responseStatus[0].messages[0].message
                            )
                        )
                    } else {
                        dashboardApiState.postValue(
                            PaginationNetworkState.empty(
                                getApplication<AppDelegate>().getString(
                                    R.string.scp_mobile_general_no_data_under_selected_view
                                )
                            )
                        )
                    }
                } catch (exception: Exception) {
                    dashboardApiState.postValue(
                        PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            var msg = e.message
            // A null message is replaced by the connection-failed text, which then also matches
            // nothing in the check below and is posted as is.
            if (msg == null) msg = getApplication<AppDelegate>().getString(
                R.string.scp_mobile_general_server_connection_failed
            )
            if (msg!!.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                dashboardApiState.postValue(
                    PaginationNetworkState.error(
                        getApplication<AppDelegate>().getString(
                            R.string.scp_mobile_general_server_connection_failed
                        )
                    )
                )
            } else {
                dashboardApiState.postValue(
                    PaginationNetworkState.error(msg)
                )
            }
        }
    }
}
