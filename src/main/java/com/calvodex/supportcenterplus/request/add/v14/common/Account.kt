/*
 * Holds one account as Gson reads it, with each property filled from the JSON key named in its
 * SerializedName.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("id") val id: String,
    @SerializedName("inactive") val inactive: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("ciid") val ciid: String,
)
