/*
 * Gson model of an MFA response status: an id, an optional string status code, a status, a
 * top-level message and a list of messages. Each message in the list pairs an ErrorMessage with an
 * authn_result value and an optional status and code.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName

data class SDPV3ResponseStatusForMFA(

    @SerializedName("id")
    val id: String,

    @SerializedName("status_code")
    val statusCode: String?,

    @SerializedName("status")
    val status: String,

    @SerializedName("messages")
    val messages: List<Message>,

    @SerializedName("message")
    val message: String

){
    data class Message(

        @SerializedName("message")
        val message: ErrorMessage,

        @SerializedName("authn_result")
        val  authResult: String,

        @SerializedName("status")
        var status: String? = null,

        @SerializedName("status_code")
        var statusCode: String? = null
    )

    data class ErrorMessage(

        @SerializedName(value = "status_msg", alternate = ["message"])
        val statusMsg: String?,
    )

}
