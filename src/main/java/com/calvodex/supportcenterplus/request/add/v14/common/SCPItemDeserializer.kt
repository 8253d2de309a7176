/*
 * Lets an SCPItem field arrive either as a JSON object or as a bare primitive, which is taken as
 * the name.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SCPItemDeserializer : JsonDeserializer<SCPItem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItem {
        try {
            if (json.isJsonObject) {
                val itemType = object : TypeToken<SCPItem>() {}.type
                // A fresh Gson maps the object's fields directly, rather than passing the same
                // type back through the context.
                return Gson().fromJson<SCPItem>(json.asJsonObject, itemType)
            }
            if (json.isJsonPrimitive) {
                return SCPItem(
                    id = null,
                    name = json.asString
                )
            }
        } catch (e: Exception) {
        }
        // Arrays, other shapes and any parse exception yield an empty item instead of throwing.
        return SCPItem()
    }
}
