package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

// Nested metadata holders for worklog fields (end time, holiday cost, holiday time spent and include
// non-operational hours).
class WorklogMetaInfoResponse {
    /**
     * Gson builds this from JSON keyed "read_only"; the property is private with no accessor here,
     * so the flag is only reachable through reflection or serialization.
     */
    class Metainfo(
        @SerializedName("read_only")
        private val readOnly: Boolean,
    ) {
        class Fields(
            private val type: Type,
        ) {
            data class EndTime(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String,
            ) {
                /**
                 * The end time default arrives as a nested object holding a numeric value rather
                 * than a bare number, so the JSON must be {"value": ...}.
                 */
                data class DefaultValue(
                    val value: Long,
                )
            }

            /**
             * Unlike EndTime, this default_value is a plain string, so an object-shaped default
             * here would fail Gson parsing.
             */
            data class IncludeNonoperationalHours(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val sortable: Boolean,
                val type: String,
            )

            /**
             * HolidayCost has no display keys or names, only flags and a type.
             */
            data class HolidayCost(
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String,
            )

            data class HolidayTimeSpent(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String,
            )
        }
    }
}
