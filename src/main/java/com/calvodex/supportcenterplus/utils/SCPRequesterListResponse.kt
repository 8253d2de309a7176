/*
 * Gson maps a JSON reply listing requesters onto this holder, using the snake_case key names given
 * in the annotations.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null and callers
 * must check all three.
 */
data class SCPRequesterListResponse(
    @SerializedName("response_status")
    val responseStatus: SCPResponseStatus? = null,
    @SerializedName("requester")
    val requester: List<SCPUserItem>? = null,
    @SerializedName("list_info")
    val listInfo: ListInfo? = null
)
