package com.calvodex.supportcenterplus.apiservice

/**
 * This represents the state of Api call, whether the network call failed or succeeded or happened with no internet
 **/
enum class Status{
    /**
     * Smaller set than PaginationStatus, with no load-more or not-loaded states.
     */
    RUNNING,
    SUCCESS,
    FAILED,
    EMPTY,
    NO_NETWORK,
    LOGOUT
}
