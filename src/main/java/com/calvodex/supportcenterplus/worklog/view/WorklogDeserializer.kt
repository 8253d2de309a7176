/*
 * Turns a worklog response array into one WorklogData. The array's last element wraps the contract
 * details and the element before it wraps the worklog permission. Both are taken and removed from
 * the end in that order, and every element left is parsed as a worklog detail. An empty array
 * yields empty defaults.
 */
package com.calvodex.supportcenterplus.worklog.view

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.worklog.model.WorklogData
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponse
import java.lang.reflect.Type

class WorklogDeserializer: JsonDeserializer<WorklogData> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WorklogData {

       // A null json fails at !!, and any element that is not an array makes asJsonArray throw.
       val jsonArr = json!!.asJsonArray

        if(jsonArr.size() != 0) {
            // The last two elements hold the contract details and the worklog permission
            val contractDetailsElement = jsonArr.get(jsonArr.size() - 1)
            // Removing this element makes the permission wrapper the new last element, so this
            // removal must come before the permission is read below.
            jsonArr.remove(jsonArr.size() - 1)
            val contractDetailsObj = contractDetailsElement.asJsonObject
            val contractDetailsArr = contractDetailsObj.getAsJsonArray("contractdetails")
            // Only the first entry of "contractdetails" is used; an empty inner array makes this
            // index lookup throw.
            val contractDetailsReq = contractDetailsArr[0].asJsonObject
            val contractType = object : TypeToken<WorklogData.ContractDetails>() {}.type
            // This Gson has no adapters registered, so parsing the nested types does not call back
            // into this deserializer.
            val gson = GsonBuilder().serializeNulls().create()
            val contractDetails =
                gson.fromJson<WorklogData.ContractDetails>(contractDetailsReq, contractType)

            val worklogPermissionElement = jsonArr.get(jsonArr.size() - 1)
            jsonArr.remove(jsonArr.size() - 1)
            val worklogPermissionObj = worklogPermissionElement.asJsonObject
            // The key contains a space; as with the contract details, only the first entry is
            // read.
            val worklogPermissionArr = worklogPermissionObj.getAsJsonArray("worklog permission")
            val worklogPermissionReq = worklogPermissionArr[0].asJsonObject
            val worklogPermissionType =
                object : TypeToken<WorklogData.WorklogPermission>() {}.type
            val worklogPermission =
                gson.fromJson<WorklogData.WorklogPermission>(worklogPermissionReq, worklogPermissionType)

            val worklogListType =
                object : TypeToken<List<WorklogListResponse.Operation.Detail>>() {}.type
            // Both wrappers have been removed by now, so each remaining element becomes one
            // Detail; a 5-element array yields 3 details.
            val worklogList =
                gson.fromJson<List<WorklogListResponse.Operation.Detail>>(jsonArr, worklogListType)

            return WorklogData(worklogList, worklogPermission, contractDetails)
        }
        else
            return WorklogData(ArrayList<WorklogListResponse.Operation.Detail>(),WorklogData.WorklogPermission(),WorklogData.ContractDetails())

    }
}
