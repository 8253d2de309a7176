package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Handles both an object and a plain string form of the field, and returns an empty item instead
 * of failing.
 */
class SCPItemWithInternalNameDeserializer : JsonDeserializer<SCPItemWithInternalName> {
    /**
     * Deserializes a JsonElement into an SCPItemWithInternalName object.
     * @param json The JSON element to deserialize.
     * @param typeOfT The Type of the object.
     * @param context The deserialization context.
     * @return An SCPItemWithInternalName object.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItemWithInternalName {
        try {
            if (json.isJsonObject) {
                // Uses a new Gson without this adapter registered, which avoids calling
                // deserialize again recursively.
                val type = object : TypeToken<SCPItemWithInternalName>() {}.type
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // A string value fills only name. For example, "Email" gives name = "Email",
                // internalName = null.
                return SCPItemWithInternalName(name = json.asString)
            }
        } catch (e: Exception) {
            // Ignored; falls back to an empty item below
        }

        // Covers JSON null, arrays and swallowed exceptions.
        return SCPItemWithInternalName()
    }
}
