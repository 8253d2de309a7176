/*
 * Carries paging and sorting settings for a list request and the paging facts a reply returns.
 * Gson maps each property to its snake_case key.
 */
package com.calvodex.supportcenterplus.model

import com.google.gson.annotations.SerializedName

/**
 * Every count and index defaults to zero, each flag to false, and both sort fields to null.
 */
data class ListInfo(
    @SerializedName("row_count")
    var rowCount: Int = 0,
    @SerializedName("get_total_count")
    var getTotalCount: Boolean = false,
    @SerializedName("start_index")
    var startIndex: Int = 0,
    @SerializedName("sort_field")
    var sortField: String? = null,
    @SerializedName("sort_order")
    var sortOrder: String? = null,
    @SerializedName("end_index")
    var endIndex: Int = 0,
    @SerializedName("page_number")
    var pageNumber: Int = 0,
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("has_more_rows")
    var hasMoreRows: Boolean = false
)
