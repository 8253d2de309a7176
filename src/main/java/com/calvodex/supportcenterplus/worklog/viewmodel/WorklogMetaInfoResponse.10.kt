package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson body of the worklog metainfo call. Only response_status is read at this level. The nested
 * types are not referenced by any field here, so they are filled only where other code names them.
 */
class WorklogMetaInfoResponse {
    /**
     * The type is DoneResponse.ResponseStatus, not the ResponseStatus declared below. The two are
     * separate classes even though they share a name.
     */
    @SerializedName("response_status")
    val responseStatus: DoneResponse.ResponseStatus? = null

    class Metainfo {
        val fields: Fields? = null

        /**
         * Gson calls the no-arg constructor, so this stays false when "read_only" is absent from
         * the JSON.
         */
        @SerializedName("read_only")
        val readOnly = false

        class Fields {
            val type: Type? = null

            /**
             * Gson builds this class without calling its constructor. The mandatory = false
             * default therefore never runs, and an absent key leaves the JVM default. A missing
             * string key leaves null in a non-null String.
             */
            data class Type(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                val displayType: String,

                val href: String,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("lookup_entity")
                val lookupEntity: String,

                @SerializedName("lookup_field")
                val lookupField: String,

                @SerializedName("partial_field")
                val partialField: Boolean,

                val type: String,

                val mandatory: Boolean = false
            )

            data class WeekendTimeSpent(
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

                val type: String

            )

            data class WeekendCost(
                @SerializedName("form_field")
                val formField: Boolean,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("partial_field")
                val partialField: Boolean,

                @SerializedName("read_only")
                val readOnly: Boolean,

                val searchable: Boolean,

                val type: String

            )

            data class TotalCost(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("form_field")
                val formField: Boolean,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("partial_field")
                val partialField: Boolean,

                @SerializedName("read_only")
                val readOnly: Boolean,

                val searchable: Boolean,

                val type: String

            )

            data class UdfFields(
                val fields: Fields,

                val type: String

            ) {
                // This class has no members, so Gson drops whatever the JSON puts under "fields".
                // Only the presence of the object is kept.
                class Fields
            }
        }
    }

    /**
     * status_code is an Int. A missing key gives 0 rather than null.
     */
    data class ResponseStatus(

        val status: String,

        @SerializedName("status_code")
        val statusCode: Int

    )
}
