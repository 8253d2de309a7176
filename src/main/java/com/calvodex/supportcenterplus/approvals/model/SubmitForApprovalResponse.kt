/*
 * Gson unwraps the submit_for_approvals object, whose approvals array reuses
 * ApprovalListResponse.Approvals, while response_status is parsed by ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class SubmitForApprovalResponse(
    @SerializedName("submit_for_approvals")
    val submitForApproval: SubmitForApproval,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {
    /**
     * The list is declared non-null, so Kotlin callers read it without a null check, unlike the
     * approver list in ApproverListResponse.
     */
    data class SubmitForApproval(
        @SerializedName("approvals")
        val approvalsList: List<ApprovalListResponse.Approvals>
    )
}
