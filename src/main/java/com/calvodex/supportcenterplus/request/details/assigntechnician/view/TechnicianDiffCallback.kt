/*
 * Tells DiffUtil how an old and a new technician list differ, so the adapter updates only the
 * changed rows. Rows are matched by technician id. Matched pairs are then compared with equals to
 * decide whether they need rebinding.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import androidx.recyclerview.widget.DiffUtil

import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse

class TechnicianDiffCallback(
    private val oldTechnicianList: List<TechnicianListResponse.Technician>,
    private val newTechnicianList: List<TechnicianListResponse.Technician>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldTechnicianList.size
    }

    override fun getNewListSize(): Int {
        return newTechnicianList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Entries with the same id count as the same technician even if their other fields differ.
        return oldTechnicianList[oldItemPosition].id == newTechnicianList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTechnicianList[oldItemPosition] == newTechnicianList[newItemPosition]
    }
}
