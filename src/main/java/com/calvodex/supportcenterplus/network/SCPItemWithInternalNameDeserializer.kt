/*
 * Accepts an SCPItemWithInternalName as a JSON object or as a bare string, and falls back to a
 * default-constructed instance when parsing throws.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItemWithInternalName
import java.lang.reflect.Type

class SCPItemWithInternalNameDeserializer : JsonDeserializer<SCPItemWithInternalName> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItemWithInternalName {
        try {
            if (json.isJsonObject) {
                val type = object : TypeToken<SCPItemWithInternalName?>() {}.type
                // A fresh Gson parses the object so that this adapter is not called again on it.
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // A bare value such as "Pending" sets only name; the other constructor parameters
                // keep their defaults.
                return SCPItemWithInternalName(name = json.asString)
            }
        } catch (exception: Exception) {

        }
        // Arrays, and any exception caught above, produce this default instance.
        return SCPItemWithInternalName()
    }
}
