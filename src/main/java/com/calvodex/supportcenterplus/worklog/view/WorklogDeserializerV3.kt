/*
 * Turns a worklog response array into WorklogDataV3. The last element is a WorklogInfo object,
 * read directly rather than unwrapped from a named inner array. Every other element is parsed as a
 * Worklog. An empty array yields an empty list and a default WorklogInfo.
 */
package com.calvodex.supportcenterplus.worklog.view

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.worklog.model.WorklogDataV3
import com.calvodex.supportcenterplus.worklog.model.WorklogInfo
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponseV3
import java.lang.reflect.Type

class WorklogDeserializerV3 : JsonDeserializer<WorklogDataV3> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WorklogDataV3 {

        val jsonArr = json!!.asJsonArray

        if (jsonArr.size() != 0) {

            // The last element holds the worklog info
            val worklogInfoElement = jsonArr.get(jsonArr.size() - 1)
            // Removing the info element first leaves only worklog entries for the list parse
            // below, so a 4-element array gives 3 worklogs.
            jsonArr.remove(jsonArr.size() - 1)
            val worklogInfoObj = worklogInfoElement.asJsonObject
            val worklogInfoType =
                object : TypeToken<WorklogInfo>() {}.type
            // This Gson has no adapters registered, so parsing the nested types does not call this
            // deserializer again.
            val gson = GsonBuilder().serializeNulls().create()
            val worklogInfo =
                gson.fromJson<WorklogInfo>(worklogInfoObj, worklogInfoType)

            val worklogListType =
                object : TypeToken<List<WorklogListResponseV3.Worklog>>() {}.type
            val worklogList =
                gson.fromJson<List<WorklogListResponseV3.Worklog>>(jsonArr, worklogListType)

            return WorklogDataV3(worklogList, worklogInfo)
        } else
            return WorklogDataV3(
                ArrayList<WorklogListResponseV3.Worklog>(),
                WorklogInfo()
            )

    }
}
