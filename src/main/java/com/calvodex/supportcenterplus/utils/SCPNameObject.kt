package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * An object the server names without an id (a list view's filter, a pick-list value).
 */
data class SCPNameObject(
    @SerializedName(value = "name", alternate = ["value"])
    val name: String? = null
)
