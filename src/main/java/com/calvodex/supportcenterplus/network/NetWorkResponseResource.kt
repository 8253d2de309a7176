/*
 * Holds one snapshot of a network call for observers: its status, payload, failure, source API and
 * paging flags.
 */
package com.calvodex.supportcenterplus.network

import com.calvodex.supportcenterplus.exception.ResponseFailureException

data class NetWorkResponseResource(
    val state: NetworkStatus,
    val data: Any? = null,
    val exception: ResponseFailureException? = null,
    val apiName: String? = null,
    val isLoadMore: Boolean = false,
    val imageRes: Int = 0,
    val hasMoreRow: Boolean = false
)
