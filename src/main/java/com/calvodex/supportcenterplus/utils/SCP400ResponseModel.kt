/*
 * Maps a reply body whose "response_status" holds a status string, a code and messages, each
 * naming a field with its own code, type and optional text.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCP400ResponseModel(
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
        /**
         * Gson may leave non-null fields null when a key is missing.
         */
        data class Message(
            @SerializedName("field")
            val field: String,
            @SerializedName("status_code")
            val statusCode: Int,
            @SerializedName("type")
            val type: String,
            @SerializedName("message")
            val message: String?
        )
    }
}
