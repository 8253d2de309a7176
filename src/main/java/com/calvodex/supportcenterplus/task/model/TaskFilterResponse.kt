package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * The task filters list; each filter is stored in the task_filters table.
 */
data class TaskFilterResponse(
    @SerializedName("response_status")
    val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("show_all")
    val showAll: List<ShowAll>?
) {
    /**
     * show_all may be absent, so showAll is nullable. Each entry is one filter's id and name.
     */
    data class ShowAll(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
    )
}
