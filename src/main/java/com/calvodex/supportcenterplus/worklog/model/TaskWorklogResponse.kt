/*
 * Gson model of a task worklog API response, with paging info, a status block with messages, and
 * the worklog payload. Each @SerializedName maps a snake_case JSON key to a camelCase property.
 * The worklog field is built by WorklogTaskDeserializer through @JsonAdapter instead of by Gson's
 * reflection. Gson fills these classes without running their Kotlin constructors, so a missing key
 * leaves null even in a property typed as non-null.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPTime
import com.calvodex.supportcenterplus.worklog.view.WorklogTaskDeserializer

/**
 * Only the worklog property uses a custom adapter; listInfo and responseStatus are mapped field by
 * field from their keys.
 */
data class TaskWorklogResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("worklog")
    @JsonAdapter(WorklogTaskDeserializer::class)
    val worklog: TaskWorklogData
){

    /**
     * Paging data: endIndex, rowCount and startIndex are kept as the strings the JSON holds, not
     * parsed to numbers, and hasMoreRows shows whether another page follows.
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
     * Holds the overall status string and the list of messages that come with it.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    )
    {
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
     * One worklog entry. Its charges and total_time_spent stay as plain strings, while time_spent
     * is parsed into an SCPTime object, and worklogType is the only property declared nullable.
     */
    data class Worklog(
        @SerializedName("billable")
        val billable: Boolean,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String,
        @SerializedName("end_time")
        val endTime: EndTime,
        @SerializedName("id")
        val id: String,
        @SerializedName("inc_nonOperationalHours")
        val incNonOperationalHours: Boolean,
        @SerializedName("other_charge")
        val otherCharge: String,
        @SerializedName("start_time")
        val startTime: StartTime,
        @SerializedName("task")
        val task: Task,
        @SerializedName("tech_charge")
        val techCharge: String,
        @SerializedName("technician")
        val technician: Technician,
        @SerializedName("total_charge")
        val totalCharge: String,
        @SerializedName("total_time_spent")
        val totalTimeSpent: String,
        @SerializedName("time_spent")
        val timeSpentObject: SCPTime,
        @SerializedName("worklog_type")
        val worklogType: WorklogType?
    ) {
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * Pairs the raw value with display_value, the formatted text; EndTime and StartTime have
         * the same shape.
         */
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class EndTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class StartTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class Task(
            @SerializedName("id")
            val id: String,
            @SerializedName("title")
            val title: String
        )

        /**
         * emailId is Any?, so Gson fills it with whatever JSON type arrives, or null.
         */
        data class Technician(
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * colorCode is kept as the string that is sent.
         */
        data class WorklogType(
            @SerializedName("color_code")
            val colorCode: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }
}
