/*
 * Gson maps a worklog list reply onto these classes: an operation holding a result with status and
 * message, plus a details value built by WorklogDeserializer rather than field by field.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.worklog.view.WorklogDeserializer

data class WorklogListResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * The JsonAdapter on details sends that JSON to WorklogDeserializer, so changes to its layout
     * belong there, not in annotations here.
     */
    data class Operation(
        @SerializedName("details")
        @JsonAdapter(WorklogDeserializer::class)
        val details: WorklogData,
        @SerializedName("result")
        val result: Result
    ) {
        /**
         * One worklog entry; cost is the only nullable field, and times, hours and minutes stay
         * strings, leaving any number or date parsing to callers.
         */
        data class Detail(
            @SerializedName("cost")
            val cost: String?,
            @SerializedName("description")
            val description: String,
            @SerializedName("endtime")
            val endtime: String,
            @SerializedName("ownerid")
            val ownerid: String,
            @SerializedName("requestid")
            val requestid: String,
            @SerializedName("starttime")
            val starttime: String,
            @SerializedName("technician")
            val technician: String,
            @SerializedName("workhours")
            val workhours: String,
            @SerializedName("worklogid")
            val worklogid: String,
            @SerializedName("workminutes")
            val workminutes: String
        )

        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
