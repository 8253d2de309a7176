/*
 * Exception that carries a message, a logout flag and a drawable to show for a paging failure;
 * noNetworkException fills in the no-internet image with logout turned off.
 */
package com.calvodex.supportcenterplus.utils

import androidx.annotation.DrawableRes
import com.calvodex.supportcenterplus.R

class PagingFailureException(
    message: String,
    val haveToLogout: Boolean = false,
    @DrawableRes val imageRes : Int =  R.drawable.ic_something_went_wrong,
    throwable: Throwable? = null,
) : Exception(message, throwable) {
    companion object{
        fun noNetworkException(
            message: String,
        ) : PagingFailureException{
            return PagingFailureException(message = message, haveToLogout = false, imageRes = R.drawable.ic_no_internet_connection)
        }
    }
}
