/*
 * Gson envelope that pairs the attachment returned by a call with the response_status block of the
 * same reply.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class AttachmentResponse(

    @SerializedName("attachment")
    var attachment: AttachmentModel? = null,

    @SerializedName("response_status")
    var responseStatuses: SCPResponseStatus? = null
)
