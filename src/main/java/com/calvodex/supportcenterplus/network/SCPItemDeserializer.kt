/*
 * Accepts an SCPItem as a JSON object or as a bare string; any exception during either conversion
 * is caught, and the default SCPItem is returned.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import java.lang.reflect.Type

class SCPItemDeserializer: JsonDeserializer<SCPItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPItem {
        try {
            if (json.isJsonObject) {
                val type = object : TypeToken<SCPItem?>() {}.type
                // A fresh Gson is used so that parsing the object does not recurse into this
                // adapter.
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                return SCPItem(name = json.asString)
            }
        } catch (exception: Exception) {

        }
        // Arrays reach this line, and so does any caught exception.
        return SCPItem()
    }

}
