/*
 * Shared base for view models that checks connectivity, turns failures into user-facing messages
 * and posts them as pagination states. All strings come from application resources, and the
 * application is cast to AppDelegate, so it must be one. getError returns a message and a session
 * flag in the same order that updateError takes them, so its result can be passed straight in,
 * where the flag picks a logout state over a plain error.
 */
package com.calvodex.supportcenterplus.base

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import retrofit2.HttpException
import java.util.Locale

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Yields true only when an active network exists and reports itself connected; a missing
     * active network gives false.
     */
    fun isNetworkAvailable(): Boolean {
            val connectivityManager =
                getApplication<AppDelegate>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            return activeNetwork?.isConnected == true
        }

    /**
     * Both branches carry the same no-network text; only the state kind differs, so a failed
     * next-page fetch can be told apart from a failed first load.
     */
    fun sendFailedNetworkState(isLoadMore: Boolean): PaginationNetworkState {
        return if (isLoadMore) {
            PaginationNetworkState.loadMoreError(
                getString(R.string.scp_mobile_general_no_network_available)
            )
        } else {
            PaginationNetworkState.noNetworkAvailable(
                getString(R.string.scp_mobile_general_no_network_available)
            )
        }
    }

    internal fun getString(stringResId: Int): String{
        return getApplication<AppDelegate>().getString(stringResId)
    }

    /**
     * The second value flags a session that must be re-established. An HTTP error with no error
     * body gives a null message. Any other throwable keeps its own message unless that message
     * contains "failed to connect to" in any letter case, e.g. "Failed to connect to server",
     * which becomes the server-connection-failed string.
     */
    fun getError(e: Throwable): Pair<String?, Boolean> {
        var errorMsg: String?
        if (e is HttpException) {
            val body = e.response()?.errorBody()
            errorMsg = if (body != null) {
                // Read and parse failures, including malformed JSON, are caught here, so the
                // fallback string below is used instead.
                val firstMessage = try {
                    Gson().fromJson(
                        body.string(),
                        ErrorResponse::class.java
                    )?.responseStatus?.getOrNull(0)?.messages?.getOrNull(0)?.message
                } catch (ex: Exception) {
                    null
                }
                // Only the first message of the first response status is read; a missing, unreadable,
                // null or empty one is replaced by the no-data string.
                if (firstMessage.isNullOrEmpty()) {
                    getApplication<AppDelegate>().getString(R.string.scp_mobile_general_no_data_under_selected_view)
                } else {
                    firstMessage
                }
            } else {
                null
            }
        } else {
            errorMsg = if (e.message?.lowercase(Locale.getDefault())?.contains("failed to connect to") != true) {
                e.message
            } else {
                getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
            }
        }
        // Tested against the server's message (errorMsg), and only on an exact match of either text.
        val isReconnect =
            (errorMsg == "Support Rep key in the request is invalid. Unable to authenticate.") || errorMsg == "Roles for the current user had changed. Login again."
        return Pair(errorMsg, isReconnect)
    }

    /**
     * postValue allows calls from a background thread; a session error becomes a logout state
     * carrying the same message.
     */
    fun updateError(networkState: MutableLiveData<PaginationNetworkState>, message: String?, isSessionError: Boolean) {
        networkState.postValue(if (isSessionError) PaginationNetworkState.logout(message) else PaginationNetworkState.error(message))
    }
}
