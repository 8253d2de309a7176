/*
 * Shows pending approvals in a RecyclerView through ListAdapter, which compares each newly
 * submitted list with the old one using DiffCallBack. onCreateViewHolder inflates one item binding
 * per holder. onBindViewHolder fills that binding through bindData and routes card clicks to the
 * interaction object passed in at construction.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.databinding.ListItemPendingApprovalBinding

class ApprovalsListAdapter(private val iOnApprovalsListInteraction: IOnApprovalsListInteraction) : ListAdapter<ApprovalListResponse.Approvals, ApprovalsListAdapter.ApprovalsListViewHolder>(
    DiffCallBack()){

    /**
     * Set to whichever position was bound last. Binding order follows scrolling, so this value
     * tracks neither a selection nor the visible range.
     */
    var currentItemPosition = 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ApprovalsListViewHolder {
        val binding =
            ListItemPendingApprovalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ApprovalsListViewHolder(binding)
    }

    interface IOnApprovalsListInteraction{
        fun onApprovalClicked(approval: ApprovalListResponse.Approvals)
    }

    override fun onBindViewHolder(holder: ApprovalsListViewHolder, position: Int) {
        val currentApprovalListItem = getItem(position)
        holder.bindData(currentApprovalListItem)
        currentItemPosition = position

        // The listener captures the item fetched for this bind, and each rebind replaces it, so a
        // click reports the item the holder currently shows.
        holder.listItemBinding.litItemApprovalCardView.setOnClickListener {
            iOnApprovalsListInteraction.onApprovalClicked(currentApprovalListItem)
        }
    }

    class ApprovalsListViewHolder(val listItemBinding: ListItemPendingApprovalBinding) :
        RecyclerView.ViewHolder(listItemBinding.root){

        fun bindData(approval: ApprovalListResponse.Approvals){

            with(listItemBinding){
                // The request id is inserted into a formatted string resource, so the surrounding
                // text and the id's placement come from that resource.
                tvApprovalRequestId.text = itemView.context.getString(R.string.scp_mobile_approvals_request_id, approval.approvalLevel.request.id)
                tvApprovalSubject.text = approval.approvalLevel.request.subject
                tvRequesterName.text = approval.approvalLevel.request.requester.name
                tvSentOn.text = approval.sentOn?.displayValue ?: itemView.context.getString(R.string.scp_mobile_general_not_assigned)
            }

        }

    }

    class DiffCallBack : DiffUtil.ItemCallback<ApprovalListResponse.Approvals>(){
        override fun areItemsTheSame(
            oldItem: ApprovalListResponse.Approvals,
            newItem: ApprovalListResponse.Approvals
        ): Boolean {
            // Rows are matched by id alone, so an approval whose other fields change keeps its row
            // and is rebound rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ApprovalListResponse.Approvals,
            newItem: ApprovalListResponse.Approvals
        ): Boolean {
            // When equals reports a difference for a matched pair, onBindViewHolder runs again for
            // that row.
            return oldItem == newItem
        }

    }
}
