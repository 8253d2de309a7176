/*
 * Lets a request's technician arrive either as a full JSON object or as a bare string, and maps
 * both to a Technician.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import java.lang.reflect.Type

class RequestListTechResponseDeserializer : JsonDeserializer<RequestListResponse.Request.Technician> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RequestListResponse.Request.Technician {
        // json is forced non-null; objects are parsed by a fresh Gson, because using context with
        // this type would call this adapter again.
        return if (json!!.isJsonObject) {
            val type = object : TypeToken<RequestListResponse.Request.Technician>() {}.type
            Gson().fromJson(json.asJsonObject, type)
        } else if (json.isJsonPrimitive) {
            // A bare value such as "Alex" fills only the seventh constructor argument; the third
            // is an empty string and the rest are null.
            RequestListResponse.Request.Technician(null, null, "", null, null, null, json.asString)
        } else {
            // Arrays keep the empty third argument and leave all others null.
            RequestListResponse.Request.Technician(null, null, "", null, null, null, null)
        }
    }

}
