/*
 * Gson fills each property from the JSON key in its SerializedName annotation, and the status list
 * goes through ResponseStatusV3Deserializer rather than Gson's default list mapping.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class ApprovalTemplateResponse(
    @SerializedName("notification")
    val notification: Notification,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {
    /**
     * Both fields are nullable, so a reply may leave out the description or the title.
     */
    data class Notification(
        @SerializedName("description")
        val description: String?,
        @SerializedName("title")
        val title: String?
    )
}
