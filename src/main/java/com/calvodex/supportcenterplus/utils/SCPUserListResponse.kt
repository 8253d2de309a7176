/*
 * Gson fills this from a JSON reply listing users; unlike the requester list holder,
 * response_status is read as a list here.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem

/**
 * All three fields default to null, so absent keys leave nulls that callers must check.
 */
data class SCPUserListResponse(
    @SerializedName("response_status")
    val responseStatus: List<SCPResponseStatus>? = null,
    @SerializedName("users")
    val users: List<SCPUserItem>? = null,
    @SerializedName("list_info")
    val listInfo: ListInfo? = null
)
