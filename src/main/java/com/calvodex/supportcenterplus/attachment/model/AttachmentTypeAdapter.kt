/*
 * Reads attachment JSON into a list whether the value is an array, a single object or anything
 * else, and writes a list back as raw JSON. read parses into a JsonElement first so it can branch
 * on its shape.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class AttachmentTypeAdapter : TypeAdapter<List<AttachmentListResponse.Attachment>>() {

    override fun write(writer: JsonWriter, src: List<AttachmentListResponse.Attachment>?) {
        if (src == null) {
            writer.nullValue()
            return
        }
        // A null list is written as JSON null.
        writer.jsonValue(Gson().toJson(src))
    }

    override fun read(reader: JsonReader): List<AttachmentListResponse.Attachment> {
        // read json element to know if it is an object or array.
        val elem = Gson().fromJson<JsonElement>(reader, JsonElement::class.java)

        // The trailing elvis maps the null branch to an empty list, so read never returns null.
        return when {
            // no value case
            elem == null -> null

            // attachments is array case
            elem.isJsonArray -> {
                // The anonymous TypeToken keeps the element type, so Gson builds Attachment
                // objects.
                val listType = object : TypeToken<List<AttachmentListResponse.Attachment>>() {}.type
                Gson().fromJson<List<AttachmentListResponse.Attachment>>(elem, listType)
            }

            // attachment is object case
            elem.isJsonObject -> {
                val attachment =
                    Gson().fromJson(elem, AttachmentListResponse.Attachment::class.java)
                // A single object becomes a one-element list.
                listOf(attachment)
            }

            else -> emptyList()
        } ?: emptyList()
    }
}
