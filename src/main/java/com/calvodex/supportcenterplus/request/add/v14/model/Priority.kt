/*
 * Gson-mapped priority entry whose id, name and color are all read as strings.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName

data class Priority(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("color")
    val color: String
)
