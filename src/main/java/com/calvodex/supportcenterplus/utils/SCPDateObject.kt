/*
 * Gson model pairing a server date's display text with its raw value.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCPDateObject(

    @SerializedName("display_value")
    val displayValue: String,

    @SerializedName("value")
    val value: String
)
