/*
 * Gson fills this from a priority list JSON reply: list_info holds paging fields, priority holds
 * the entries, and response_status holds the result.
 */
package com.calvodex.supportcenterplus.request.listing.model

import com.google.gson.annotations.SerializedName

data class RequestPriorityResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("priority")
    val priority: List<Priority>,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * Paging fields are taken as sent; nothing here checks them.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * deleted is declared as a String, not a Boolean, so callers compare text.
     */
    data class Priority(
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
    )

    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
