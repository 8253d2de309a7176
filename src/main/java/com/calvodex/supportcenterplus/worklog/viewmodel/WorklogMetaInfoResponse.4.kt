package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these classes by reflection and bypasses Kotlin's null checks, so a non-null property
 * can still hold null when its key is missing from the response.
 */
data class WorklogMetaInfoResponse(val metainfo: Metainfo) {
    data class Metainfo(val fields: Fields) {
        data class Fields(
             val enableNonOperationalTimeSpent: EnableNonOperationalTimeSpent,
             val description: Description,
             val enableOperationalTimeSpent: EnableOperationalTimeSpent,
             val enableWeekendTimeSpent: EnableWeekendTimeSpent,
             val enableHolidayTimeSpent: EnableHolidayTimeSpent,
             val type: Type,
             val target: Target) {
            /**
             * Gson reads this field from "contractname" or, when that key is absent, from "name",
             * so one class serves both payload shapes. If both keys appear, the last one in the
             * JSON wins.
             */
            data class DefaultValue(
                @SerializedName(value = "contractname", alternate = ["name"]) val contractname: String,
                @SerializedName("id") val id: Int
            )
            data class Description(
                @SerializedName("display_key") val displayKey: String,
                @SerializedName("display_name") val displayName: String,
                @SerializedName("display_type") val displayType: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val searchable: Boolean,
                val sortable: Boolean,
                val type: String
            )
            /**
             * The default value stays the raw String from the server. Callers must parse it
             * themselves rather than expect a Boolean.
             */
            data class EnableHolidayTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )
            data class EnableNonOperationalTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )
            data class EnableOperationalTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )
            data class EnableWeekendTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )
        }
    }

}
