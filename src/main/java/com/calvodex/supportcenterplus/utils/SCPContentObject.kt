package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * A field value that carries HTML content.
 */
data class SCPContentObject(
    @SerializedName("content")
    val content: String
)
