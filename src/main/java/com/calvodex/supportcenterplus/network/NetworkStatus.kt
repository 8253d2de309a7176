/*
 * Lists loading, paging, result, empty and error states as plain enum constants.
 */
package com.calvodex.supportcenterplus.network

enum class NetworkStatus {
    LOADING,
    LOADING_MORE,
    SUCCESS,
    EMPTY,
    ERROR,
    ERROR_LOAD_MORE,
    CLEAR_VALUE,

    LAST_PAGE_COUNT_FOOTER
}
