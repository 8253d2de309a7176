/*
 * Gson model for the reply to assigning a technician: an overall status string and code plus a
 * list of messages, each with text, code and type. Gson can leave these non-null fields null when
 * a key is missing.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.model

import com.google.gson.annotations.SerializedName

data class AssignTechnicianResponse(
    @SerializedName("response_status")
    var responseStatus: ResponseStatus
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
            var message: String,
            @SerializedName("status_code")
            var statusCode: Int,
            @SerializedName("type")
            var type: String
        )
    }
}
