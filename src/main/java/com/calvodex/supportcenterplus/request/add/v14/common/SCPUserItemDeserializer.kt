/*
 * Turns a JSON user field into an SCPUserItem, whether the field holds a full object or a bare
 * value.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class SCPUserItemDeserializer : JsonDeserializer<SCPUserItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPUserItem {
        try {
            if (json.isJsonObject) {
                // A new Gson with no adapters registered maps the object by reflection, so this
                // deserializer is not called again for the same type.
                val type = object : TypeToken<SCPUserItem?>() {}.type
                return Gson().fromJson(json.getAsJsonObject(), type)
            } else if (json.isJsonPrimitive) {
                // A primitive such as "42" becomes a user whose name is "42", with every other
                // field at its default.
                return SCPUserItem().also {
                    it.name = json.asString
                }
            }
        } catch (e: Exception) {
        }
        // Arrays, nulls and any exception thrown above all end here with an empty item rather than
        // null.
        return SCPUserItem()
    }
}
