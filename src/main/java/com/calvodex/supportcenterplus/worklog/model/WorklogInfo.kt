/*
 * Carries worklog time and charge totals, each as a display string plus a separate actual-value
 * string.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these
 * zeros for absent keys.
 */
data class WorklogInfo(
    @SerializedName("TIMESPENT_total")
    val timeSpentTotal: String = "0 Hrs 0 Mins",
    @SerializedName("TIMESPENT_total_actualValue")
    val timeSpentTotalActualValue: String = "0",
    @SerializedName("TOTAL_CHARGE_total")
    val chargeTotal: String = "0",
    @SerializedName("TOTAL_CHARGE_total_actualValue")
    val chargeTotalActualValue: String = "0"
)
