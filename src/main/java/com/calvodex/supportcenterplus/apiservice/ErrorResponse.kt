/*
 * Gson model of a server error body: response_status holds status entries, each with a status, a
 * code and a list of messages. The field uses ErrorResponseTypeAdapter, so either a single object
 * or an array parses into a list.
 */
package com.calvodex.supportcenterplus.apiservice

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("response_status")
    @JsonAdapter(ErrorResponseTypeAdapter::class)
    var responseStatus: List<ResponseStatus>
) {
    data class ResponseStatus(
        @SerializedName("messages")
        var messages: List<Message>,
        @SerializedName("status")
        var status: String,
        @SerializedName("status_code")
        var statusCode: Int
    ) {
        data class Message(
            @SerializedName("message")
            var message: String?,
            @SerializedName("field")
            var field: String?,
            @SerializedName("status_code")
            var statusCode: Int,
            @SerializedName("type")
            var type: String
        )
    }
}
