package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * A value the server sends by id alone.
 */
data class SCPIdObject(
    @SerializedName("id")
    var id: String?
)
