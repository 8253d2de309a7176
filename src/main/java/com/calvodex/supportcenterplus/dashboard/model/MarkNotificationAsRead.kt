/*
 * Gson fills response_status as a list of SCPV3ResponseStatus, parsed by
 * ResponseStatusV3Deserializer instead of Gson's default mapping.
 */
package com.calvodex.supportcenterplus.dashboard.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class MarkNotificationAsRead(
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
