/*
 * Shows technicians in a RecyclerView. Each row is bound with the click callback and the adapter's
 * current default technician id. Submitted lists are diffed by technician id for identity and by
 * full equality for contents. Changing the default id goes through updateDefaultTechnician, which
 * rebinds every row.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ListItemTechnicianBinding
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse

class AssignTechnicianListAdapter(private val iOnOwnerClicked: IonTechnicianClicked) :
    ListAdapter<TechnicianListResponse.Technician, RecyclerView.ViewHolder>(DiffCallBack()) {
    /**
     * Starts empty and is handed unchanged to every row on bind. Set it through
     * updateDefaultTechnician so that rows already on screen are rebound.
     */
    var defaultTechnicianId: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemTechnicianBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TechnicianViewholder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates TechnicianViewholder, so this check passes for
        // every holder the adapter itself made.
        if (holder is TechnicianViewholder) {
            val model = getItem(position)
            holder.bindTo(model, iOnOwnerClicked, defaultTechnicianId)
        }
    }

    fun updateDefaultTechnician(technicianId: String) {
        defaultTechnicianId = technicianId
        // The list items themselves have not changed, so a diff would rebind nothing; a full
        // refresh is needed to show the new default.
        notifyDataSetChanged()
    }

    class DiffCallBack : DiffUtil.ItemCallback<TechnicianListResponse.Technician>() {
        override fun areItemsTheSame(
            oldItem: TechnicianListResponse.Technician, newItem: TechnicianListResponse.Technician
        ): Boolean {
            // Matching by id means an edited technician with the same id is treated as an update
            // of that row, not as a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: TechnicianListResponse.Technician, newItem: TechnicianListResponse.Technician
        ): Boolean {
            return oldItem == newItem
        }
    }
}
