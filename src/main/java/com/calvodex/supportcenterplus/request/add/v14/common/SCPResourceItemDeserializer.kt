/*
 * Lets a resource item arrive either as a JSON object, mapped field by field, or as a bare string,
 * which becomes the item's name; any other element, or any failure while mapping, yields an empty
 * item.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SCPResourceItemDeserializer : JsonDeserializer<SCPResourceItem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPResourceItem {
        return try {
            when {
                json.isJsonObject -> {
                    val jsonType = object : TypeToken<SCPResourceItem>() {}.type
                    // A fresh Gson with no adapters registered is used instead of the context, so
                    // mapping the object cannot call back into this deserializer.
                    Gson().fromJson(json.asJsonObject, jsonType)
                }
                json.isJsonPrimitive -> {
                    val fileName = json.asString
                    SCPResourceItem(name = fileName)
                }
                else -> SCPResourceItem()
            }
        } catch (e: Exception) {
            SCPResourceItem()
        }
    }
}
