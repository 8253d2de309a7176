/*
 * Gson maps a reply about a single user onto this holder, whose fields stay mutable after parsing.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem

/**
 * Only user is declared nullable, and no field has a default, so code building this directly must
 * pass all three.
 */
data class SCPUserResponse(
    @SerializedName("response_status")
    var responseStatus : SCPResponseStatus,
    @SerializedName("list_info")
    var listInfo: ListInfo,
    @SerializedName("user")
    var user : SCPUserItem?
)
