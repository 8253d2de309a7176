package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * A value the server sends by name alone (or as "value"), with no id.
 */
data class SCPNameObject(
    @SerializedName("name", alternate = ["value"])
    var name: String?
)
