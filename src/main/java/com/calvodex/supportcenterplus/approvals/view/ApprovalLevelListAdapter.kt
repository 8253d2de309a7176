/*
 * Displays approval levels as rows, each with a round "L<level>" icon, a name, a colour-coded
 * status and a rule, plus a collapsible nested list of that level's approvals. Items arrive
 * through ListAdapter and approvalLevelDiffCallback, and bindApprovalLevel fills each row.
 * handleApprovalListNetworkState uses the level's pagination status to choose whether the loading,
 * list or error view is shown. The divider's visibility is the only expanded/collapsed flag: the
 * arrow rotation and the click handling both read it. onViewRecycled puts a holder back into its
 * collapsed state before the holder is reused.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevel
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevelData
import com.calvodex.supportcenterplus.databinding.ListItemLevelApprovalBinding
import com.calvodex.supportcenterplus.utils.TextDrawable

class ApprovalLevelListAdapter(private val onApprovalLevelClickListener: OnApprovalLevelClickListener) :
    ListAdapter<ApprovalLevelData, ApprovalLevelListAdapter.ViewHolder>(
        AsyncDifferConfig.Builder(approvalLevelDiffCallback).build(),
    ) {
    class ViewHolder(val binding: ListItemLevelApprovalBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Resets the row to collapsed so a reused holder never shows the previous level's section. It
     * also drops the nested adapter and stops the animation that bindApprovalLevel starts.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.apply {
            tvLevelDivider.visibility = View.GONE
            rvApprovals.visibility = View.GONE
            layoutLoading.root.visibility = View.GONE
            layoutErrorMessage.root.visibility = View.GONE
            rvApprovals.adapter = null
            layoutLoading.loadingView.cancelAnimation()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ListItemLevelApprovalBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        bindApprovalLevel(data, holder)
    }

    /**
     * Only the first payload is checked. If it is an ApprovalLevelData, that object is bound
     * instead of getItem(position). Any other payload, or none, falls back to the full bind
     * through super.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (val approvalLevelUiData = payloads.getOrNull(0)) {
            is ApprovalLevelData -> {
                bindApprovalLevel(approvalLevelUiData, holder)
            }

            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    fun bindApprovalLevel(approvalLevelUiData: ApprovalLevelData, holder: ViewHolder) {
        val binding = holder.binding
        val context = holder.binding.root.context
        // Maps the raw status name to a colour resource, which is used for both the icon and the
        // status text. "Denied" and "Rejected" share the rejected colour, and unknown names get
        // grey. For example, "Approved" gives R.color.approved.
        val approvalLevelColor =
            when (approvalLevelUiData.approvalLevel.status.name) {
                "Default" -> {
                    R.color.default_text
                }

                "Approved" -> {
                    R.color.approved
                }

                "Denied" -> {
                    R.color.rejected
                }

                "Pending Approval" -> {
                    R.color.pending
                }

                "Rejected" -> {
                    R.color.rejected
                }

                "UnApproved" -> {
                    R.color.unapprovedColor
                }

                else -> {
                    R.color.colorGrey
                }
            }

        // For example, level 2 becomes the label "L2".
        val approvalLevel = "L${approvalLevelUiData.approvalLevel.level}"
        val levelColor = ContextCompat.getColor(context, approvalLevelColor)

        val iconColor = ContextCompat.getColor(context, R.color.buttonColor)

        val levelDrawable = TextDrawable.builder().buildRound(approvalLevel, levelColor)
        // SRC_IN paints every non-transparent pixel in buttonColor, so the icon keeps only the
        // shape built with levelColor.
        levelDrawable.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.ivLevelIcon.setImageDrawable(levelDrawable)
        // A null name sets the text to null, which clears any text left from an earlier bind.
        binding.tvLevelName.text = approvalLevelUiData.approvalLevel.name?.capitalized()
        binding.tvApprovalLevelStatus.text = getApprovalStatus(approvalLevelUiData.approvalLevel.status.name, context)
        binding.tvApprovalLevelStatus.setTextColor(ContextCompat.getColor(context, approvalLevelColor))
        binding.tvApprovalLevelRule.text = approvalLevelUiData.approvalLevel.rule?.value?.capitalized()

        // Starting the animation is deferred by posting it to the view's message queue instead of
        // running it during the bind.
        binding.layoutLoading.loadingView.post {
            binding.layoutLoading.loadingView.playAnimation()
        }
        // The nested list does not scroll on its own, so its content scrolls together with the
        // outer list.
        ViewCompat.setNestedScrollingEnabled(binding.rvApprovals, false)
        // Restores the section for the current state. A null status changes nothing, so a recycled
        // holder stays collapsed.
        handleApprovalListNetworkState(approvalLevelUiData, binding)
        // An expanded row (divider visible) shows the arrow at 180 degrees, and a collapsed row
        // shows it at 0.
        binding.ivArrowDown.rotation = if (binding.tvLevelDivider.isVisible) 180f else 0f

        binding.layoutApproval.setOnClickListener {
            // The handler captures the ApprovalLevelData from this bind, and the next bind
            // replaces it.
            when (approvalLevelUiData.approvalListNetworkState) {
                // A null state means the approvals were never requested. The arrow turns and the
                // listener is asked to load them. The views only change when an updated item with
                // a state is bound.
                null -> {
                    rotateImageView(binding.ivArrowDown, 0f, 180f)
                    onApprovalLevelClickListener.getApprovalsForApprovalLevel(approvalLevelUiData.approvalLevel)
                }

                else -> {
                    // Once a state exists, a tap only toggles the section. Expanding redraws the
                    // stored state without asking the listener to fetch again.
                    when (binding.tvLevelDivider.isVisible) {
                        true -> {
                            binding.tvLevelDivider.visibility = View.GONE
                            binding.rvApprovals.visibility = View.GONE
                            binding.layLoadingApproval.visibility = View.GONE
                            rotateImageView(binding.ivArrowDown, 180f, 0f)
                        }

                        else -> {
                            rotateImageView(binding.ivArrowDown, 0f, 180f)
                            handleApprovalListNetworkState(approvalLevelUiData, binding)
                        }
                    }
                }
            }
        }
    }

    /**
     * Trims the name and compares it ignoring case. "Pending Approval" and "To Be Sent" both map
     * to the in-progress string, "Denied" maps to the rejected string, and null maps to "not
     * assigned". Any other name, such as "Approved", is shown as it is, untrimmed.
     */
    private fun getApprovalStatus(
        approvalStatus: String?,
        context: Context,
    ) = when {
        approvalStatus?.trim()?.toString().equals("Pending Approval", ignoreCase = true) -> context.getString(R.string.scp_mobile_approvals_approval_in_progress)
        approvalStatus?.trim()?.toString().equals("Denied", ignoreCase = true) -> context.getString(R.string.scp_mobile_approvals_approval_rejected)
        approvalStatus?.trim()?.toString().equals("To Be Sent", ignoreCase = true) -> context.getString(R.string.scp_mobile_approvals_approval_in_progress)
        approvalStatus == (null) -> context.getString(R.string.scp_mobile_general_not_assigned)
        else -> approvalStatus
    }

    /**
     * Animates the view's "rotation" property through the given values over 400 ms. For example,
     * 0f then 180f points the arrow down to up.
     */
    private fun rotateImageView(imageView: ImageView, vararg rotation: Float) {
        ObjectAnimator.ofFloat(imageView, "rotation", *rotation).apply {
            duration = 400
            start()
        }
    }

    /**
     * A null state, or a status not listed here, leaves every view as it was.
     */
    private fun handleApprovalListNetworkState(
        approvalLevelUiData: ApprovalLevelData,
        binding: ListItemLevelApprovalBinding,
    ) {
        when (approvalLevelUiData.approvalListNetworkState?.status) {
            PaginationStatus.RUNNING -> {
                binding.apply {
                    tvLevelDivider.visibility = View.VISIBLE
                    layoutErrorMessage.root.visibility = View.GONE
                    layoutLoading.root.visibility = View.VISIBLE
                    rvApprovals.visibility = View.GONE
                }
            }

            PaginationStatus.SUCCESS -> {
                binding.apply {
                    tvLevelDivider.visibility = View.VISIBLE
                    layoutErrorMessage.root.visibility = View.GONE
                    layoutLoading.root.visibility = View.GONE
                    rvApprovals.visibility = View.VISIBLE
                    // A new nested adapter is created on each SUCCESS bind and filled with this
                    // level's approvalList.
                    val approvalListAdapter =
                        RequestApprovalListAdapter(onApprovalLevelClickListener)
                    approvalListAdapter.submitList(approvalLevelUiData.approvalList)
                    rvApprovals.adapter = approvalListAdapter
                }
            }

            // Every error-like status shows the state's own icon and message. The !! relies on a
            // matched status, which means approvalListNetworkState is non-null.
            PaginationStatus.FAILED,
            PaginationStatus.NO_NETWORK,
            PaginationStatus.EMPTY,
            PaginationStatus.LOGOUT,
            -> {
                binding.apply {
                    tvLevelDivider.visibility = View.VISIBLE
                    layoutErrorMessage.root.visibility = View.VISIBLE
                    layoutLoading.root.visibility = View.GONE
                    rvApprovals.visibility = View.GONE
                    layoutErrorMessage.ivErrorIcon.setImageResource(approvalLevelUiData.approvalListNetworkState!!.imageRes)
                    layoutErrorMessage.tvErrorMessage.text =
                        approvalLevelUiData.approvalListNetworkState!!.message
                }
            }

            else -> Unit
        }
    }

    /**
     * Extends the nested adapter's interaction interface, so the same listener object can be
     * passed to RequestApprovalListAdapter.
     */
    interface OnApprovalLevelClickListener : RequestApprovalListAdapter.IOnApprovalInteraction {
        fun getApprovalsForApprovalLevel(approvalLevel: ApprovalLevel)
    }
}
