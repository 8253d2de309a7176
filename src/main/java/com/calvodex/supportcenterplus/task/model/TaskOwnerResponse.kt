/*
 * Models a task-owner list response parsed with Gson, pairing status entries and list info with
 * the owner records.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * response_status is read through ResponseStatusV3Deserializer; owner is nullable, so a response
 * without that key leaves it null.
 */
data class TaskOwnerResponse(
    @JsonAdapter(ResponseStatusV3Deserializer::class) @SerializedName("response_status") val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("list_info") val listInfo: TaskListResponse.ListInfo,
    @SerializedName("owner") val owner: List<TaskDetailsResponse.Task.Owner>?,
)
