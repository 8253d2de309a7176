/*
 * Maps a template list response parsed with Gson into paging info, status and templates, each
 * property read from the snake_case JSON key in its SerializedName annotation. Properties are
 * non-null in Kotlin, but Gson can still leave them null when the JSON lacks a key.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.annotations.SerializedName

data class RequestTemplateListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("template")
    val template: List<Template>
) {
    /**
     * Paging state of the returned list; hasMoreRows tells whether more templates exist beyond the
     * rows counted from startIndex.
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

    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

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
        val name: String
    )
}
