/*
 * Holds the body returned when one worklog's details are fetched: a response_status block shaped
 * like the delete response, plus the worklog typed as TaskWorklogResponse.Worklog.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogDetailsV3Response(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("worklog")
    val worklog: TaskWorklogResponse.Worklog
) {
    /**
     * These nested types are declared separately from WorklogDeleteV3Response's, so the two are
     * not interchangeable even though their fields match.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }
}
