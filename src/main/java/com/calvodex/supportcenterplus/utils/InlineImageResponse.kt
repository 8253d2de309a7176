/*
 * Holds a Gson-mapped reply carrying one optional image item and an optional status read from
 * "response_status".
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem

data class InlineImageResponse(
    val image: SCPImageItem?,
    @SerializedName("response_status")
    val responseStatus: SCPResponseStatus? = null
)
