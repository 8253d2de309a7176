package com.calvodex.supportcenterplus.apiservice

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R

/**
 * This class is used to observe and preserve the state of the API called.
 * [Status] The status refers to the state of API called.
 * [message] The message refers to one among,
 *  Loaded msg - Ex : "Approvals loaded successfully."
 *  NoNetwork msg - Ex : "No Network available"
 *  Error msg - Ex : "Could'nt connect to servers."
 * [fromSearch] Refers to whether the state belongs to a search API call.
 */

data class PaginationNetworkState private constructor(val status: PaginationStatus, val message:String?=null, val imageRes:Int=0,val fromSearch: Boolean=false){
    /**
     * The constructor is private; only these constants and factories create states, and only
     * searchApiRunning sets fromSearch to true.
     */
    companion object{
        //Loaded
        val LOADED = PaginationNetworkState(PaginationStatus.SUCCESS)
        //Loading
        val LOADING = PaginationNetworkState(PaginationStatus.RUNNING)
        //LOADMORE
        val LOADMORE = PaginationNetworkState(PaginationStatus.LOADMORE)

        //SearchApiRunning
        fun searchApiRunning(): PaginationNetworkState {
            return PaginationNetworkState(PaginationStatus.RUNNING, fromSearch = true)
        }

        //Not loaded
        val NOT_LOADED = PaginationNetworkState(PaginationStatus.NOT_LOADED)
     
        /**
         * Unlike error, the message is passed through unchanged, including null.
         */
        fun noNetworkAvailable(msg:String?, imageRes: Int=R.drawable.ic_no_internet_connection): PaginationNetworkState {
            return PaginationNetworkState(PaginationStatus.NO_NETWORK, msg,imageRes)
        }
        //Error
        fun error(msg:String?,imageRes:Int = R.drawable.ic_something_went_wrong): PaginationNetworkState {
            // A null msg becomes an empty string, so FAILED states from here never carry a null
            // message.
            val message = msg ?: ""
            return when {
                // A message containing "source did not signal" is replaced by the general
                // server-connection string and the image is dropped to 0; imageRes is passed only
                // as a format argument.
                message.contains("source did not signal") -> PaginationNetworkState(PaginationStatus.FAILED, AppDelegate.appDelegate.getString(R.string.scp_mobile_general_server_connection_failed,imageRes), 0)
                else -> PaginationNetworkState(PaginationStatus.FAILED, message, imageRes)
            }
        }
        //List has no content
        fun empty(msg: String?,imageRes:Int = R.drawable.ic_nothing_in_here_currently): PaginationNetworkState {
            return PaginationNetworkState(PaginationStatus.EMPTY,msg,imageRes)
        }

        /**
         * A failure while loading further pages, kept apart from FAILED and shown without an
         * image, so the list already loaded can stay visible.
         */
        fun loadMoreError(msg:String?): PaginationNetworkState {
            return PaginationNetworkState(PaginationStatus.FAILED_LOADMORE, msg)
        }


        fun logout(msg: String?): PaginationNetworkState {
            return PaginationNetworkState(PaginationStatus.LOGOUT,msg)
        }
    }
}
