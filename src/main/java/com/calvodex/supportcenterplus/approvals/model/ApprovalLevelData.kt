/*
 * Groups an approval level with its approvals, which start empty, and a pagination network state
 * that stays null until set.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

data class ApprovalLevelData(
    val approvalLevel: ApprovalLevel,
    val approvalList:ArrayList<ApprovalData> = arrayListOf<ApprovalData>(),
    var approvalListNetworkState: PaginationNetworkState? = null
)
