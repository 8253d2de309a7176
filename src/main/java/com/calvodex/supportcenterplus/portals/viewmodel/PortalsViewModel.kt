package com.calvodex.supportcenterplus.portals.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AppDelegate.Companion.appDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.portals.model.Portal
import com.calvodex.supportcenterplus.portals.model.PortalSwitchResponse
import com.calvodex.supportcenterplus.portals.model.PortalsListResponse
import com.calvodex.supportcenterplus.utils.paginationInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class PortalsViewModel(application: Application) : BaseViewModel(application) {

    val portalList = MutableLiveData<List<Portal>>()
    val networkState = MutableLiveData<PaginationNetworkState>()
    val toggleDefaultApiState = MutableLiveData<PaginationNetworkState>()
    val clearFilterStatus = MutableLiveData<PaginationNetworkState>()

    private var compositeDisposable = CompositeDisposable()

    init {
        // Start with an empty list so observers never receive a null list before the first fetch.
        portalList.value = ArrayList()
    }

    fun getPortalsList() {
        if (isNetworkAvailable()) {
            networkState.postValue(PaginationNetworkState.LOADING)

            // Only this one request is made; there is no follow-up paging, so portals beyond this
            // request are not loaded.
            val inputData = paginationInputData(0, 50)

            compositeDisposable.add(
                    ApiService.Factory.create(appDelegate.authenticationManager.domain)
                            .getPortalsList(inputData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableSingleObserver<PortalsListResponse>() {
                                override fun onSuccess(portalsListResponse: PortalsListResponse) {
                                    // A null or empty portal list leaves portalList as it was and
                                    // reports the empty state instead.
                                    if (portalsListResponse.portals.isNullOrEmpty()) {
                                        networkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_portal_portal_no_data)))
                                    } else {
                                        // Set synchronously on the main thread, while the state
                                        // below goes through postValue, so observers have the new
                                        // list by the time LOADED arrives.
                                        portalList.value = portalsListResponse.portals
                                        networkState.postValue(PaginationNetworkState.LOADED)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    if (e is HttpException) {
                                        val body = e.response()?.errorBody()
                                        if (body != null) {
                                            try {
                                                val gson = Gson()
                                                // If the body isn't valid JSON or lacks the first
                                                // status or message entry, the exception is caught
                                                // below and the plain HTTP message is shown instead.
                                                val errorResponse = gson.fromJson(body.string(), ErrorResponse::class.java)
                                                if (!errorResponse.responseStatus.get(0).messages.get(0).message.isNullOrEmpty()) {
                                                    networkState.postValue(PaginationNetworkState.error(errorResponse.responseStatus.get(0).messages.get(0).message))
                                                } else {
                                                    networkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                                                }
                                            } catch (exception: Exception) {
                                                networkState.postValue(PaginationNetworkState.error(e.message()))
                                            }
                                        }
                                    } else {
                                        // Errors without a message fall back to the localized
                                        // connection-failed text.
                                        val error = if (e.message != null) e.message else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
                                        // Case-insensitive match on the connection failure text,
                                        // so that failure shows the localized message; any other
                                        // message is shown as is.
                                        if (error!!.lowercase().contains("failed to connect to")) {
                                            networkState.postValue(PaginationNetworkState.error(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)))
                                        } else {
                                            networkState.postValue(PaginationNetworkState.error(error))
                                        }
                                    }
                                }
                            })
            )
        } else {
            // Offline: no request is made, and the failed state is posted right away.
            networkState.postValue(sendFailedNetworkState(false))
        }
    }

    fun setCurrentPortal(portal: Portal) {
        if (isNetworkAvailable()) {
            toggleDefaultApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                    ApiService.Factory.create(appDelegate.authenticationManager.domain)
                            .setDefaultPortal(portal.id!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableSingleObserver<PortalSwitchResponse>() {
                                override fun onSuccess(portalSwitchResponse: PortalSwitchResponse) {
                                    // The portal name is passed for both name arguments.
                                    appDelegate.authenticationManager.setCurrentPortalDetails(portal.id!!, portal.name!!, portal.name!!)

                                    // Clear the selected filter id so the previous portal's filter
                                    // is not reused after the switch.
                                    appDelegate.authenticationManager.currentFilterId = ""

                                    // Only the first entry of currentportal is read, for both the
                                    // role code and the roles.
                                    appDelegate.authenticationManager.userRoleCode = portalSwitchResponse.currentportal!!.get(0).rolecode!!
                                    // Permissions are rebuilt from the new portal's roles and
                                    // replace those of the previous portal.
                                    updatePermissions(portalSwitchResponse.currentportal!!.get(0).roles)


                                    //Re-emit the current list so observers refresh
                                    portalList.value = portalList.value

                                    // LOADED is posted only after the portal details, role code
                                    // and permissions are stored, so observers reacting to it read
                                    // the new portal's values.
                                    toggleDefaultApiState.postValue(PaginationNetworkState.LOADED)

                                    // Filter clearing runs as its own async job and reports on
                                    // clearFilterStatus, so LOADED above does not wait for it.
                                    clearFilters()
                                }

                                override fun onError(e: Throwable) {
                                    if (e is HttpException) {
                                        val body = e.response()?.errorBody()
                                        if (body != null) {
                                            try {
                                                val gson = Gson()
                                                val errorResponse = gson.fromJson(body.string(), ErrorResponse::class.java)
                                                if (!errorResponse.responseStatus.get(0).messages.get(0).message.isNullOrEmpty()) {
                                                    toggleDefaultApiState.postValue(PaginationNetworkState.error(errorResponse.responseStatus.get(0).messages.get(0).message))
                                                } else {
                                                    toggleDefaultApiState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                                                }
                                            } catch (exception: Exception) {
                                                toggleDefaultApiState.postValue(PaginationNetworkState.error(e.message()))
                                            }
                                        }
                                    } else {
                                        val error = if (e.message != null) e.message else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
                                        // Same handling as in getPortalsList: the connection
                                        // failure text is replaced by the localized message.
                                        if (error!!.lowercase().contains("failed to connect to")) {
                                            toggleDefaultApiState.postValue(PaginationNetworkState.error(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)))
                                        } else {
                                            toggleDefaultApiState.postValue(PaginationNetworkState.error(error))
                                        }
                                    }

                                }
                            })
            )
        } else {
            // Offline: the portal is not switched, and the stored portal details are unchanged.
            toggleDefaultApiState.postValue(sendFailedNetworkState(false))
        }
    }

    fun updatePermissions(roles: List<String>?) {
        // Reset first, so a permission granted in the previous portal is dropped when the new role
        // list lacks it. A null list leaves every permission reset.
        appDelegate.authenticationManager.resetPermissions()
        roles?.forEach {
            // Role names must match exactly; unknown names are ignored, and duplicates just set
            // the same flag again.
            when (it) {
                "AssigningTechnician" -> {
                    appDelegate.authenticationManager.assignPickup = true
                }

                "AddingRequestTasks" -> {
                    appDelegate.authenticationManager.addRequestTasks = true
                }

                "ModifyRequests" -> {
                    appDelegate.authenticationManager.modifyRequest = true
                }

                "DeletingRequestTasks" -> {
                    appDelegate.authenticationManager.deleteRequestTasks = true
                }

                "CreateRequests" -> {
                    appDelegate.authenticationManager.createRequest = true
                }

                "DeleteRequests" -> {
                    appDelegate.authenticationManager.deleteRequest = true
                }

                "DeletingOthersTimeEntry" -> {
                    // This role enables both editing and deleting time entries.
                    appDelegate.authenticationManager.editDeleteTimeEntry = true
                }

                "ClosingRequest" -> {
                    appDelegate.authenticationManager.closeRequest = true
                }
            }
        }
    }

    fun clearFilters() {
        // Posted on every call, including the one made after a portal switch, so observers see
        // LOADING before the database job finishes.
        clearFilterStatus.postValue(PaginationNetworkState.LOADING)
        compositeDisposable.add(
                DatabaseManager.getInstance(appDelegate)!!.filtersDao().clearFilters()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableCompletableObserver() {
                            override fun onComplete() {
                                clearFilterStatus.postValue(PaginationNetworkState.LOADED)
                            }

                            // The message may be null; it is passed on unchanged.
                            override fun onError(e: Throwable) {
                                clearFilterStatus.postValue(PaginationNetworkState.error(e.message))
                            }
                        })
        )
    }

}
