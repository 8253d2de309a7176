/*
 * Gson model for a JSON reply holding a list of groups and its list metadata. Each SerializedName
 * string fixes the snake_case JSON key a property maps to, so a Kotlin property can be renamed
 * freely, but editing an annotation changes which key is read.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

/**
 * Group entries reuse the type nested in RequestListResponse.Request, so edits to that class
 * change how this list parses.
 */
data class GroupListResponse(
    @SerializedName("group")
    var group: List<RequestListResponse.Request.Group>,
    @SerializedName("list_info")
    var listInfo: ListInfo
) {

    /**
     * startIndex, rowCount and hasMoreRows hold whatever the JSON sends; nothing here computes
     * them.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        var hasMoreRows: Boolean,
        @SerializedName("row_count")
        var rowCount: Int,
        @SerializedName("search_criteria")
        var searchCriteria: SearchCriteria,
        @SerializedName("sort_field")
        var sortField: String,
        @SerializedName("sort_order")
        var sortOrder: String,
        @SerializedName("start_index")
        var startIndex: Int
    ) {
        /**
         * Because values is List<Any>, Gson's default mapping yields strings, Doubles for numbers,
         * or maps, and readers must check the type.
         */
        data class SearchCriteria(
            @SerializedName("children")
            var children: List<Children>,
            @SerializedName("condition")
            var condition: String,
            @SerializedName("field")
            var field: String,
            @SerializedName("values")
            var values: List<Any>
        ) {
            /**
             * Unlike the parent criteria, each child carries its own logicalOperator and only
             * string values.
             */
            data class Children(
                @SerializedName("condition")
                var condition: String,
                @SerializedName("field")
                var field: String,
                @SerializedName("logical_operator")
                var logicalOperator: String,
                @SerializedName("values")
                var values: List<String>
            )
        }
    }
}
