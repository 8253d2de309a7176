/*
 * Tells DiffUtil how an old and a new list of request groups differ, so a RecyclerView adapter
 * updates only the rows that changed. Rows are first matched by group id. Each matched pair is
 * then compared with equals to decide whether it needs rebinding.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import androidx.recyclerview.widget.DiffUtil

import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

class GroupDiffCallback(
    private val oldGroupList: List<RequestListResponse.Request.Group>,
    private val newGroupList: List<RequestListResponse.Request.Group>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldGroupList.size
    }

    override fun getNewListSize(): Int {
        return newGroupList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity rests on the id alone, so a group whose other fields changed is reported as
        // changed rather than removed and reinserted.
        return oldGroupList[oldItemPosition].id == newGroupList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldGroupList[oldItemPosition] == newGroupList[newItemPosition]
    }
}
