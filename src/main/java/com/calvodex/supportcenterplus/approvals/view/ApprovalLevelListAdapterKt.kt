/*
 * Provides the diffing rules for ApprovalLevelListAdapter and a helper that capitalises the first
 * letter of level names and rules.
 */
package com.calvodex.supportcenterplus.approvals.view

import androidx.recyclerview.widget.DiffUtil
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevelData
import java.util.Locale

internal val approvalLevelDiffCallback =
    object : DiffUtil.ItemCallback<ApprovalLevelData>() {
        override fun areItemsTheSame(
            oldItem: ApprovalLevelData,
            newItem: ApprovalLevelData,
        ): Boolean {
            // The network status is part of identity, so a level whose status moves, for example
            // id 5 from RUNNING to SUCCESS, is diffed as a different item rather than a changed
            // one.
            return oldItem.approvalLevel.id == newItem.approvalLevel.id && oldItem.approvalListNetworkState?.status == newItem.approvalListNetworkState?.status
        }

        override fun areContentsTheSame(
            oldItem: ApprovalLevelData,
            newItem: ApprovalLevelData,
        ): Boolean {
            // Relies on ApprovalLevelData's own equality, with the status compared again on top of
            // it.
            return oldItem == newItem && oldItem.approvalListNetworkState?.status == newItem.approvalListNetworkState?.status
        }
    }

// Upper-cases the first character using the default locale, leaving the rest unchanged.
internal fun String.capitalized(): String {
    return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
}
