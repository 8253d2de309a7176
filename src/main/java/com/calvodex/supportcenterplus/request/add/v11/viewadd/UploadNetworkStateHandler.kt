/*
 * Passes each upload network state straight to the activity's handleUploadNetworkState, as a
 * function object that holds only the activity reference.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

/** Forwards [PaginationNetworkState] updates for the upload operation. */
private class UploadNetworkStateHandler(private val receiver: RequestAddActivity) : (PaginationNetworkState) -> Unit {
    override fun invoke(state: PaginationNetworkState) { receiver.handleUploadNetworkState(state) }
}
