/*
 * Gson-mapped shape of a JSON object holding one worklog's time-taken record: each property reads
 * the JSON key in its @SerializedName, response_status goes through ResponseStatusV3Deserializer
 * into a list of SCPV3ResponseStatus, and worklog_timetaken fills the nested Worklog with its
 * creator and time holders.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class WorklogTimeTakenResponse(

    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("worklog_timetaken")
    val worklog: Worklog,

    ) {
    /**
     * Charges and total time stay strings, while description, technician and worklog_type are
     * Any?, so Gson fills them with whatever JSON type arrives; Gson does not call the Kotlin
     * constructor, so a missing key can leave a non-null property null.
     */
    data class Worklog(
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
         * Both value and display_value are kept as raw strings and are never parsed into dates
         * here.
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
    }
}
