/*
 * Gson model for an attachment upload reply: the "attachment" JSON goes through
 * AttachmentDeserializerV3 into a list of Attachment, and "response_status" maps to an optional
 * SCPV3ResponseStatus.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.Attachment
import com.calvodex.supportcenterplus.attachment.model.AttachmentDeserializerV3
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class UploadAttachmentResponse (

    @SerializedName("attachment")
    @JsonAdapter(AttachmentDeserializerV3::class)
    var attachments: List<Attachment>,

    @SerializedName("response_status")
    var responseStatus: SCPV3ResponseStatus? = null

)
