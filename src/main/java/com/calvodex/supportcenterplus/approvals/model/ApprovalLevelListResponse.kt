/*
 * Holds a parsed approval-levels response: Gson reads "approval_levels" into a list of
 * ApprovalLevel and hands "response_status" to ResponseStatusV3Deserializer, which builds the
 * SCPV3ResponseStatus list.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * Gson matches both properties by their SerializedName keys, so renaming them in Kotlin leaves
 * parsing unchanged.
 */
data class ApprovalLevelListResponse(
    @SerializedName("approval_levels")
    val approvalLevelsList: List<ApprovalLevel>,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
