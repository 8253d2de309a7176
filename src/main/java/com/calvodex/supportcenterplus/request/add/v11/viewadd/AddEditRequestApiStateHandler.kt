/*
 * Passes each add-or-edit request network state straight to the activity's
 * handleAddEditRequestApiState, as a function object usable as a state callback.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

/** Forwards [PaginationNetworkState] updates for add-edit request. */
private class AddEditRequestApiStateHandler(private val receiver: RequestAddActivity) : (PaginationNetworkState) -> Unit {
    override fun invoke(state: PaginationNetworkState) { receiver.handleAddEditRequestApiState(state) }
}
