/*
 * Gson model of the reply to a portal switch: a BaseResponse status under "response_status" and a
 * list of Currentportal entries that is null when absent.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.apiservice.model.BaseResponse

data class PortalSwitchResponse(
    @Expose
    @SerializedName("response_status")
    var responseStatus: BaseResponse? = null,
    @Expose
    @SerializedName("currentportal")
    var currentportal: List<Currentportal>? = null
)
