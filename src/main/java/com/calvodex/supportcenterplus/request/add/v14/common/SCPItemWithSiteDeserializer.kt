package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Allows the field to arrive as an object or as a plain string. Failures yield an empty item.
 */
class SCPItemWithSiteDeserializer : JsonDeserializer<SCPItemWithSite> {
    /**
     * Deserializes a JsonElement into an SCPItemWithSite object.
     * @param json The JSON element to deserialize.
     * @param typeOfT The Type of the object.
     * @param context The deserialization context.
     * @return An SCPItemWithSite object.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItemWithSite {
        try {
            if (json.isJsonObject) {
                // The plain Gson used here lacks this adapter, so nested parsing does not loop
                // back here.
                val type = object : TypeToken<SCPItemWithSite>() {}.type
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // A string becomes the name only, and site stays null.
                return SCPItemWithSite(name = json.asString)
            }
        } catch (e: Exception) {
            // Ignored; falls back to an empty item below
        }

        // Returned for null, arrays and any exception caught above.
        return SCPItemWithSite()
    }
}
