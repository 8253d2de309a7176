/*
 * Lets a request's priority arrive either as a full JSON object or as a bare string, and maps both
 * to a Priority.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import java.lang.reflect.Type

class RequestListPriorityResponseDeserializer : JsonDeserializer<RequestListResponse.Request.Priority> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RequestListResponse.Request.Priority {
        // json is forced non-null, so a Kotlin null here throws NullPointerException; a fresh Gson
        // parses the object without re-entering this adapter.
        return if (json!!.isJsonObject) {
            val type = object : TypeToken<RequestListResponse.Request.Priority>() {}.type
            Gson().fromJson(json.asJsonObject, type)
        } else if (json.isJsonPrimitive) {
            val name = json.asString
            // A bare value such as "High" becomes the middle constructor argument, and the other
            // two are empty strings.
            RequestListResponse.Request.Priority("", name, "")
        } else {
            // Arrays fall back to three empty strings.
            RequestListResponse.Request.Priority("", "", "")
        }
    }

}
