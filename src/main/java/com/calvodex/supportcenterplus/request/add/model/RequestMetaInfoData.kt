/*
 * Describes the metadata response for a request entity, which Gson binds from JSON by the
 * serialized names given. The outer object pairs the metainfo with the response status, and the
 * metainfo nests field descriptions, user-defined subfields and length constraints.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class RequestMetaInfoData(
    @SerializedName("metainfo")
    val metaInfo                 : MetaInfo,
    @SerializedName("response_status")
    val responseStatus           : SCPV3ResponseStatus
) {
    /**
     * Keeps the raw field descriptions as an unparsed JsonElement in fieldsJson; fieldsMap and
     * resources have no serialized name and are mutable, so they are meant to be filled after
     * binding rather than from the JSON.
     */
    data class MetaInfo(
        @SerializedName("relationship")
        val relationShip: Boolean,
        @SerializedName("plural_name")
        val pluralName: String,
        @SerializedName("entity")
        val entity: String,
        @SerializedName("fields")
        val fieldsJson: JsonElement,
        var fieldsMap: MutableMap<String, FieldProperties> = HashMap(),
        var resources: Map<String, Any> = HashMap()
    ) {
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
            val udfFieldsMap: MutableMap<String, UdfFieldProperties>?
        ){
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
            /**
             * Takes either max_length or exact_length into maxLength, kept as a string rather than
             * a number.
             */
            data class Constraint(
                @SerializedName("max_length", alternate = ["exact_length"])
                val maxLength: String
            )
        }
    }
}
