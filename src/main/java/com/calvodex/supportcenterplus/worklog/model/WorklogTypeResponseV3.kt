/*
 * Gson fills these classes from a JSON list response, and each @SerializedName binds a snake_case
 * key to its camelCase property.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class WorklogTypeResponseV3(
    @SerializedName("response_status")
    val responseStatus: SCPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("type")
    val type: List<Type>
){
    /**
     * One element of the type array; color is kept as a plain string and is not parsed here.
     */
    data class Type(
        @SerializedName("name")
        val name: String,
        @SerializedName("deleted")
        val deleted: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("color")
        val color: String
    )

    /**
     * Paging details for the list; row_count and start_index are typed as String, so callers must
     * parse them before doing arithmetic.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("sort_field")
        val sortField: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: String
    )
}
