/*
 * Gson model for an attachment list reply, with paging info and response statuses.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus

/**
 * Fields stay null when their keys are absent, and either JSON key "attachments" or "attachment"
 * fills the list.
 */
data class AttachmentListResponse(
    @SerializedName(value = "attachments", alternate = ["attachment"])
    var attachments: List<AttachmentModel>? = null,
    @SerializedName("list_info")
    var listInfo: ListInfo? = null,
    @SerializedName("response_status")
    var responseStatuses: List<SCPResponseStatus>? = null,
)
