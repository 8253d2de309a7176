package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * An id-name pair as the server sends it (category, item, status, group, technician ...).
 */
data class SCPObject(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String
)
