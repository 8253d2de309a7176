/*
 * Feeds a RecyclerView pick list for one request field, either statuses or priorities, chosen by
 * the type string given at construction. The caller fills the matching list through
 * setStatusDataList or setPriorityDataList, and the adapter then redraws and runs the given
 * callback. Each row shows a name and marks the one equal to currentItem with a check icon and
 * accent colour. A tap passes the name and type back through IonQuickChangeClicked. Picking the
 * status named Closed also needs the closeRequest permission, and a toast is shown otherwise.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestPriorityResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestStatusResponse

class QuickChangeAdapter(private val ionQuickChangeClicked: IonQuickChangeClicked,
                         private val currentItem: String,
                         private val type: String) :
        RecyclerView.Adapter<QuickChangeAdapter.ViewHolder>() {

    /**
     * Only one of these two lists is read, depending on type, and the other stays empty. Both
     * start empty, so no rows show until a setter is called.
     */
    private var statusData: List<RequestStatusResponse.Status> = mutableListOf()
    private var priorityData: List<RequestPriorityResponse.Priority> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(ListItemSelectionBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is only valid for the list chosen by type, because getItemCount counts that
        // same list.
        if (type == "status") {
            holder.bindStatusData(statusData[position], ionQuickChangeClicked, currentItem, type)
        } else if (type == "priority") {
            holder.bindPriorityData(priorityData[position], ionQuickChangeClicked, currentItem, type)
        }
    }

    override fun getItemCount(): Int {
        if (type == "status") {
            return statusData.size
        } else if (type == "priority") {
            return priorityData.size
        }
        // Any type other than status or priority yields zero rows, so onBindViewHolder is never
        // asked to bind one.
        return 0
    }

    interface IonQuickChangeClicked {
        fun onQuickChangeClicked(name: String,type: String)
    }

    /**
     * Replaces the whole list and redraws every row. The callback runs right after the redraw
     * request, within this same call.
     */
    fun setStatusDataList(data: List<RequestStatusResponse.Status>, function: () -> Unit) {
        statusData = data
        notifyDataSetChanged()
        function()
    }

    fun setPriorityDataList(data: List<RequestPriorityResponse.Priority>, function: () -> Unit) {
        priorityData = data
        notifyDataSetChanged()
        function()
    }


    class ViewHolder(private val listItemSelectionBinding: ListItemSelectionBinding) : RecyclerView.ViewHolder(listItemSelectionBinding.root) {
        fun bindStatusData(currentStatus: RequestStatusResponse.Status, ionQuickChangeClicked: IonQuickChangeClicked, currentStatusText: String, type: String) {
            listItemSelectionBinding.tvName.text = currentStatus.name

            // The highlight is by exact name match, so two statuses sharing a name would both be
            // marked.
            if (currentStatus.name == currentStatusText) {
                listItemSelectionBinding.ivSelected.visibility = View.VISIBLE
                listItemSelectionBinding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
            } else {
                listItemSelectionBinding.ivSelected.visibility = View.GONE
                listItemSelectionBinding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
            }
            itemView.setOnClickListener {
                // Any status other than Closed is passed straight through, while Closed is passed
                // only when closeRequest is true.
                if(currentStatus.name != "Closed" || AppDelegate.appDelegate.authenticationManager.closeRequest) {
                    ionQuickChangeClicked.onQuickChangeClicked(currentStatus.name, type)
                }else {
                    Toast.makeText(itemView.context,itemView.context.getString(R.string.scp_mobile_permission_permission_denied),Toast.LENGTH_LONG).show()
                }
            }
        }

        fun bindPriorityData(currentPriority: RequestPriorityResponse.Priority, ionQuickChangeClicked: IonQuickChangeClicked, currentPriorityText: String, type: String) {
            listItemSelectionBinding.tvName.text = currentPriority.name

            if (currentPriority.name == currentPriorityText){
                listItemSelectionBinding.ivSelected.visibility = View.VISIBLE
                listItemSelectionBinding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
            }else {
                listItemSelectionBinding.ivSelected.visibility = View.GONE
                listItemSelectionBinding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
            }

            // Priorities have no permission check, and every tap is forwarded.
            itemView.setOnClickListener {
                ionQuickChangeClicked.onQuickChangeClicked(currentPriority.name,type)
            }
        }
    }
}
