/*
 * Parses a requesters error body. Its response_status holds an overall status string and numeric
 * code, plus messages. Each message has a status code, a type and a nested detail object with the
 * text, and each level is a Gson data class keyed by @SerializedName.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName

data class SAMLRequestersError(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    ) {
        data class Message(
            @SerializedName("message")
            val message: MessageDetail,
            @SerializedName("status_code")
            val statusCode: Int,
            @SerializedName("type")
            val type: String
        ) {
            data class MessageDetail(
                @SerializedName("message")
                val message: String
            ) {
                /**
                 * The printed name is "Message(message=...)", not the default MessageDetail form.
                 */
                override fun toString(): String = "Message(message=$message)"
            }
        }
    }
}
