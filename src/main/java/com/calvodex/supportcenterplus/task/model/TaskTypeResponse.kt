/*
 * Models a task-type list response parsed with Gson, pairing status entries and list info with the
 * task types.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * response_status is read through ResponseStatusV3Deserializer; type is nullable, so a response
 * without that key leaves it null.
 */
data class TaskTypeResponse(
    @JsonAdapter(ResponseStatusV3Deserializer::class) @SerializedName("response_status") val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("list_info") val listInfo: TaskListResponse.ListInfo,
    @SerializedName("type") val type: List<TaskAddAllowedValues.AllowedValues.TaskType>?,
)
