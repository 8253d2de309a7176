/*
 * Lets Gson read a task's estimated effort given either as an object or as a bare value, and
 * always produces an EstimatedEffort.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.task.model.TaskListResponse
import java.lang.reflect.Type

class EstimatedEffortV3Deserializer : JsonDeserializer<TaskListResponse.Task.EstimatedEffort> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TaskListResponse.Task.EstimatedEffort {
        try {
            return if (json!!.isJsonObject) {
                Gson().fromJson(
                    json.asJsonObject,
                    object : TypeToken<TaskListResponse.Task.EstimatedEffort>() {}.type
                )
            } else if (json.isJsonPrimitive) {
                // A bare value, such as the number 3 or the string "3", is read in its string form
                // "3" and passed as the one constructor argument.
                TaskListResponse.Task.EstimatedEffort(json.asString)
            } else {
                TaskListResponse.Task.EstimatedEffort()
            }
        } catch (e: Exception) {
            AppDelegate.getAppDelegate().handleException(e)
        }
        // Reached only after an exception, which goes to the app delegate's handleException before
        // an empty effort is returned.
        return TaskListResponse.Task.EstimatedEffort()
    }
}
