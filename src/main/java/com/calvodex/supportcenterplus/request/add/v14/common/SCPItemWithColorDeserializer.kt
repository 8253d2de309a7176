package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Accepts the field either as a full JSON object or as a bare string, and never throws.
 */
class SCPItemWithColorDeserializer : JsonDeserializer<SCPItemWithColor> {
    /**
     * Deserializes a JsonElement into an SCPItemWithColor object.
     * @param json The JSON element to deserialize.
     * @param typeOfT The Type of the object.
     * @param context The deserialization context.
     * @return An SCPItemWithColor object.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItemWithColor {
        try {
            if (json.isJsonObject) {
                // A fresh Gson does not have this deserializer registered, so parsing the object
                // here does not recurse back into it.
                val type = object : TypeToken<SCPItemWithColor>() {}.type
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // A bare value becomes the name with no id or color. For example, "Red" gives name
                // = "Red" and id = null.
                return SCPItemWithColor(name = json.asString)
            }
        } catch (e: Exception) {
            // Ignored; falls back to an empty item below
        }

        // This is reached for JSON null, arrays and any parse exception, so callers get an empty
        // item instead of an error.
        return SCPItemWithColor()
    }
}
