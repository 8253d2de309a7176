/*
 * Describes the JSON body of an accounts list reply so that Gson can build it, filling each
 * property from the key named in its @SerializedName annotation. The root object holds the
 * accounts, one ListInfo and a list of status entries. Only an account's industry is declared
 * nullable, so a missing or null industry key yields null.
 */
package com.calvodex.supportcenterplus.accounts.model

import com.google.gson.annotations.SerializedName

data class AccountsListResponse(
    @SerializedName("accounts")
    val accounts: List<Account>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatu>
) {
    data class Account(
        @SerializedName("ciid")
        val ciid: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("industry")
        val industry: Industry?,
        @SerializedName("name")
        val name: String
    ) {
        data class Industry(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }

    /**
     * Gson fills these fields from the snake_case keys on the reply's list_info object.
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

    data class ResponseStatu(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
