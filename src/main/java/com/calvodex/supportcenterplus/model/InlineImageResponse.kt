/*
 * Gson-mapped reply holding one optional image item and an optional response status.
 */
package com.calvodex.supportcenterplus.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem

data class InlineImageResponse(
    val image: SCPImageItem?,
    @SerializedName("response_status") val responseStatus: SCPResponseStatus? = null
)
