/*
 * Gson maps the approver key onto the approver type nested in ApprovalListResponse, and reads
 * response_status through ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * The approvers list is nullable, so callers must handle a reply that has no approver key.
 */
data class ApproverListResponse(
    @SerializedName("approver")
    val approvers: List<ApprovalListResponse.Approvals.Approver>?,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
