/*
 * Turns a JSON value into an SCPUserItem for Gson, accepting a full object or a bare primitive
 * that becomes the item's id; null, arrays and any parse failure yield an empty item.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import java.lang.reflect.Type

class SCPUserItemDeserializer : JsonDeserializer<SCPUserItem> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SCPUserItem {
        try {
            return when {
                json.isJsonObject -> {
                    // A fresh default Gson parses the object, so this deserializer is not called
                    // again for it.
                    Gson().fromJson(json.asJsonObject, object : TypeToken<SCPUserItem>() {}.type)
                }

                json.isJsonPrimitive -> {
                    SCPUserItem(id = json.asString)
                }

                else -> {
                    SCPUserItem()
                }
            }

        } catch (e: Exception) {
            //nothing to do
        }
        return SCPUserItem()
    }

}
