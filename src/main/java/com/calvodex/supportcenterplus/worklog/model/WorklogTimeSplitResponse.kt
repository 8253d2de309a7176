/*
 * Gson reads a JSON object's "worklog" member and its nested "time_split" object into these
 * classes, one Kotlin class for each level of JSON nesting.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPTime

data class WorklogTimeSplitResponse(
    @SerializedName("worklog") val worklog: WorkLog
) {
    data class WorkLog(
        @SerializedName("time_split") val timeSplit: TimeSplit
    ) {
        /**
         * Each field is filled from the JSON key named in its SerializedName annotation, so
         * renaming a Kotlin property still reads the same key.
         */
        data class TimeSplit(
            @SerializedName("nonOperHours") val nonOperHours: SCPTime,
            @SerializedName("operHours") val operHours: SCPTime,
            @SerializedName("weekendHours") val weekendHours: SCPTime,
            @SerializedName("holidayHours") val holidayHours: SCPTime
        )
    }
}
