/*
 * Accepts an SCPItemWithColor as a JSON object or as a bare string, and falls back to a
 * default-constructed instance when parsing throws.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItemWithColor
import java.lang.reflect.Type

class SCPItemWithColorDeserializer : JsonDeserializer<SCPItemWithColor> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItemWithColor {
        try {
            if (json.isJsonObject) {
                val type = object : TypeToken<SCPItemWithColor?>() {}.type
                // A fresh Gson avoids re-entering this adapter for the same type.
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // A bare value such as "Open" sets only name; the remaining constructor parameters
                // keep their defaults.
                return SCPItemWithColor(name = json.asString)
            }
        } catch (exception: Exception) {

        }
        // Arrays and caught exceptions both end here.
        return SCPItemWithColor()
    }
}
