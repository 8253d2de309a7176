/*
 * Loads the user's notifications and marks one or all of them as read through the API, and exposes
 * the results to the UI as LiveData. Each request method first checks connectivity. It then builds
 * a client for the auth manager's domain, runs the call on the io scheduler and handles the result
 * on the main thread. Each subscription goes into one CompositeDisposable, which onCleared
 * disposes. Both mark-as-read calls read and change the list held in notificationsListLiveData, so
 * they only affect items already loaded by getNotificationsList, and both report progress and
 * errors through markAsReadApiNetworkState.
 */
package com.calvodex.supportcenterplus.dashboard.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.dashboard.model.MarkNotificationAsRead
import com.calvodex.supportcenterplus.dashboard.model.NotificationListResponse
import com.calvodex.supportcenterplus.utils.getMarkAsReadInputData
import com.calvodex.supportcenterplus.utils.getNotificationsListInputData
import com.calvodex.supportcenterplus.utils.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class NotificationViewModel(application: Application) : BaseViewModel(application) {

    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    val apiService by lazy {
        ApiService.getClient(authManager.domain).create(ApiService::class.java)
    }

    private val mDisposable = CompositeDisposable()

    var currentNotification: NotificationListResponse.Notification? = null

    val notificationsNetworkState = MutableLiveData<PaginationNetworkState>()
    val notificationsListLiveData = MutableLiveData<List<NotificationListResponse.Notification>>()
    val markAsReadApiNetworkState = MutableLiveData<PaginationNetworkState>()
    /**
     * Carries the index of the item that markNotificationAsRead found and flagged as read.
     */
    val updateNotificationListItemPositionLiveEvent = SingleLiveEvent<Int>()
    val showToastLiveEvent = SingleLiveEvent<String>()


    /**
     * Requests the first page with offset 0 and limit 100, so at most 100 notifications are asked
     * for. With no network, it posts a failed state from sendFailedNetworkState(false) and sends
     * no request.
     */
    fun getNotificationsList() {
        if (isNetworkAvailable()) {
            val getNotificationsListInputData =
                getNotificationsListInputData(
                    offset = 0,
                    limit = 100
                )
            val disposable = ApiService.getClient(AppDelegate.appDelegate.authenticationManager.domain)
                .create(ApiService::class.java)
                .getNotificationList(getNotificationsListInputData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<NotificationListResponse>() {
                    override fun onSuccess(notificationListResponse: NotificationListResponse) {
                        // The state becomes LOADED only when the list is non-null and non-empty.
                        // Otherwise notificationsListLiveData keeps whatever value it had before,
                        // and the state carries the no-notifications message.
                        notificationsNetworkState.value = if (!notificationListResponse.notifications.isNullOrEmpty()) {
                            notificationsListLiveData.value = notificationListResponse.notifications
                            PaginationNetworkState.LOADED
                        } else {
                            PaginationNetworkState.empty(getString(R.string.scp_mobile_general_no_notifications_message))
                        }
                    }

                    override fun onError(e: Throwable) {
                        val errorPair = getError(e)
                        updateError(notificationsNetworkState, errorPair.first, errorPair.second)
                    }
                })
            mDisposable.add(disposable)
        } else {
            notificationsNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Marks every loaded notification in one request by passing their ids joined with commas, and
     * posts LOADING before the call starts.
     */
    fun markAllNotificationsAsRead() {
        if (isNetworkAvailable()) {
            val requestBody = getMarkAsReadInputData()
            markAsReadApiNetworkState.postValue(PaginationNetworkState.LOADING)
            val disposable = ApiService
                .getClient(AppDelegate.appDelegate.authenticationManager.domain)
                .create(ApiService::class.java)
                .markNotificationAsRead(getAllNotificationIds(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<MarkNotificationAsRead>() {
                    override fun onSuccess(markNotificationAsRead: MarkNotificationAsRead) {
                        val notificationList = notificationsListLiveData.value
                        markAsReadApiNetworkState.postValue(PaginationNetworkState.LOADED)
                        // map is used only to set isRead on each item in place and its result is
                        // thrown away, so the flags change on the very objects the LiveData
                        // already holds.
                        notificationList?.map { it.isRead = true }
                        // Clearing first makes observers redraw the same list instance
                        notificationsListLiveData.value = emptyList()
                        notificationsListLiveData.value = notificationList ?: emptyList()
                    }

                    override fun onError(e: Throwable) {
                        val errorPair = getError(e)
                        updateError(markAsReadApiNetworkState, errorPair.first, errorPair.second)
                    }

                })
            mDisposable.add(disposable)
        } else {
            markAsReadApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Joins the ids of the loaded list with commas and puts no separator before the first one: ids
     * 5, 9 and 12 give "5,9,12". It returns an empty string when the list is null or empty.
     */
    private fun getAllNotificationIds(): String {
        var notificationIds = ""
        notificationsListLiveData.value?.forEachIndexed { index, it ->
            if (index != 0)
                notificationIds += ","
            notificationIds += it.id
        }
        return notificationIds
    }

    /**
     * Marks a single notification by id. The server call happens whether or not that id is among
     * the loaded items.
     */
    fun markNotificationAsRead(notificationId: String) {
        if (isNetworkAvailable()) {
            val requestBody = getMarkAsReadInputData()
            markAsReadApiNetworkState.postValue(PaginationNetworkState.LOADING)
            val disposable = ApiService
                .getClient(AppDelegate.appDelegate.authenticationManager.domain)
                .create(ApiService::class.java)
                .markNotificationAsRead(notificationId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<MarkNotificationAsRead>() {
                    override fun onSuccess(markNotificationAsRead: MarkNotificationAsRead) {
                        val notificationList = notificationsListLiveData.value
                        // indexOfFirst gives -1 when no loaded item has this id. In that case
                        // nothing is flagged and no position event fires, but the list is still
                        // reassigned below.
                        notificationList?.indexOfFirst { it.id == notificationId }?.let {
                            if (it > -1) {
                                notificationList[it].isRead = true
                                updateNotificationListItemPositionLiveEvent.value = it
                            }
                        }
                        // Clearing first makes observers redraw the same list instance
                        notificationsListLiveData.value = emptyList()
                        notificationsListLiveData.value = notificationList ?: emptyList()
                        // This state is posted, so observers get it on a later main-thread pass,
                        // after the synchronous list assignments above.
                        markAsReadApiNetworkState.postValue(PaginationNetworkState.LOADED)
                    }

                    override fun onError(e: Throwable) {
                        val errorPair = getError(e)
                        updateError(markAsReadApiNetworkState, errorPair.first, errorPair.second)
                    }
                })
            mDisposable.add(disposable)
        } else {
            markAsReadApiNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * clear() disposes the tracked subscriptions. dispose() then marks the container disposed, so
     * any subscription added later is disposed at once.
     */
    override fun onCleared() {
        super.onCleared()
        mDisposable.clear()
        mDisposable.dispose()
    }

}
