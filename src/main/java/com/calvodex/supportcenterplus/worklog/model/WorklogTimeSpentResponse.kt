/*
 * Gson reads a JSON object's "worklog" member and its nested "time_spent" value into these
 * classes, giving the time spent as an SCPTime.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPTime

data class WorklogTimeSpentResponse(
    @SerializedName("worklog") val worklog: WorkLog
) {
    data class WorkLog(
        @SerializedName("time_spent") val timeSpent: SCPTime
    )
}
