/*
 * Gson maps a worklog-delete reply shaped {"operation":{"result":{message,status}}} here; unlike
 * the add reply, it holds no worklog object, only the outcome.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogDeleteResponse(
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
