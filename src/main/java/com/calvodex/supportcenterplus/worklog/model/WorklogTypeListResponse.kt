/*
 * Gson maps a worklog type list reply here: the WORKLOG_TYPE object becomes a map of string keys
 * to string values, beside the result's status and message.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogTypeListResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("result")
        val result: Result,
        @SerializedName("WORKLOG_TYPE")
        val worklogType: HashMap<String, String>
    ) {
        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
