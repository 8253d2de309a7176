/*
 * Describes, through Gson annotations, the JSON shape of a request metadata reply: a nullable
 * metainfo block plus a response_status list read by a custom deserializer. MetaInfo keeps its
 * "fields" object raw as a JsonElement. Its fieldsMap and resources have no serialized names,
 * start as empty HashMaps and are vars, so typed field definitions can be assigned after parsing.
 * Each field carries a Constraint and may nest user-defined subfields that have their own
 * constraints.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * metaInfo is nullable, so a reply without a metainfo block still yields its responseStatus list.
 */
data class RequestMetaInfoData(
    @SerializedName("metainfo")
    val metaInfo : MetaInfo?,

    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {
    data class MetaInfo(
        @SerializedName("relationship")
        val relationShip: Boolean,

        @SerializedName("plural_name")
        val pluralName: String,

        @SerializedName("entity")
        val entity: String,

        @SerializedName("fields")
        val fieldsJson: JsonElement,

        var fieldsMap: Map<String, FieldProperties> = HashMap(),

        var resources: Map<String, Any> = HashMap()
    ) {
        /**
         * displayType is a var and can be changed after parsing, unlike the other properties;
         * udfFieldsMap stays null when the field has no nested "fields" object.
         */
        data class FieldProperties(
            @SerializedName("read_only")
            val isReadOnly: Boolean,

            @SerializedName("type")
            val type: String,

            @SerializedName("display_name")
            val displayName: String,

            @SerializedName("display_type")
            var displayType: String?,

            @SerializedName("fafr_key")
            val fafrKey: String,

            @SerializedName("href")
            val href: String,

            @SerializedName("constraints")
            val constraint: Constraint,

            @SerializedName("fields")
            val udfFieldsMap: Map<String, UdfFieldProperties>?
        ) {

            /**
             * The limit is kept as a String, so callers must convert it to a number themselves.
             */
            data class Constraint(
                // the length limit may come as either max_length or exact_length
                @SerializedName(value = "max_length", alternate = ["exact_length"])
                val maxLength: String
            )

            /**
             * Unlike FieldProperties, a subfield has an id and a defaultValue of any JSON type,
             * but no read_only flag.
             */
            data class UdfFieldProperties(
                @SerializedName("id")
                val id: String,

                @SerializedName("type")
                val type: String,

                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                var displayType: String?,

                @SerializedName("fafr_key")
                val fafrKey: String,

                @SerializedName("href")
                val href: String,

                @SerializedName("default_value")
                val defaultValue: Any?,

                @SerializedName("constraints")
                val constraint: Constraint
            )
        }
    }
}
