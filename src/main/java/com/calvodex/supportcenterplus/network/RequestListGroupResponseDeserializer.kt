/*
 * Lets a request's group arrive either as a JSON object or as a bare string, and maps both to a
 * Group.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import java.lang.reflect.Type

class RequestListGroupResponseDeserializer : JsonDeserializer<RequestListResponse.Request.Group> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RequestListResponse.Request.Group {
        return if (json.isJsonObject) {
            // A fresh Gson without this adapter parses the object; going through context with the
            // same type would re-enter this method.
            val type = object : TypeToken<RequestListResponse.Request.Group>() {}.type
            Gson().fromJson(json.asJsonObject, type)
        } else if (json.isJsonPrimitive) {
            // A bare value such as "Network" goes in the second constructor argument, with the
            // first empty and the third null.
            RequestListResponse.Request.Group("", json.asString,null)
        } else {
            // Arrays and any other element shape fall back to empty strings.
            RequestListResponse.Request.Group("", "",null)
        }
    }

}
