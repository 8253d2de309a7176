/*
 * Turns a default-value field into a FieldProperties.DefaultValue, whatever JSON shape it arrives
 * in. Objects that carry a "value" key are mapped field by field. Every other element, and any
 * failure while mapping, is wrapped whole.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import java.lang.reflect.Type

class DefaultValueDeserializer: JsonDeserializer<FieldProperties.DefaultValue> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FieldProperties.DefaultValue {
        return try {
            when {
                json.isJsonObject -> {
                    // Only objects with a "value" key are mapped reflectively. The mapping uses a
                    // new Gson with no adapters registered, so this deserializer is not called
                    // again for the same type.
                    if(json.asJsonObject.has("value")) {
                        val type = object : TypeToken<FieldProperties.DefaultValue>() {}.type
                        return Gson().fromJson(json.asJsonObject, type)
                    }
                    FieldProperties.DefaultValue(json)
                }

                json.isJsonPrimitive -> {
                    FieldProperties.DefaultValue(json)
                }

                else -> {
                    FieldProperties.DefaultValue(json)
                }
            }
        }
        catch (e: Exception) {
            // If mapping throws, the raw element is wrapped instead, so the exception does not
            // propagate out of this deserializer.
            return FieldProperties.DefaultValue(json)
        }
    }
}
