/*
 * Reads an image field that arrives either as a JSON object or as a bare string, and always
 * returns an SCPImageItem. Objects are mapped reflectively with a plain Gson. A primitive is used
 * for both constructor arguments. Any other element, or a failure while parsing, yields an item
 * holding two empty strings.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem
import java.lang.reflect.Type

class IconModelObjectDeserializer: JsonDeserializer<SCPImageItem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SCPImageItem {
        try {
            when {
                json.isJsonObject -> {
                    val type = object : TypeToken<SCPImageItem>() {}.type
                    return Gson().fromJson(json.asJsonObject, type)
                }

                json.isJsonPrimitive -> {
                    // A number is read as its text, so the primitive 12 becomes SCPImageItem("12",
                    // "12").
                    return SCPImageItem(
                        json.asString,
                        json.asString
                    )
                }
            }
        }
        catch (e: Exception) {
            return SCPImageItem(
                "",
                ""
            )
        }
        // This is reached when the element is neither an object nor a primitive, for example an
        // array.
        return SCPImageItem(
            "",
            ""
        )

    }
}
