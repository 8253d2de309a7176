package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson maps this from the worklog metainfo JSON; only the "metainfo" object is read, other
 * top-level keys are ignored.
 */
data class WorklogMetaInfoResponse(
    val metainfo: Metainfo
) {

    /**
     * Gson fills fields reflectively, so a missing "read_only" leaves readOnly false rather than
     * failing.
     */
    class Metainfo(
        @SerializedName("read_only")
        val readOnly: Boolean

    ) {

        /**
         * Nested classes here are not referenced by Metainfo, so Gson never populates them from
         * this response as written.
         */
        class Fields(
            val type: Type
        ) {

            /**
             * Non-null String properties can still hold null at runtime when Gson finds the key
             * absent, since it bypasses Kotlin null checks.
             */
            data class OperationalTimeSpent(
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

            data class OtherCost(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String
            )

            /**
             * defaultValue is an object (DefaultValue), unlike OtherCost where default_value is a
             * plain String; the JSON shape must match or parsing throws.
             */
            data class Owner(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,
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
                val mandatory: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val type: String
            )

        }

    }

}
