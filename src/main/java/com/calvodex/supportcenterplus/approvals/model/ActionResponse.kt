/*
 * Gson model for an approval action response; response_status is parsed by
 * ResponseStatusV3Deserializer into a mutable list of status entries.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class ActionResponse (
    @SerializedName("response_status")
    @JsonAdapter(value= ResponseStatusV3Deserializer::class)
    val responseStatus: MutableList<SCPV3ResponseStatus>
) {
    /**
     * Status shape with a status string and a list of messages, each carrying a code, a type and
     * text; the message code is read as a string here.
     */
    data class ResponseStatus (
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message (
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("message")
            val message: String
        )
    }
}
