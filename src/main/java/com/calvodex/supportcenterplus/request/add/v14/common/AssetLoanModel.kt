/*
 * Gson-mapped model of a paged asset loan list response. The outer object holds the loan records,
 * the paging and search metadata, and the response statuses. Each property is bound to its JSON
 * key through SerializedName. Nested classes mirror the nested JSON objects, so each loan carries
 * its creator, its borrower, its site and its time values.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus

/**
 * The listInfo property is the only one here that is non-nullable with no default, so any code
 * that builds this model directly must supply it. The other two lists default to null.
 */
data class AssetLoanModel(
    @SerializedName("asset_loans")
    var assetLoans: ArrayList<AssetLoan>? = null,
    @SerializedName("list_info")
    var listInfo: ListInfo,
    @SerializedName("response_status")
    var responseStatus: List<SCPResponseStatus>? = null
) {

    /**
     * One loan record with all properties nullable. The returnedOn property is typed Any, so this
     * class fixes no JSON shape for it, and callers must check its runtime type before using it.
     */
    data class AssetLoan(
        @SerializedName("comments")
        var comments: String? = null,
        @SerializedName("created_by")
        var createdBy: CreatedBy? = null,
        @SerializedName("created_on")
        var createdOn: DateType? = null,
        @SerializedName("custom_id")
        var customId: String? = null,
        @SerializedName("end_time")
        var endTime: DateType? = null,
        @SerializedName("extended_to")
        var extendedTo: DateType? = null,
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("is_escalated")
        var isEscalated: Boolean? = null,
        @SerializedName("loaned_to")
        var loanedTo: LoanedTo? = null,
        @SerializedName("returned_on")
        var returnedOn: Any? = null,
        @SerializedName("site")
        var site: SCPItem? = null,
        @SerializedName("start_time")
        var startTime: DateType? = null,
        @SerializedName("status")
        var status: String? = null
    ) {
        /**
         * Pairs a display string with the raw value string for one point in time. Both are
         * non-null with no defaults, so building one in code needs both strings.
         */
        data class DateType(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String,
        )

        /**
         * Holds the same fields as LoanedTo but is a separate type, so a creator and a borrower
         * cannot be swapped in code.
         */
        data class CreatedBy(
            @SerializedName("email_id")
            var emailId: String? = null,
            @SerializedName("id")
            var id: String? = null,
            @SerializedName("is_vipuser")
            var isVipuser: Boolean? = null,
            @SerializedName("mobile")
            var mobile: String? = null,
            @SerializedName("name")
            var name: String? = null,
            @SerializedName("phone")
            var phone: String? = null,
            @SerializedName("profile_pic")
            var profilePic: ProfilePic? = null
        )

        data class LoanedTo(
            @SerializedName("email_id")
            var emailId: String? = null,
            @SerializedName("id")
            var id: String? = null,
            @SerializedName("is_vipuser")
            var isVipuser: Boolean? = null,
            @SerializedName("mobile")
            var mobile: String? = null,
            @SerializedName("name")
            var name: String? = null,
            @SerializedName("phone")
            var phone: String? = null,
            @SerializedName("profile_pic")
            var profilePic: ProfilePic? = null
        )

    }

    /**
     * Paging metadata for the list. The getTotalCount property is a String, while totalCount is an
     * Int that defaults to 0 and hasMoreRows defaults to false.
     */
    data class ListInfo(
        @SerializedName("get_total_count")
        var getTotalCount: String? = null,
        @SerializedName("has_more_rows")
        var hasMoreRows: Boolean = false,
        @SerializedName("row_count")
        var rowCount: Int? = null,
        @SerializedName("search_criteria")
        var searchCriteria: SearchCriteria? = null,
        @SerializedName("sort_field")
        var sortField: String? = null,
        @SerializedName("sort_order")
        var sortOrder: String? = null,
        @SerializedName("start_index")
        var startIndex: Int? = null, @SerializedName("total_count")
        var totalCount: Int? = 0
    ) {

        /**
         * One search condition as a field, condition and value triple, all strings that default to
         * null.
         */
        data class SearchCriteria(
            @SerializedName("condition")
            var condition: String? = null,
            @SerializedName("field")
            var field: String? = null,
            @SerializedName("value")
            var value: String? = null
        )
    }

}
