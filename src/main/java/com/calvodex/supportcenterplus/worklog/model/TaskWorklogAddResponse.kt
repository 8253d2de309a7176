/*
 * Gson maps an add-worklog reply onto these classes: a status block holding a status string and a
 * list of messages, plus the saved worklog, typed with the Worklog class nested in
 * TaskWorklogResponse.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class TaskWorklogAddResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("worklog")
    val worklog: TaskWorklogResponse.Worklog
) {
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * Each message's status_code is read as a string, while TechnicianListResponse reads its
         * status_code as an Int.
         */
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
