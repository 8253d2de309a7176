/*
 * Turns an attachments value into a list whether the JSON sends an array of objects or a single
 * object. Anything else, including null, gives an empty list.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AttachmentDeserializerV3 : JsonDeserializer<ArrayList<Attachment?>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ArrayList<Attachment?> {
        val listOfAttachment: ArrayList<Attachment?> = ArrayList()
        json?.let {
            if (it.isJsonArray) {
                // Each element is read as an object, and results that come back null are left out.
                // The list can therefore be shorter than the array.
                it.asJsonArray?.forEach { jsonElement ->
                    getAttachmentFromJsonObject(jsonElement.asJsonObject)?.let { attachment ->
                        listOfAttachment.add(attachment)
                    }
                }
            } else if (it.isJsonObject) {
                getAttachmentFromJsonObject(it.asJsonObject)?.let { attachment ->
                    listOfAttachment.add(attachment)
                }
            }
        }

        return listOfAttachment

    }
}
