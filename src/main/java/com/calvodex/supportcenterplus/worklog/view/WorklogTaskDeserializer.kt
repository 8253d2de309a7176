/*
 * Turns a JSON array into a TaskWorklogData. The last element is a summary object and the earlier
 * elements are task worklogs, so the result pairs the parsed worklog list with the parsed
 * WorklogInfo. For [w1, w2, info] it gives a two-item list plus info, and an empty array gives an
 * empty list with a default WorklogInfo.
 */
package com.calvodex.supportcenterplus.worklog.view

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogData
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogInfo
import java.lang.reflect.Type

class WorklogTaskDeserializer : JsonDeserializer<TaskWorklogData> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TaskWorklogData {

        // A null element throws here, and a non-array element throws from asJsonArray.
        val jsonArray = json!!.asJsonArray
        val worklogInfo: WorklogInfo

        if (jsonArray.size() != 0) {
            // The last element holds the worklog info, the rest are the worklogs
            val jsonWorklogInfo: JsonElement = jsonArray.get(jsonArray.size() - 1)
            // Removes the summary from the incoming array itself, so only worklogs remain for the
            // list parse; the caller's JsonElement is changed too.
            jsonArray.remove(jsonArray.size() - 1)
            val jsonObject = jsonWorklogInfo.asJsonObject
            val type: Type = object : TypeToken<WorklogInfo?>() {}.type
            val gson = GsonBuilder().serializeNulls().create()
            worklogInfo = gson.fromJson(jsonObject, type)
            val worklogType: Type =
                object : TypeToken<List<TaskWorklogResponse.Worklog?>?>() {}.type
            val worklogList: List<TaskWorklogResponse.Worklog> =
                gson.fromJson(jsonArray, worklogType)
            return TaskWorklogData(worklogList, worklogInfo)

        } else {
            return TaskWorklogData(ArrayList(), WorklogInfo())
        }

    }
}
