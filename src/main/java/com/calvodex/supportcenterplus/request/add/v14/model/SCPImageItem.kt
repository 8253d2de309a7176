/*
 * Gson-mapped image record. The content URL is read from either "content_url" or "content-url".
 * primary defaults to false and size to null.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem

data class SCPImageItem(

    @SerializedName("id")
    val id: String,

    @SerializedName("content_url", alternate = ["content-url"])
    val contentUrl: String,

    @SerializedName("primary")
    val primary:Boolean = false,

    @SerializedName("size")
    val size: SCPUDfItem? = null
)
