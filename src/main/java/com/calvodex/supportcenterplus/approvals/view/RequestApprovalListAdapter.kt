/*
 * Shows a request's approvals in a RecyclerView, one row per ApprovalData, with the status text
 * and colour chosen from the approval's status name. ListAdapter diffs each submitted list with
 * diffCallback at the end of the file. Two items are the same row when their approval ids match,
 * and a row is unchanged when the whole ApprovalData is equal. Each bind fills the row's views and
 * attaches two listeners that pass the row's approval to the IOnApprovalInteraction given at
 * construction. The host screen therefore handles both a row tap and a take-action tap.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.approvals.model.ApprovalData
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.databinding.ListItemApprovalBinding

/**
 * The callback is held for the adapter's lifetime, and every bound row calls into it.
 */
class RequestApprovalListAdapter(private val iOnApprovalInteraction: IOnApprovalInteraction) :
    ListAdapter<ApprovalData, RequestApprovalListAdapter.ViewHolder>(diffCallback) {

    /**
     * Keeps the generated view binding so that binds can reach the row's views without lookups.
     */
    class ViewHolder(val binding: ListItemApprovalBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ListItemApprovalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If getItem yields null, the bind stops and the recycled row keeps whatever it showed
        // before.
        val approvalData = getItem(position) ?: return
        val approval = approvalData.approval

        with(holder.binding) {
            val context = root.context
            // This fallback is shown when the needed timestamp is missing. Each branch replaces it
            // only when its date exists.
            var date = context.getString(R.string.scp_mobile_general_not_assigned)
            tvApproverName.text = approval.approver.name

            val color: Int

            // The status name must match exactly, including case. Default, UnApproved and Pending
            // Approval show the sent date, while Denied, Rejected and Approved show the action
            // date. For example, Approved with a null actionTakenOn shows the approved-on text
            // with the not-assigned string, in the approved colour.
            when (approval.status.name) {
                "Default" -> {
                    date = approval.sentOn?.displayValue ?: date
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_sent_on, date)
                    color = R.color.default_text
                }

                "UnApproved" -> {
                    date = approval.sentOn?.displayValue ?: date
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_sent_on, date)
                    color = R.color.unapprovedColor
                }

                "Pending Approval" -> {
                    date = approval.sentOn?.displayValue ?: date
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_sent_on, date)
                    color = R.color.pending
                }

                "Denied",
                "Rejected" -> {
                    date = approval.actionTakenOn?.displayValue ?: date
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_rejected_on, date)
                    color = R.color.rejected
                }

                "Approved" -> {
                    date = approval.actionTakenOn?.displayValue ?: date
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_approved_on, date)
                    color = R.color.approved
                }

                else -> {
                    // An unrecognised status falls back to a dash rather than the not-assigned
                    // text and is drawn in grey.
                    date = approval.sentOn?.displayValue ?: "-"
                    tvStatus.text =
                        context.getString(R.string.scp_mobile_approvals_module_sent_on, date)
                    color = R.color.colorGrey
                }
            }

            // This check ignores case, so denied in any casing is labelled with the rejected
            // string. Every other name is shown as it arrives.
            val approvalStatus = if (approval.status.name.equals("Denied", true)) {
                context.getString(R.string.scp_mobile_approvals_approval_rejected)
            } else {
                approval.status.name
            }
            tvApprovalStatus.text = approvalStatus

            tvApprovalStatus.setTextColor(ContextCompat.getColor(context, color))

            ivTakeAction.isVisible = approvalData.showTakeAction

            // Hides the divider under the last row. With five items, only position 4 has no
            // divider.
            approvalDivider.isVisible = position != itemCount - 1

            // Listeners are set again on every bind because holders are recycled. Each lambda
            // captures the approval of the row being bound.
            setClickListeners(approval,holder.binding)

            // Both branches set visibility, so a recycled row that showed a comment does not keep
            // showing it.
            if (approval.comments != null) {
                tvComment.isVisible = true
                tvComment.text = context.getString(
                    R.string.scp_mobile_approvals_approval_comments,
                    approval.comments
                )
            } else {
                tvComment.isVisible = false
            }

            ivTakeAction.setOnClickListener {
                iOnApprovalInteraction.onTakeActionClicked(approval)
            }
        }
    }

    private fun setClickListeners(approval: ApprovalListResponse.Approvals,binding: ListItemApprovalBinding) {
        binding.root.setOnClickListener {
            iOnApprovalInteraction.onApprovalClicked(approval)
        }
    }

    /**
     * Implemented by the screen that hosts the list. The adapter only passes the tapped approval
     * through.
     */
    interface IOnApprovalInteraction {

        fun onApprovalClicked(approval: ApprovalListResponse.Approvals)
        fun onTakeActionClicked(approval: ApprovalListResponse.Approvals)
    }
}

/**
 * Declared at top level so the ListAdapter supertype call can use it as the DiffUtil callback.
 */
private val diffCallback = object : DiffUtil.ItemCallback<ApprovalData>() {
    override fun areItemsTheSame(oldItem: ApprovalData, newItem: ApprovalData): Boolean {
        return oldItem.approval.id == newItem.approval.id
    }

    // Relies on ApprovalData's equals, so any difference in its contents makes the row bind again.
    override fun areContentsTheSame(oldItem: ApprovalData, newItem: ApprovalData): Boolean {
        return oldItem == newItem
    }
}
