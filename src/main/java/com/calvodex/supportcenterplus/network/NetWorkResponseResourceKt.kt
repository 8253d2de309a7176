/*
 * Extension functions that push NetWorkResponseResource snapshots into a MutableLiveData. The set
 * variants assign value directly and must run on the main thread. The post variants go through
 * postValue and may be called from any thread. Loading and error states carry the previous data
 * forward, success replaces it, and clearValue drops it.
 */
package com.calvodex.supportcenterplus.network

import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.exception.ResponseFailureException

fun <T> MutableLiveData<NetWorkResponseResource>.setData(
    data: T? = null,
    apiName: String? = null
) {
    this.value = NetWorkResponseResource(
        state = NetworkStatus.SUCCESS,
        data = data,
        apiName = apiName
    )
}

fun <T> MutableLiveData<NetWorkResponseResource>.postSuccess(
    data: T? = null,
    apiName: String? = null
) {
    this.postValue(
        NetWorkResponseResource(
            state = NetworkStatus.SUCCESS,
            data = data,
            apiName = apiName
        )
    )
}

fun <T> MutableLiveData<NetWorkResponseResource>.setLoading(
    apiName: String? = null,
    isLoadMore: Boolean = false
) {
    // Carrying the old data keeps existing content visible during loading. For example, a
    // load-more after 20 items reports LOADING_MORE with those 20 items still in data.
    this.value = NetWorkResponseResource(
        state = if (isLoadMore) NetworkStatus.LOADING_MORE else NetworkStatus.LOADING,
        data = this.value?.data,
        apiName = apiName
    )
}

fun MutableLiveData<NetWorkResponseResource>.postLoading(
    apiName: String? = null,
    isLoadMore: Boolean = false
) {
    this.postValue(
        NetWorkResponseResource(
            state = if (isLoadMore) NetworkStatus.LOADING_MORE else NetworkStatus.LOADING,
            data = this.value?.data,
            apiName = apiName
        )
    )
}

fun MutableLiveData<NetWorkResponseResource>.setError(
    exception: ResponseFailureException? = null,
    apiName: String? = null,
    isLoadMoreError: Boolean = false,
    imgRes: Int = 0
) {
    // Only the error builders set isLoadMore. Loading snapshots signal paging through the
    // LOADING_MORE state alone.
    this.value = NetWorkResponseResource(
        state = if (isLoadMoreError) NetworkStatus.ERROR_LOAD_MORE else NetworkStatus.ERROR,
        data = this.value?.data,
        exception = exception,
        apiName = apiName,
        isLoadMore = isLoadMoreError,
        imageRes = imgRes
    )
}

fun MutableLiveData<NetWorkResponseResource>.postError(
    exception: ResponseFailureException? = null,
    apiName: String? = null,
    isLoadMoreError: Boolean = false,
    imgRes: Int = 0
) {
    this.postValue(
        NetWorkResponseResource(
            state = if (isLoadMoreError) NetworkStatus.ERROR_LOAD_MORE else NetworkStatus.ERROR,
            data = this.value?.data,
            exception = exception,
            apiName = apiName,
            isLoadMore = isLoadMoreError,
            imageRes = imgRes
        )
    )
}

fun MutableLiveData<NetWorkResponseResource>.clearValue() {
    // Unlike the loading and error helpers, this drops the payload and the exception entirely.
    // Because it is posted, it takes effect asynchronously.
    this.postValue(
        NetWorkResponseResource(
            state = NetworkStatus.CLEAR_VALUE,
            apiName = ""
        )
    )
}
