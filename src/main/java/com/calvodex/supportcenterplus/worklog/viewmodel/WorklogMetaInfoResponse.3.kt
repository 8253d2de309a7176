package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

// Worklog meta-info response. Metainfo.Fields holds the form field definitions,
// such as account contract, additional cost items, billable time, billing status
// and cost per hour.
data class WorklogMetaInfoResponse(
    @SerializedName("metainfo")
    val metainfo: Metainfo
) {
    /**
     * The read_only flag covers the whole meta-info. Each field definition also carries its own
     * read_only value where one is declared.
     */
    data class Metainfo(
        @SerializedName("read_only")
        val readOnly: Boolean,

    ) {

        /**
         * Gson sets these properties by reflection and does not honour Kotlin nullability, so a
         * key missing from the response arrives as null despite the non-null types. Fields is a
         * plain class, so two instances compare by identity rather than by value.
         */
        class Fields(
            @SerializedName("accountcontract")
            val accountcontract: Accountcontract,

            val type: Type,

        ) {


            /**
             * Properties without SerializedName, such as href and type, bind to JSON keys spelled
             * exactly like the property name. Renaming them changes which key they read.
             */
            data class Accountcontract(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,

                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                val href: String,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("lookup_entity")
                val lookupEntity: String,

                @SerializedName("lookup_field")
                val lookupField: String,

                @SerializedName("partial_field")
                val partialField: Boolean,

                val type: String
            )

            /**
             * This holds only the display key. Any other keys the server sends for this field are
             * dropped during parsing.
             */
            data class AdditionalCostItems(
                @SerializedName("display_key")
                val displayKey: String,

                )

            /**
             * The searchable and type keys keep their Kotlin names because they have no
             * SerializedName.
             */
            data class BillableTime(
                @SerializedName("display_key")
                val displayKey: String,


                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                val displayType: String,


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

            /**
             * This is a lookup field: href, lookup_entity and lookup_field name where its values
             * come from.
             */
            data class BillingStatus(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,


                @SerializedName("form_field")
                val formField: Boolean,


                val href: String,


                @SerializedName("list_view")
                val listView: Boolean,


                @SerializedName("lookup_entity")
                val lookupEntity: String,


                @SerializedName("lookup_field")
                val lookupField: String,


                @SerializedName("partial_field")
                val partialField: Boolean,


                @SerializedName("read_only")
                val readOnly: Boolean,


                val type: String


            )

            /**
             * No display_key is mapped here, unlike the other field definitions.
             */
            data class CostPerHour(

                @SerializedName("display_name")
                val displayName: String,


                @SerializedName("partial_field")
                val partialField: Boolean,


                @SerializedName("read_only")
                val readOnly: Boolean,


                val searchable: Boolean,


                val type: String

            )


        }
    }


}
