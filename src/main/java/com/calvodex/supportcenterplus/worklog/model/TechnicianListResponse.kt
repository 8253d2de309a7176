/*
 * Gson fills these classes from a technician list reply: paging details under list_info, a status
 * block, and the technicians found under the JSON key technician, each carrying a nested CI type.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class TechnicianListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("technician")
    val technicians: List<Technician>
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

    /**
     * Gson sets fields directly from JSON, so a missing key leaves a non-null field such as status
     * null at runtime.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * emailId is typed Any?, so Gson stores whatever JSON value arrives, such as a string, number,
     * map or null, and callers must check its type first.
     */
    data class Technician(
        @SerializedName("citype")
        val citype: Citype,
        @SerializedName("email_id")
        val emailId: Any?,
        @SerializedName("employee_id")
        val employeeId: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("type")
        val type: String
    ) {
        data class Citype(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
        )
    }
}
