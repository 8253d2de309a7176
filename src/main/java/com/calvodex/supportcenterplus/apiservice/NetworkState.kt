package com.calvodex.supportcenterplus.apiservice

import com.calvodex.supportcenterplus.R

/**
 * This class is used to observe and preserve the state of the API called.
 * [Status] The status refers to the state of API called.
 * [message] The message refers to one among,
 *  Loaded msg - Ex : "Approvals loaded successfully."
 *  NoNetwork msg - Ex : "No Network available"
 *  Error msg - Ex : "Could'nt connect to servers."
 *  EMPTY msg - Ex : ""Nothing in here currently! Please sync."
 */

data class NetworkState private constructor(val status: Status, val message:String?=null, val imageRes:Int=0){
    /**
     * The constructor is private, so every state comes from these constants and factories; data
     * class equality means two states with the same status, message and image compare equal.
     */
    companion object{
        //Loaded
        val LOADED = NetworkState(Status.SUCCESS)
        //Loading
        val LOADING = NetworkState(Status.RUNNING)
        //EMPTY
        val EMPTY = NetworkState(Status.EMPTY)

        /**
         * Same status as success(); both produce SUCCESS with a message and no image.
         */
        fun loaded(msg:String?): NetworkState {
            return NetworkState(Status.SUCCESS, msg)
        }
        //NoConnection
        fun noNetworkAvailable(msg:String?, imageRes: Int=R.drawable.ic_no_internet_connection): NetworkState {
            return NetworkState(Status.NO_NETWORK, msg,imageRes)
        }
        //Success
        fun success(msg:String?): NetworkState {
            return NetworkState(Status.SUCCESS, msg)
        }
        //Error
        fun error(msg:String?,imageRes:Int = R.drawable.ic_something_went_wrong): NetworkState {
            return NetworkState(Status.FAILED, msg,imageRes)
        }
        //List has no content
        fun empty(msg: String?,imageRes:Int = R.drawable.ic_nothing_in_here_currently): NetworkState {
            return NetworkState(Status.EMPTY,msg,imageRes)
        }
        /**
         * Carries no image, so imageRes stays 0; callers must not treat 0 as a drawable.
         */
        fun logout(msg: String?): NetworkState {
            return NetworkState(Status.LOGOUT,msg)
        }
    }
}
