/*
 * Pairs one approval with a flag for showing the take-action control.
 */
package com.calvodex.supportcenterplus.approvals.model

data class ApprovalData(
    val approval: ApprovalListResponse.Approvals,
    val showTakeAction : Boolean
)
