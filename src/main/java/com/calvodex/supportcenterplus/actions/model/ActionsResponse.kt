/*
 * Gson model for an action reply shaped as operation.result, holding a message and a status
 * string; ActionsViewModel keeps the parsed object after a successful call.
 */
package com.calvodex.supportcenterplus.actions.model

import com.google.gson.annotations.SerializedName

data class ActionsResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("result")
        val result: Result
    ) {
        data class Result(
            @SerializedName("message")
            val message: String,

            @SerializedName("status")
            val status: String
        )
    }
}
