/*
 * Gson model for a worklog time and cost summary, read from either a worklog or a summary key.
 * Time spent can arrive as an hours and minutes object or as one string, and each inner field is
 * nullable.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogSummary(

    @SerializedName(value = "worklog", alternate = ["summary"])
    val worklog: Worklog
) {

    data class Worklog(

        @SerializedName("time_spent")
        val timeSpentObject: TimeSpent?,

        @SerializedName("timespentSum")
        val timeSpent: String?,

        @SerializedName(value = "totalChargeSum", alternate = ["total_cost"])
        val totalCharge: Double?
    ) {

        data class TimeSpent(

            @SerializedName("hours")
            val hours: String,

            @SerializedName("minutes")
            val minutes: String
        )
    }
}
