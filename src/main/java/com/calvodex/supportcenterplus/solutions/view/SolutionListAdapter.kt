/*
 * Shows solutions as rows in a RecyclerView. Lists given to submitList are diffed with
 * DiffCallback, which matches rows by id and compares their contents with equals.
 * onCreateViewHolder inflates a row binding, and onBindViewHolder hands the item and the
 * constructor's click listener to bindTo. bindTo first clears the row and then fills it, coloring
 * the approval status and sending the solution's id to the listener on tap.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemSolutionBinding
import com.calvodex.supportcenterplus.solutions.model.RequestSolutionResponse

class SolutionListAdapter(private val iOnRequestSolutionListClick: IOnRequestSolutionListClick) :
    ListAdapter<RequestSolutionResponse.Solution, SolutionListAdapter.ViewHolder>(DiffCallback()) {

    var hasMoreRows: Boolean = false
    var currentItemPosition: Int = 0

    class ViewHolder(private val listItemSolutionBinding: ListItemSolutionBinding) :
        RecyclerView.ViewHolder(listItemSolutionBinding.root) {

        /**
         * Clears every text and the click listener of a recycled row and resets the status color
         * to the id view's colors, so nothing from the previously bound solution carries over.
         */
        private fun prepareLayout() {
            listItemSolutionBinding.layoutSolution.setOnClickListener {}
            listItemSolutionBinding.tvSolutionTitle.text = ""
            listItemSolutionBinding.tvSolutionId.text = ""
            listItemSolutionBinding.tvSolutionApprovalStatus.text = ""
            listItemSolutionBinding.tvSolutionPublic.text = ""
            listItemSolutionBinding.tvSolutionTopic.text = ""
            // Copies the id view's ColorStateList to act as a neutral color until bindTo picks a
            // status color.
            listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                listItemSolutionBinding.tvSolutionId.textColors
            )
        }

        /**
         * Calls prepareLayout before filling the row, then sets the title, id, status, visibility
         * and topic, and installs a click listener tied to this solution.
         */
        fun bindTo(
            solution: RequestSolutionResponse.Solution,
            iOnRequestSolutionListClick: IOnRequestSolutionListClick
        ) {
            this.prepareLayout()
            this.listItemSolutionBinding.tvSolutionTitle.text = solution.title
            // The id is inserted into a string resource with a placeholder, so an id of "42"
            // yields that resource's text with 42 filled in.
            this.listItemSolutionBinding.tvSolutionId.text =
                this.itemView.context.getString(R.string.scp_mobile_request_request_id, solution.id)
            this.listItemSolutionBinding.tvSolutionApprovalStatus.text = solution.approvalStatus.name
            // Names are matched exactly and case-sensitively, so a status such as "approved" or
            // "Pending" falls to the else branch and shows grey.
            when (solution.approvalStatus.name) {
                "Approved" -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.approved)
                )
                "Approval Pending" -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.pending)
                )
                "Default" -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.default_text)
                )
                "Rejected" -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.rejected)
                )
                "UnApproved" -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.unapprovedColor)
                )
                else -> this.listItemSolutionBinding.tvSolutionApprovalStatus.setTextColor(
                    ContextCompat.getColor(this.itemView.context, R.color.colorGrey)
                )
            }
            // public chooses between the localized public and private labels.
            if (solution.public) {
                this.listItemSolutionBinding.tvSolutionPublic.text =
                    this.itemView.context.getString(R.string.scp_mobile_conversation_public_text)
            } else {
                this.listItemSolutionBinding.tvSolutionPublic.text =
                    this.itemView.context.getString(R.string.scp_mobile_conversation_private_text)
            }
            this.listItemSolutionBinding.tvSolutionTopic.text = solution.topic.name
            // The lambda captures this solution, so a tap reports the id bound here, and rebinding
            // replaces the listener.
            this.listItemSolutionBinding.layoutSolution.setOnClickListener {
                iOnRequestSolutionListClick.onSolutionItemClicked(solution.id)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<RequestSolutionResponse.Solution>() {
        override fun areItemsTheSame(
            oldItem: RequestSolutionResponse.Solution,
            newItem: RequestSolutionResponse.Solution
        ): Boolean {
            // Identity rests on id alone, so two entries with the same id count as one item that
            // moved or changed.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: RequestSolutionResponse.Solution,
            newItem: RequestSolutionResponse.Solution
        ): Boolean {
            // Uses equals, so a row is rebound only when Solution's equals reports a difference.
            return oldItem == newItem
        }
    }

    /**
     * Passed to the constructor, onSolutionItemClicked receives the id of the row that was tapped.
     */
    interface IOnRequestSolutionListClick {
        fun onSolutionItemClicked(solutionId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself, and the parent
        // only supplies layout params.
        val listItemSolutionBinding: ListItemSolutionBinding = ListItemSolutionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(listItemSolutionBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list last submitted through submitList.
        val solution: RequestSolutionResponse.Solution = this.getItem(position)
        holder.bindTo(solution, iOnRequestSolutionListClick)
    }
}
