/*
 * Models the JSON body of a task worklog time-taken response for Gson, with @SerializedName
 * linking each snake_case key to a Kotlin property. The top level pairs a status block with the
 * worklog record, and the nested classes mirror the nested JSON objects.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than through this constructor, so the non-null
 * types are not enforced: a missing key can leave a property null.
 */
data class TaskWorklogTimeTakenResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("worklog_timetaken")
    val worklogTimetaken: WorklogTimetaken
) {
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

    /**
     * Charges and total time are kept as the strings the JSON sends and are not parsed here.
     * Because description, technician and worklog_type are typed Any?, Gson returns whatever shape
     * it reads: a map for an object, a String, a Double for a number, or null.
     */
    data class WorklogTimetaken(
        @SerializedName("associated_entity")
        val associatedEntity: String,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: Any?,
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
        val technician: Any?,
        @SerializedName("total_charge")
        val totalCharge: String,
        @SerializedName("total_time_spent")
        val totalTimeSpent: String,
        @SerializedName("worklog_type")
        val worklogType: Any?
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
         * Each timestamp holds both value and display_value as strings, and the value is not
         * converted to a time type.
         */
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * Has the same shape as CreatedTime, but as a separate type it cannot be swapped for it.
         */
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
    }
}
