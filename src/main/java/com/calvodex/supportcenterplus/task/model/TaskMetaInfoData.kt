/*
 * Models the task entity metadata response that Gson parses: a MetaInfo block plus a list of
 * response statuses. Gson fills each nested class by its SerializedName keys, but response_status
 * goes through ResponseStatusV3Deserializer instead of default reflection. The "fields" object is
 * kept as a raw JsonElement, while fieldsMap and resources are mutable holders that can be set
 * after parsing. FieldProperties describes one field and may nest UdfFieldProperties, and both
 * reuse Constraint.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * The shape of responseStatus depends on the annotated adapter, not only on the fields of
 * SCPV3ResponseStatus.
 */
data class TaskMetaInfoData(
    @SerializedName("metainfo")
    val metaInfo: MetaInfo,

    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {

    /**
     * fieldsMap and resources have no SerializedName, so Gson matches them only by their property
     * names.
     */
    data class MetaInfo(
        @SerializedName("is_dynamic")
        val isDynamic: Boolean,

        @SerializedName("relationship")
        val relationShip: Boolean,

        @SerializedName("plural_name")
        val pluralName: String,

        @SerializedName("entity")
        val entity: String,

        @SerializedName("fields")
        val fieldsJson: JsonElement,

        var fieldsMap: MutableMap<String, FieldProperties> = hashMapOf(),

        var resources: Map<String, Any> = hashMapOf()
    ) {
        /**
         * displayType, displayKey and formField are var, so they can change after parsing;
         * udfFieldsMap is nullable and stays null when the JSON has no nested "fields" object.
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

            @SerializedName("display_key")
            var displayKey: String?,

            @SerializedName("fafr_key")
            val fafrKey: String,

            @SerializedName("href")
            val href: String,

            @SerializedName("constraints")
            val constraint: Constraint,

            @SerializedName("fields")
            val udfFieldsMap: Map<String, UdfFieldProperties>?,

            @SerializedName("form_field")
            var formField: Boolean,

            @SerializedName("lookup_entity")
            val lookupEntity: String,

            @SerializedName("lookup_field")
            val lookupField: String,

            @SerializedName("partial_feild")
            val partialField: Boolean,

            @SerializedName("madatory")
            val mandatory: Boolean,

            @SerializedName("searchable")
            val searchable: Boolean
        ) {
            /**
             * Either "max_length" or "exact_length" fills maxLength, and if both appear, the one
             * read last wins; the value stays a String, such as "250".
             */
            data class Constraint(
                @SerializedName(value = "max_length", alternate = ["exact_length"])
                val maxLength: String,
            )

            /**
             * defaultValue is typed Any?, so Gson picks the runtime type from the JSON: 5 becomes
             * the Double 5.0, text becomes a String and an object becomes a map.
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
