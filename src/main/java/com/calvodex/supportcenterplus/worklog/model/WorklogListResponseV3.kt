/*
 * Holds the Gson model for a worklog list reply, which has three parts: paging data from
 * list_info, the call status with its messages, and the worklog payload. Each @SerializedName maps
 * a JSON key onto a Kotlin property. The worklog key does not use reflective mapping and goes
 * through a custom adapter.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPTime
import com.calvodex.supportcenterplus.worklog.view.WorklogDeserializerV3

data class WorklogListResponseV3(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("worklog")
    @JsonAdapter(WorklogDeserializerV3::class)
    val worklogDataV3: WorklogDataV3
) {
    /**
     * Paging fields for the list. The start index, end index and row count arrive as strings, so
     * callers must convert them before doing arithmetic. hasMoreRows shows whether a further page
     * can be requested.
     */
    data class ListInfo(
        @SerializedName("end_index")
        val endIndex: String,
        @SerializedName("get_total_count")
        val getTotalCount: Boolean,
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("start_index")
        val startIndex: String
    )

    /**
     * Outcome of the call as a status string, with a list of messages that carry the details.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * A single status message whose code and type are kept as raw strings.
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

    /**
     * One worklog entry. The four totals keys in upper case, plus description, are nullable and
     * may be missing from an entry. time_spent maps to SCPTime. worklog_type is typed Any?, so it
     * holds whatever generic value Gson builds from that JSON.
     */
    data class Worklog(
        @SerializedName("billable")
        val billable: Boolean,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String?,
        @SerializedName("end_time")
        val endTime: EndTime,
        @SerializedName("id")
        val id: String,
        @SerializedName("other_charge")
        val otherCharge: String,
        @SerializedName("request")
        val request: Request,
        @SerializedName("start_time")
        val startTime: StartTime,
        @SerializedName("TIMESPENT_total")
        val timeSpentTotal: String?,
        @SerializedName("TIMESPENT_total_actualValue")
        val timeSpentTotalActualValue: String?,
        @SerializedName("TOTAL_CHARGE_total")
        val chargeTotal: String?,
        @SerializedName("TOTAL_CHARGE_total_actualValue")
        val chargeTotalActualValue: String?,
        @SerializedName("tech_charge")
        val techCharge: String,
        @SerializedName("technician")
        val technician: Technician,
        @SerializedName("total_charge")
        val totalCharge: String,
        @SerializedName("total_time_spent")
        val worklogTotalTimeSpent: String,
        @SerializedName("time_spent")
        val timeSpentObject: SCPTime,
        @SerializedName("worklog_type")
        val worklogType: Any?
    ) {

        /**
         * The creator of the entry. emailId is Any? and accepts any JSON value, including null.
         */
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )

        /**
         * Creation time, kept both as a display string and as a raw value string.
         */
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * End time, in the same display and raw value form as CreatedTime.
         */
        data class EndTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * The request this worklog belongs to, identified by its id and title.
         */
        data class Request(
            @SerializedName("id")
            val id: String,
            @SerializedName("title")
            val title: String
        )

        /**
         * Start time, in the same display and raw value form as EndTime.
         */
        data class StartTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * The assigned technician, with the same fields and JSON keys as CreatedBy.
         */
        data class Technician(
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )
    }
}
