/*
 * Gson-mapped service category. Its image is read from "image" or "icon". imageUrl and isDeleted
 * stay mutable after parsing.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName

data class ServiceCategory(

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("image",alternate = ["icon"])
    var imageUrl: SCPImageItem,

    @SerializedName("description")
    val description: String,

    @SerializedName("is_deleted")
    var isDeleted: Boolean = false
)
