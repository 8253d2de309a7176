/*
 * Builds an Attachment from a loosely typed JSON object. Each known key is copied only when it
 * holds a primitive, so missing keys, JSON null and nested values leave the field at its default.
 * The function then returns a fresh Attachment built from the collected values.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.utils.SCPDateObject

fun getAttachmentFromJsonObject(jsonObject: JsonObject): Attachment {
    val attachment: Attachment = Attachment()
    // size comes either as a primitive or as an object; the object form is parsed as SCPDateObject
    // and only its displayValue is kept.
    var jsonElement = jsonObject.get("size")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        // toString keeps JSON quoting, so the number 1024 gives 1024 while a string value keeps
        // its quote marks, unlike the asString reads below.
        attachment.size = jsonElement.toString()
    } else if (jsonElement != null && jsonElement.isJsonObject) {
        val scpDateObjectType = object : TypeToken<SCPDateObject?>() {}.type
        val scpDateObject: SCPDateObject = Gson().fromJson(
            jsonObject.getAsJsonObject("size") as JsonElement?,
            scpDateObjectType
        )
        attachment.size = scpDateObject.displayValue
    }


    jsonElement = jsonObject.get("key")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        // asString reads string keys without surrounding quotes, like the getAsString calls below.
        attachment.attachmentKey = jsonElement.asString
    }

    jsonElement = jsonObject.get("content_url")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.contentUrl = jsonElement.getAsString()
    }

    jsonElement = jsonObject.get("file_name")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.fileName = jsonElement.getAsString()
    }

    // Read after file_name, so when both keys exist name wins; an object with only file_name keeps
    // that value.
    jsonElement = jsonObject.get("name")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.fileName = jsonElement.getAsString()
    }

    jsonElement = jsonObject.get("id")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.id = jsonElement.asString
    }

    jsonElement = jsonObject.get("content_type")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.contentType = jsonElement.asString
    }
    jsonElement = jsonObject.get("description")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.description = jsonElement.asString
    }

    jsonElement = jsonObject.get("module")
    if (jsonElement != null && jsonElement.isJsonPrimitive) {
        attachment.module = jsonElement.asString
    }
    // Arguments are positional in the constructor's order, so reordering them would put values
    // into the wrong properties.
    return Attachment(
        attachment.attachmentKey,
        attachment.contentUrl,
        attachment.fileName,
        attachment.id,
        attachment.size,
        attachment.module,
        attachment.description,
        attachment.contentType
    )
}
