/*
 * Gson maps a worklog-add reply shaped {"operation":{"result":{...},"worklog":{...}}} onto these
 * nested data classes, each field bound to its JSON key by @SerializedName.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogAddResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("result")
        val result: Result,
        @SerializedName("worklog")
        val worklog: Worklog
    ) {
        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )

        /**
         * The date and id stay as the server's strings; nothing here parses them into numbers or
         * dates.
         */
        data class Worklog(
            @SerializedName("worklogdate")
            val worklogdate: String,
            @SerializedName("worklogid")
            val worklogid: String
        )
    }
}
