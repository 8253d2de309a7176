/*
 * Gson maps a JSON object's response_status field onto one SCPV3ResponseStatus value, using no
 * custom adapter.
 */
package com.calvodex.supportcenterplus.dashboard.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class BaseResponseV3(
    @SerializedName(value = "response_status")
    val responseStatus: SCPV3ResponseStatus
)
