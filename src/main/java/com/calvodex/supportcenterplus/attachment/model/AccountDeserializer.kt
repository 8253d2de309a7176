/*
 * Lets Gson read a task's account whether the JSON holds an object, a bare value or something
 * else. A schema that varies between those shapes still yields an Account.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import java.lang.reflect.Type

class AccountDeserializer : JsonDeserializer<TaskDetailsResponse.Task.Account> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TaskDetailsResponse.Task.Account {
        try {
            return if (json!!.isJsonObject) {
                // A new default Gson parses the object, so this deserializer is not invoked again
                // for it.
                Gson().fromJson(
                    json.asJsonObject,
                    object : TypeToken<TaskDetailsResponse.Task.Account>() {}.type
                )
            } else if (json.isJsonPrimitive) {
                TaskDetailsResponse.Task.Account(null, null, null, null, null, json.asString)
            } else {
                TaskDetailsResponse.Task.Account()
            }
        } catch (e: Exception) {
            AppDelegate.getAppDelegate().handleException(e)
        }
        // Reached only after an exception, including the non-null assertion failing on a null
        // element. In that case the caller gets an empty Account.
        return TaskDetailsResponse.Task.Account()
    }
}
