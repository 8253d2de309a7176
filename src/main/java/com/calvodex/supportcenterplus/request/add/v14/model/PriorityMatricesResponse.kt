/*
 * Gson-parsed reply carrying a list of priority matrices, its response statuses and list info;
 * every field is nullable, so readers must check each before use.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class PriorityMatricesResponse(
    @SerializedName("priority_matrices")
    val priorityMatrices: ArrayList<PriorityMatrix>? = null,
    @SerializedName("response_status")
    val responseStatus: List<SCPResponseStatus>? = null,
    @SerializedName("list_info")
    val listInfo: ListInfo? = null
)
