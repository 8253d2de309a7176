/*
 * Room converters that turn three kinds of field into JSON text with Gson and back: attachment
 * lists, string lists and arbitrary JSON trees. The attachment and JSON-tree pairs pass null
 * through unchanged. The string-list pair takes and returns non-null values only.
 */
package com.calvodex.supportcenterplus.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

class SCPRoomConverter {

    @TypeConverter
    fun fromString(value: String?): ArrayList<RequestListResponse.Request.Attachment>? {
        return if (value == null) {
            null
        } else {
            // The TypeToken keeps the Attachment element type, so Gson builds Attachment objects
            // and not generic maps.
            val type =
                object : TypeToken<ArrayList<RequestListResponse.Request.Attachment>>() {}.type
            Gson().fromJson(value, type)
        }
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<RequestListResponse.Request.Attachment>?): String? {
        return if (list == null)
            null
        else
            Gson().toJson(list)
    }

    /**
     * A stored text such as ["a","b"] comes back as a list of two strings.
     */
    @TypeConverter
    fun emailIdsToNotifyToList(value: String): List<String> {
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun emailIdsToNotifyToString(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun convertJsonStringToJsonObject(value: String?): JsonElement? {
        return if (value == null) {
            null
        } else {
            // Depending on the stored text, the result is a JsonObject, a JsonArray or a
            // primitive, so one column can hold any JSON shape.
            val type = object : TypeToken<JsonElement>() {}.type
            val gson = Gson()
            gson.serializeNulls()
            gson.fromJson(value, type)
        }
    }

    @TypeConverter
    fun convertJsonObjectToString(value: JsonElement?): String? {
        return if (value == null) {
            null
        } else {
            val type = object : TypeToken<JsonElement>() {}.type
            val gson = Gson()
            gson.serializeNulls()
            // Writes the tree back as compact JSON text, which convertJsonStringToJsonObject can
            // parse again.
            gson.toJson(value,type)
        }
    }

}
