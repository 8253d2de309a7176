/*
 * Gson adapter that turns response_status into a list whether the server sends one object or an
 * array of them.
 */
package com.calvodex.supportcenterplus.apiservice

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class ErrorResponseTypeAdapter : TypeAdapter<List<ErrorResponse.ResponseStatus>>() {

    /**
     * Null is written as JSON null; otherwise the list is written as raw JSON text produced by a
     * fresh Gson instance.
     */
    override fun write(writer: JsonWriter, src: List<ErrorResponse.ResponseStatus>?) {
        if (src == null) {
            writer.nullValue()
            return
        }
        writer.jsonValue(Gson().toJson(src))
    }

    /**
     * Reads the value into a tree first so its shape can be checked: an array maps straight to the
     * list, an object becomes a one-item list, and anything else, or no value at all, gives an
     * empty list.
     */
    override fun read(jsonReader: JsonReader?): List<ErrorResponse.ResponseStatus> {
        val jsonElement = Gson().fromJson<JsonElement>(jsonReader, JsonElement::class.java)
        return when {
            jsonElement == null -> listOf()
            jsonElement.isJsonArray -> {
                //if returning type is "list" of object
                val listType = object : TypeToken<List<ErrorResponse.ResponseStatus>>() {}.type
                Gson().fromJson(jsonElement, listType)
            }
            jsonElement.isJsonObject -> {
                //if returning type is "object"
                listOf(Gson().fromJson(jsonElement, ErrorResponse.ResponseStatus::class.java))
            }
            else -> {
                //consider returning type is null or empty
                listOf()
            }
        }
    }
}
