/*
 * Gson model of a response_status body: a status string and code, plus a list of messages. Each
 * message carries its own status code, a type, and a nested object that holds the message text.
 * Gson fills each nested class by its @SerializedName keys.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName

data class SAMLErrorCode60(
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
                 * Prints as "Message(message=...)" in place of the data-class default, which would
                 * use the name MessageDetail.
                 */
                override fun toString(): String = "Message(message=$message)"
            }
        }
    }
}
