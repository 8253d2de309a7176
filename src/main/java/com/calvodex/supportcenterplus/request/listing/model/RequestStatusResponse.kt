/*
 * Gson-mapped shape of a status-list API reply, holding paging details, an outcome code and the
 * list of statuses. Each property is bound to its JSON key by @SerializedName, so the Kotlin names
 * can differ from the keys on the wire, as with internalname becoming internalName.
 */
package com.calvodex.supportcenterplus.request.listing.model

import com.google.gson.annotations.SerializedName

data class RequestStatusResponse(
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: ResponseStatus,
        @SerializedName("status")
        val status: List<Status>
) {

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

    /**
     * One selectable status. QuickChangeAdapter shows its name and compares it with the current
     * status text. Picking the name Closed there is refused unless the closeRequest permission is
     * set.
     */
    data class Status(
            @SerializedName("deleted")
            val deleted: Boolean,
            @SerializedName("id")
            val id: String,
            @SerializedName("internalname")
            val internalName: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("pending")
            val pending: Boolean,
            @SerializedName("stopclock")
            val stopClock: Boolean
    )
}
