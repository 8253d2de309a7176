/*
 * Reads a field that may arrive as a JSON array of strings or as one bare value into a list of
 * strings.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.utils.SCPUtil
import java.lang.reflect.Type

class FieldResponseDeserializer : JsonDeserializer<List<String>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<String> {
        try {
            return if (json!!.isJsonArray) {
                Gson().fromJson<List<String>?>(
                    json.asJsonArray,
                    object : TypeToken<List<String>>() {}.type
                )!!
            } else if (json.isJsonPrimitive) {
                // Wraps a single value, so "high" becomes the one-item list ["high"].
                ArrayList(listOf(json.asString))
            } else {
                // JSON null and objects give an empty list. A null element or a parse error also
                // ends in an empty list, after SCPUtil.handleException.
                emptyList()
            }
        } catch (e: Exception) {
            SCPUtil.handleException(e)
        }
        return emptyList()
    }
}
