/*
 * Holds one attachment as Gson maps it from JSON. Every field is a nullable String that defaults
 * to null, so absent keys stay null.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.annotations.SerializedName

/**
 * The file name is read from file_name, or from name when the JSON uses that key instead.
 */
data class Attachment(

    @SerializedName(value = "attachment_key")
    var attachmentKey: String? = null,

    @SerializedName(value = "content_url") var contentUrl: String? = null,

    @SerializedName(value = "file_name", alternate = ["name"])
    var fileName: String? = null,

    @SerializedName(value = "id")
    var id: String? = null,

    @SerializedName(value = "size")
    var size: String? = null,

    @SerializedName(value = "module")
    var module: String? = null,

    @SerializedName(value = "description")
    var description: String? = null,

    @SerializedName(value = "content_type")
    var contentType: String? = null

)
