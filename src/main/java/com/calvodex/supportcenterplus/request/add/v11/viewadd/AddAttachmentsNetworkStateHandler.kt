/*
 * Hands each network state for adding attachments straight to the activity's handler, as a plain
 * function object that can serve as a state callback.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

/** Forwards [PaginationNetworkState] updates for add-attachments-to-request. */
private class AddAttachmentsNetworkStateHandler(private val receiver: RequestAddActivity) : (PaginationNetworkState) -> Unit {
    override fun invoke(state: PaginationNetworkState) { receiver.handleAddAttachmentsNetworkState(state) }
}
