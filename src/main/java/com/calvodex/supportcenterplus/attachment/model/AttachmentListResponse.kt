/*
 * Describes, as Gson models, a response holding a list of attachments and a response status. Each
 * nested class maps one nested JSON object, and @SerializedName ties every property to its
 * snake_case key.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.annotations.SerializedName

data class AttachmentListResponse(
    @SerializedName("attachments")
    val attachments: List<Attachment>,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * One attachment entry. Its id and size are strings as they come from the JSON, not numbers.
     */
    data class Attachment(
        @SerializedName("attachment_key")
        val attachmentKey: String,
        @SerializedName("content_url")
        val contentUrl: String,
        @SerializedName("file_name")
        val fileName: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("size")
        val size: String
    )

    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }
}
