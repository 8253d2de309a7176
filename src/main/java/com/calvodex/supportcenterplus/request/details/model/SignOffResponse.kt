/*
 * Gson-mapped reply to a sign-off, nested under "operation", which carries a result with a message
 * and a status text.
 */
package com.calvodex.supportcenterplus.request.details.model

import com.google.gson.annotations.SerializedName

data class SignOffResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * Signoff declares no fields, so whatever JSON arrives under "signoff" is read into an empty
     * object.
     */
    data class Operation(
        @SerializedName("result")
        val result: Result,
        @SerializedName("signoff")
        val signoff: Signoff
    ) { class Signoff
        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
