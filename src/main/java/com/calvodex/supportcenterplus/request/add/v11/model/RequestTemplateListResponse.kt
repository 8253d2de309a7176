/*
 * Maps the Gson-parsed JSON of a paged request-template list into paging details, response status
 * entries and the templates themselves. The status entries go through a custom deserializer, and
 * the template list reads either the template key or the request_templates key, so one class
 * handles both payload shapes.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class RequestTemplateListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName(value = "template", alternate = ["request_templates"])
    val template: List<Template>
){
    /**
     * Paging details copied from list_info; Gson fills these fields without checking Kotlin
     * nullability, so a missing key can leave them null or zero.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("sort_field")
        val sortField: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * Of all the fields, only icon is declared nullable, for templates that arrive without one.
     */
    data class Template(
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("is_service_template")
        val isServiceTemplate: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("icon")
        val icon: Icon?
    ) {
        /**
         * The SerializedName annotation maps the hyphenated content-url key, which cannot be a
         * Kotlin identifier.
         */
        data class Icon(
            @SerializedName("id")
            val id: String,
            @SerializedName("content-url")
            val contentUrl: String
        )
    }
}
