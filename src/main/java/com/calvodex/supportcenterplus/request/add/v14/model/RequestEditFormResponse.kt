/*
 * Reads the JSON key request_detail into requestInfo, a nullable list of form models, alongside a
 * nullable single status.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class RequestEditFormResponse(
    @SerializedName("request_detail")
    val requestInfo: List<RequestFormModel>?,
    @SerializedName("response_status")
    val responseStatus: SCPResponseStatus?
)
