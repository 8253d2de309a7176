/*
 * Gson deserializer for SCPUDfItem that accepts either a full object or a bare primitive. A bare
 * value fills both fields, and anything else or any parse failure gives an item with empty
 * strings.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class SCPUDfItemDeserializer : JsonDeserializer<SCPUDfItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPUDfItem {
        try {
            if (json.isJsonObject) {
                val objectType: Type =
                    object : TypeToken<SCPUDfItem>() {}.getType()
                // A fresh Gson without this deserializer is used, so the object is mapped by its
                // serialized names instead of coming back here.
                return  Gson().fromJson(json.asJsonObject, objectType)

            } else if (json.isJsonPrimitive){
                // A primitive such as "High" becomes displayValue "High" and value "High".
                return SCPUDfItem(displayValue = json.asString ,json.asString,)
            }
        } catch (e: Exception) {
            // Malformed values fall back to an empty item
        }
        // JSON null, arrays and swallowed exceptions all end here.
        return SCPUDfItem("","")
    }
}
