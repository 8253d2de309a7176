/*
 * Shows a list of request records as recycler rows and forwards taps on those rows to the
 * IOnRequestListInteraction passed into the constructor. For each bind, the row is first reset to
 * blank defaults and then filled from the request. A fallback string is used when the technician,
 * status, priority, due time or requester is missing. DiffCallBack lets ListAdapter match old and
 * new items by id and rebind only the rows whose contents differ. currentItemPosition and
 * hasMoreRows are public mutable state that this class only initializes.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemRequestBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

class RequestListAdapter(
    private val iOnRequestListInteraction: IOnRequestListInteraction,
) :
    ListAdapter<RequestListResponse.Request, RequestListAdapter.ViewHolder>(DiffCallBack()) {
    var currentItemPosition = 0
    var hasMoreRows = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemRequestBinding = ListItemRequestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(listItemRequestBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = getItem(position)

        // Holders are recycled, so this reset must run first. The later code only ever sets the
        // overdue flag to VISIBLE, so without the reset a flag from an earlier row would stay on a
        // request that is not overdue.
        setupHolder(holder)

        holder.requestId.text =
            holder.itemView.resources.getString(R.string.scp_mobile_request_request_id, request.id)

        // The flag was hidden in setupHolder, so it ends up visible only when isOverdue is true.
        if (request.isOverdue!!) {
            holder.requestFlag.visibility = View.VISIBLE
        }
        holder.requestSupportRep.apply {
            if (request.technician != null)
                text = request.technician!!.name
            else
                text = holder.itemView.context.getString(R.string.scp_mobile_request_no_support_rep)
        }
        holder.apply {
            requestSubject.text = request.subject
        }
        holder.apply {
            if (request.status != null)
                requestStatus.text = request.status!!.name
            else
                requestStatus.text = itemView.context.getString(R.string.scp_mobile_request_no_status)
        }

        holder.apply {
            if (request.priority != null)
                requestPriority.text = request.priority!!.name
            else
                requestPriority.text = itemView.context.getString(R.string.scp_mobile_request_no_priority)
        }
        holder.apply {
            if (request.dueByTime != null)
                dueDate.text = request.dueByTime!!.displayValue
            else
                dueDate.text = itemView.context.getString(R.string.scp_mobile_request_no_due_date)
        }
        holder.apply {
            // The call button is shown only when a requester exists, because the call handler
            // needs that requester's numbers.
            if (request.requester != null) {
                requestContact.text = request.requester!!.name
                contactCall.visibility = View.VISIBLE
            } else {
                requestContact.text = itemView.context.getString(R.string.scp_mobile_general_not_assigned)
                contactCall.visibility = View.GONE
            }
        }
        /**
         * Setting status color via status.color
         */


        if (request.status != null) {
            // mutate() gives this drawable its own state, so tinting it does not recolor other
            // drawables loaded from the same resource. Color.parseColor takes forms such as
            // "#FF0000", which tints the icon red, and throws IllegalArgumentException on text it
            // cannot parse. Null and empty colours are skipped and keep the untinted icon.
            val statusDrawable = holder.requestStatusColor.drawable
            statusDrawable.mutate()
            if (request.status!!.color != null && request.status!!.color != "") {
                val colorCode = request.status!!.color
                DrawableCompat.setTint(statusDrawable, Color.parseColor(colorCode));
            }
        }
        // This sends the text currently shown rather than status.name, so a request with no status
        // passes the fallback string instead of null.
        holder.requestStatus.setOnClickListener {
            iOnRequestListInteraction.onStatusButtonClicked(
                request.id,
                holder.requestStatus.text.toString()
            )
        }
        holder.requestPriority.setOnClickListener {
            iOnRequestListInteraction.onPriorityButtonClicked(
                request.id,
                holder.requestPriority.text.toString()
            )
        }
        // The technician is passed through as-is and may be null.
        holder.requestSupportRep.setOnClickListener {
            iOnRequestListInteraction.onTechnicianClicked(request.id, request.technician)
        }
        holder.apply {
            // The listener captures the request bound at this moment. Missing name, mobile or
            // phone values become empty strings, so the callback never receives null.
            contactCall.setOnClickListener {
                val contactName: String
                val contactMobile: String
                val contactPhone: String
                if (request.requester != null) {
                    contactName = request.requester!!.name ?: ""
                    contactMobile = request.requester!!.mobile ?: ""
                    contactPhone = request.requester!!.phone ?: ""
                } else {
                    contactName = ""
                    contactMobile = ""
                    contactPhone = ""
                }
                iOnRequestListInteraction.onCallButtonClicked(
                    contactName, contactMobile, contactPhone
                )
            }
        }

        holder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // reflects any moves since binding. RecyclerView reports NO_POSITION (-1) if the item
            // was removed but layout has not yet caught up.
            iOnRequestListInteraction.onListItemClicked(request.id, holder.adapterPosition)
        }
    }

    private fun setupHolder(holder: ViewHolder) {
        // This reloads the status icon from the resource, so a request without a colour does not
        // keep the tint applied for the row this holder showed before.
        holder.requestStatusColor.setImageResource(R.drawable.ic_status_colour)
        holder.requestId.text = ""
        holder.requestSupportRep.text = ""
        holder.requestSubject.text = ""
        holder.requestStatus.text = ""
        holder.requestPriority.text = ""
        holder.dueDate.text = ""
        holder.requestContact.text = ""
        holder.requestFlag.visibility = View.GONE
        holder.contactCall.visibility = View.GONE
    }

    /**
     * The id is just the row index: row 3 has id 3 whatever request it holds. This differs from
     * DiffCallBack, which follows request.id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Two items count as the same when their ids match; their contents are then compared with
     * Request's equals. For example, the same id with a changed subject counts as the same item
     * with changed contents, so that row is rebound rather than removed and re-added.
     */
    class DiffCallBack : DiffUtil.ItemCallback<RequestListResponse.Request>() {
        override fun areItemsTheSame(
            oldItem: RequestListResponse.Request,
            newItem: RequestListResponse.Request
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: RequestListResponse.Request,
            newItem: RequestListResponse.Request
        ): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * The binding's views are looked up once, when the holder is created, so each bind reuses
     * these references.
     */
    class ViewHolder(private val listItemRequestBinding: ListItemRequestBinding) :
        RecyclerView.ViewHolder(listItemRequestBinding.root) {
        val requestId: TextView = listItemRequestBinding.tvRequestId
        val requestSupportRep: TextView = listItemRequestBinding.tvRequestSupportRep
        val requestSubject: TextView = listItemRequestBinding.tvRequestSubject
        val requestStatus: TextView = listItemRequestBinding.tvRequestStatus
        val requestPriority: TextView = listItemRequestBinding.tvRequestPriority
        val dueDate: TextView = listItemRequestBinding.tvRequestDueDate
        val requestContact: TextView = listItemRequestBinding.tvRequestContact
        val requestFlag: ImageView = listItemRequestBinding.ivOverdueFlag
        val requestStatusColor: ImageView = listItemRequestBinding.ivRequestStatusColor
        val contactCall: AppCompatImageButton = listItemRequestBinding.ibCall
    }

    /**
     * Every request is identified by its string id. onCallButtonClicked may receive empty strings
     * for missing contact details.
     */
    interface IOnRequestListInteraction {
        fun onTechnicianClicked(
            requestId: String,
            requestTechnician: RequestListResponse.Request.Technician?
        )

        fun onPriorityButtonClicked(requestId: String, requestPriority: String)
        fun onStatusButtonClicked(requestId: String, requestStatus: String)
        fun onCallButtonClicked(name: String, mobileNumber: String, phoneNumber: String)
        fun onListItemClicked(requestId: String, position: Int)
    }
}
