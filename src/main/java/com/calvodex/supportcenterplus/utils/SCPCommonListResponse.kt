/*
 * Holds a list reply: raw JSON elements, the "list_info" block, and a list of "response_status"
 * entries, all optional.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo

data class SCPCommonListResponse(
    var listJson: List<JsonElement>? = null,
    @SerializedName("list_info")
    val listInfo: ListInfo? = null,
    @SerializedName("response_status")
    val responseStatus: List<SCPV3ResponseStatus>? = null
)
