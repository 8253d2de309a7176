/*
 * Room converters that store a map of string keys to Gson JsonObjects as one JSON text column and
 * read it back. A null value stays null in both directions.
 */
package com.calvodex.supportcenterplus.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class RequestResponseConverter {

    @TypeConverter
    fun convertJsonToHashmap(value: String?): HashMap<String, JsonObject>? {
        return if (value == null) {
            null
        } else {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
            // JsonObject values instead of a raw map of plain objects.
            val type = object : TypeToken<HashMap<String, JsonObject>>() {}.type
            Gson().fromJson(value, type)
        }
    }

    @TypeConverter
    fun convertUdfFieldToJson(list: HashMap<String, JsonObject>?): String? {
        return if (list == null) {
            null
        } else {
            Gson().toJson(list)
        }
    }

}
