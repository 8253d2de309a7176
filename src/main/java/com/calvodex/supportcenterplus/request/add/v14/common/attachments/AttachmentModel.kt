/*
 * Gson-mapped attachment record that implements SCPBaseItem, whose name is read from either a
 * "name" or a "file_name" key. It converts into an AttachmentUIObject that keeps this model as its
 * uploaded data.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem

data class AttachmentModel(

    @SerializedName("id")
    override val id: String,

    @SerializedName(value = "name", alternate = ["file_name"])
    override val name: String?,

    @SerializedName("size")
    val size: SCPUDfItem?,

    @SerializedName("attached_on")
    val attachedOn: SCPUDfItem? = null,

    @SerializedName("module")
    val module: String? = null,

    @SerializedName("content_type")
    val contentType: String? = null,

    @SerializedName("content_url")
    val contentUrl: String
) : SCPBaseItem {
    /**
     * The UI object's fileSize comes from the size item's value, not from its display text.
     */
    fun toAttachmentUIObject() = AttachmentUIObject(fileName = name, fileSize = size?.value, dataAfterUploading = this)
}
