/*
 * Passes each request-template network state straight to the activity's
 * handleRequestTemplateApiState, as a function object usable as a state callback.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

/** Forwards [PaginationNetworkState] updates for request template load. */
private class RequestTemplateApiStateHandler(private val receiver: RequestAddActivity) : (PaginationNetworkState) -> Unit {
    override fun invoke(state: PaginationNetworkState) { receiver.handleRequestTemplateApiState(state) }
}
