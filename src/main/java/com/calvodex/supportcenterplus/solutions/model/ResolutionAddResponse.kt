/*
 * Gson maps the JSON reply to adding a resolution onto these nested classes, binding each field to
 * the key named in its annotation.
 */
package com.calvodex.supportcenterplus.solutions.model

import com.google.gson.annotations.SerializedName

data class ResolutionAddResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
) {
    /**
     * Holds an overall status and code, plus a list of messages that each carry their own code and
     * type.
     */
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
            val message: String,
            @SerializedName("status_code")
            val statusCode: Int,
            @SerializedName("type")
            val type: String
        )
    }
}
