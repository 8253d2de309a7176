/*
 * Gson model of the V3 response_status block, holding an overall status, an optional code and the
 * per-message details the server returns.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCPV3ResponseStatus(
    @SerializedName("status_code")
    val statusCode: String?,

    @SerializedName("status")
    val status: String,

    @SerializedName("messages")
    val messages: List<Message>
) {
    data class Message(
        @SerializedName("status_code")
        val statusCode: String,

        @SerializedName("message")
        val message: String,

        @SerializedName("type")
        val type: String
    )
}
