/*
 * Holds the body returned when a worklog is deleted. Gson fills each property from the JSON key
 * named in its SerializedName, and only a status block comes back.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogDeleteV3Response(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * Each message carries its own status code and type as strings, apart from the overall
         * status in the enclosing block.
         */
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
