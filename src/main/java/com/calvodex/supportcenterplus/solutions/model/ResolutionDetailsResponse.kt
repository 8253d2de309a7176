/*
 * Gson maps the JSON reply for one resolution onto these classes: its text content and its
 * attachment list, plus the reply's status and code.
 */
package com.calvodex.supportcenterplus.solutions.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse

data class ResolutionDetailsResponse(
    @SerializedName("resolution")
    val resolution: Resolution,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class Resolution(
        @SerializedName("content")
        val content: String?,
        @SerializedName("resolution_attachments")
        val resolutionAttachments: MutableList<AttachmentListResponse.Attachment>
    )

    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int,
    )
}
