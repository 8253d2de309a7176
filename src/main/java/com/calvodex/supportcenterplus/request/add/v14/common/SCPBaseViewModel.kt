/*
 * Shared base for form view models: it holds a base href and approval key, a repository, and two
 * coroutine exception handlers. The general handler only logs the throwable. The form-load handler
 * instead posts an ERROR resource carrying the exception message to the live data each subclass
 * supplies, so a failed form load reaches the UI. Building links and checking connectivity are
 * standalone helpers.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.repository.Repository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

@Keep
abstract class SCPBaseViewModel(application: Application) : AndroidViewModel(application) {

    var baseHrefUrl: String? = null

    var approvalKey: String? = null

    val repository: Repository = AppDelegate.getRepository()

    abstract fun getFormLoadLiveData(): MutableLiveData<NetWorkResponseResource>

    protected val exceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The failure is logged and then dropped; nothing is posted to any live data.
            handleExceptions(exception)
        }
    }

    protected val formLoadExceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Uses postValue because the handler may run on whatever thread the failing coroutine
            // used.
            getFormLoadLiveData().postValue(
                NetWorkResponseResource(
                    state = NetworkStatus.ERROR,
                    exception = ResponseFailureException(exception.message),
                    imageRes = R.drawable.ic_something_went_wrong
                )
            )
        }
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getApplication<AppDelegate>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network counts as offline, so the result is false.
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Example: module "request", id "5" and base "api" give "api/requests/5", and with no base
     * "requests/5". A missing name or id falls back to the base alone, else null.
     */
    fun createBaseHrefLink(mModuleName: String?=null,mModuleId:String?=null,mBaseHrefUrl :String?=null):String?{
        if (mModuleName.isNullOrBlank().not() && mModuleId.isNullOrBlank().not()) {
            // The module name is made plural by appending "s".
            val tempFamilyName = "${mModuleName}s"
            val familyName = tempFamilyName
            return if (mBaseHrefUrl.isNullOrBlank()) {
                "$familyName/${mModuleId}"
            } else {
                "$mBaseHrefUrl/$familyName/${mModuleId}"
            }
        } else if (mBaseHrefUrl.isNullOrBlank().not()) {
            return mBaseHrefUrl
        }
        return null
    }

    protected fun handleExceptions(throwable: Throwable) {
        Log.d("exception -->", "${throwable.message}")
    }
}
