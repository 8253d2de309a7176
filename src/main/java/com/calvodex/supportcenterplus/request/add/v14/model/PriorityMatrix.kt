/*
 * Pairs an urgency and an impact with a priority, each held as an SCPItem read through Gson.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem

data class PriorityMatrix(
    @SerializedName("urgency")
    val urgency: SCPItem,
    @SerializedName("impact")
    val impact: SCPItem,
    @SerializedName("priority")
    val priority: SCPItem
)
