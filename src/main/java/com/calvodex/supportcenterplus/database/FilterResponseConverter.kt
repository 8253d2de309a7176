package com.calvodex.supportcenterplus.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.filter.model.FilterItem

/**
 * Room stores a List<FilterItem> as JSON text. A null list stays null in both directions.
 */
class FilterResponseConverter {

    @TypeConverter
    fun fromString(value: String?): List<FilterItem>? {
        return if (value == null) {
            null
        } else {
            Gson().fromJson(value, object : TypeToken<List<FilterItem>>() {}.type)
        }
    }

    @TypeConverter
    fun fromList(list: List<FilterItem>?): String? {
        return if (list == null) null else Gson().toJson(list)
    }
}
