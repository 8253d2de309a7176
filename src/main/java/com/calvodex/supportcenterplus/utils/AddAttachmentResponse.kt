/*
 * Gson model for an attachment upload reply: the attachment field is parsed by
 * AttachmentTypeAdapter into a list of Attachment objects, next to the response status.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.attachment.model.AttachmentTypeAdapter

data class AddAttachmentResponse(
    @SerializedName("attachment")
    @JsonAdapter(AttachmentTypeAdapter::class)
    val attachment: List<AttachmentListResponse.Attachment>,
    @SerializedName("response_status")
    val responseStatus: SCPV3ResponseStatus
)
