/*
 * Success wraps non-null data and Error wraps a ResponseFailureException. Because Error is typed
 * with Nothing, it fits any NetworkResult<T>.
 */
package com.calvodex.supportcenterplus.network

import com.calvodex.supportcenterplus.exception.ResponseFailureException

sealed interface NetworkResult<out T> {
    data class Success<out T : Any>(val data: T) : NetworkResult<T>
    data class Error(val exception: ResponseFailureException) : NetworkResult<Nothing>
}
