/*
 * Turns a JSON value into an SCPResourceItem for Gson, accepting either a full object or a bare
 * primitive that becomes the item's name; anything else, or any failure, yields an empty item.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPResourceItem
import java.lang.reflect.Type

class SCPResourceItemDeserializer : JsonDeserializer<SCPResourceItem> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SCPResourceItem {
        try {
            return when {
                json.isJsonObject -> {
                    // A fresh default Gson parses the object, so this deserializer is not
                    // re-entered for the same type.
                    Gson().fromJson(json.asJsonObject, object : TypeToken<SCPResourceItem>() {}.type)
                }

                json.isJsonPrimitive -> {
                    SCPResourceItem(name = json.asString)
                }

                else -> {
                    SCPResourceItem()
                }
            }

        } catch (e: Exception) {
            //nothing to do
        }
        return SCPResourceItem()
    }

}
