/*
 * Gson maps a JSON reply with "attachment" and "response_status" objects into this class, reusing
 * the nested types of AttachmentListResponse.
 */
package com.calvodex.supportcenterplus.request.listing.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse

class AddAttachmentResponse(
    @SerializedName("attachment")
    val attachment: AttachmentListResponse.Attachment,
    @SerializedName("response_status")
    val responseStatus: AttachmentListResponse.ResponseStatus
)
