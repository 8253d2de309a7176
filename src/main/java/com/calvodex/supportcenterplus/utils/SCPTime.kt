/*
 * Carries a JSON time as hours, minutes and value, each kept as a string.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCPTime(
    @SerializedName("hours")
    val hours: String,
    @SerializedName("minutes")
    val minutes: String,
    @SerializedName("value")
    val value: String
)
