/*
 * Reads one login message that may be a JSON object or a bare string, and never lets a failure
 * escape: any exception goes to SCPUtil.handleException and an empty Message is returned instead.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.login.model.model.V3LoginResponseStatus
import java.lang.reflect.Type

/* Reads a single message that is sent either as a JSON object or as a plain string. */
class V3LoginResponseStatusDeserializer : JsonDeserializer<V3LoginResponseStatus.ResponseStatus.Messages.Message> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): V3LoginResponseStatus.ResponseStatus.Messages.Message {
        try {
            if (json!!.isJsonObject) {
                val type = object : TypeToken<V3LoginResponseStatus.ResponseStatus.Messages.Message>() {}.type
                val loginStatusJson = json.asJsonObject
                // A new Gson has no adapters registered, so this deserializer is not called again
                // for the same object.
                return Gson().fromJson(loginStatusJson, type)
            }
            else if(json.isJsonPrimitive){
                return  V3LoginResponseStatus.ResponseStatus.Messages.Message(json.asString)
            }
        } catch (e: Exception) {
            SCPUtil.handleException(e)
        }
        // Reached for a JSON array or JSON null, or after a caught exception, including the one
        // json!! throws on a null element.
        return V3LoginResponseStatus.ResponseStatus.Messages.Message()
    }
}
