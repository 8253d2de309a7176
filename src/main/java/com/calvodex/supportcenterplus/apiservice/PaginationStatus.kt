package com.calvodex.supportcenterplus.apiservice

/**
 * This represents the state of Api call, whether the network call failed or succeeded or happened with no internet
 **/
enum class PaginationStatus{
    RUNNING,
    SUCCESS,
    FAILED,
    /**
     * Paging failure after the first page; FAILED is for the initial load.
     */
    FAILED_LOADMORE,
    LOADMORE,
    NO_NETWORK,
    NOT_LOADED,
    EMPTY,
    LOGOUT
}
