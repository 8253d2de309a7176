package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * This class only namespaces the nested Gson models and holds no state.
 */
class WorklogMetaInfoResponse {
    /**
     * `readOnly` comes from the top-level "read_only" key and is separate from the per-field
     * "read_only" flag in `SpBillruleId`.
     */
    data class Metainfo(
        val fields: Fields,
        @SerializedName("read_only")
        val readOnly: Boolean
    ) {
        /**
         * Each entry maps one snake_case key in the "fields" object to a typed description. Gson
         * does not enforce Kotlin non-null types, so any of these can be null at runtime if its
         * key is absent.
         */
        data class Fields(
            @SerializedName("billcharge")
            val billCharge: Type,
            @SerializedName("chargeref")
            val chargeRef: Type,
            @SerializedName("cost_per_hour")
            val costPerHour: Type,
            @SerializedName("description")
            val description: Type,
            @SerializedName("hourlycostref")
            val hourlycostRef: Type,
            @SerializedName("is_worklog_template")
            val isWorklogTemplate: Type,
            @SerializedName("operationtype")
            val operationType: Type,
            @SerializedName("owner")
            val owner: Owner,
            @SerializedName("request")
            val sDPWorklogFieldObject: SDPWorklogFieldObject,
            @SerializedName("sp_billrule_id")
            val spBillruleId: SpBillruleId,
            @SerializedName("start_time")
            val startTime: StartTime,
            @SerializedName("task")
            val task: Type,
            @SerializedName("time_spent")
            val timeSpent: TimeSpent,
            @SerializedName("total_cost")
            val totalCost: TotalCost,
            @SerializedName("worklog_template")
            val worklogTemplate: Type
        ) {
            /**
             * Gson fills this from the "request" key, so renaming the property is safe but the key
             * must stay. Gson builds these classes without calling the Kotlin constructor, so a
             * missing `mandatory` reads as false from the JVM default rather than from the
             * declared default.
             */
            data class SDPWorklogFieldObject(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("default_value")
                val defaultValue: Boolean?,
                @SerializedName("href")
                val href: String?,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("lookup_entity")
                val lookupEntity: String,
                @SerializedName("lookup_field")
                val lookupField: String,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("type")
                val type: String,
                @SerializedName("mandatory")
                val mandatory: Boolean = false
            )

            data class SpBillruleId(
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val type: String
            )

            /**
             * Gson skips the constructor here as well, so a missing "default_value" leaves
             * `defaultValue` null. The Kotlin default is never the reason it is null.
             */
            data class StartTime(
                @SerializedName("default_value")
                val defaultValue: DefaultValue? = null,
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
                val type: String
            ) {
                // `value` is a raw Long taken as sent. A null `defaultValue` means no start time
                // was supplied.
                data class DefaultValue(
                    val value: Long
                )
            }

            /**
             * Its shape is the same as `TotalCost`, but it is kept as a separate class. Changing
             * one does not change the other.
             */
            data class TimeSpent(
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
                val type: String
            )

            data class TotalCost(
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
                val type: String
            )
        }
    }
}
