/*
 * Gson data classes mirroring a paged JSON list of users. The top-level response holds paging
 * info, a list of status entries and the user records. Each user nests its account, subaccount, CI
 * type, creator and creation time. Gson fills fields by their @SerializedName keys through
 * reflection, so a Kotlin non-null type does not stop a missing key from arriving as null. Fields
 * typed Any? take whatever Gson builds for that JSON value, such as a map, list, string, double or
 * boolean.
 */
package com.calvodex.supportcenterplus.contacts.model

import com.google.gson.annotations.SerializedName

data class ContactsListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>,
    @SerializedName("users")
    val users: List<User>
) {
    /**
     * Each entry pairs a status text with a numeric code, and because the response holds a list,
     * one response can carry several entries.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Nullable fields are the ones this model lets be absent, while id, name, status, type,
     * orgUserStatus and createdTime are declared non-null even though Gson does not enforce that.
     */
    data class User(
        @SerializedName("account")
        val account: Account?,
        @SerializedName("ciid")
        val ciid: String?,
        @SerializedName("citype")
        val citype: Citype?,
        @SerializedName("created_by")
        val createdBy: CreatedBy?,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String?,
        @SerializedName("domain")
        val domain: Any?,
        @SerializedName("email_id")
        val emailId: String?,
        @SerializedName("employee_id")
        val employeeId: String?,
        @SerializedName("enable_telephony")
        val enableTelephony: Boolean,
        @SerializedName("extension")
        val extension: Any?,
        @SerializedName("first_name")
        val firstName: String?,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_technician")
        val isTechnician: Boolean,
        @SerializedName("jobtitle")
        val jobtitle: String?,
        @SerializedName("last_name")
        val lastName: String?,
        @SerializedName("login_name")
        val loginName: String?,
        @SerializedName("middle_name")
        val middleName: String?,
        @SerializedName("mobile")
        val mobile: String?,
        @SerializedName("name")
        val name: String,
        @SerializedName("org_user_status")
        val orgUserStatus: String,
        @SerializedName("phone")
        val phone: String?,
        @SerializedName("profile_pic_url")
        val profilePicUrl: String?,
        @SerializedName("reporting_to")
        val reportingTo: Any?,
        @SerializedName("requester_allowed_to_view")
        val requesterAllowedToView: Any?,
        @SerializedName("sip_user")
        val sipUser: Any?,
        @SerializedName("sms_mail_id")
        val smsMailId: String?,
        @SerializedName("status")
        val status: String,
        @SerializedName("subaccount")
        val subaccount: Subaccount?,
        @SerializedName("type")
        val type: String
    ) {
        // Only emailId may be null here, so a creator without an email still parses.
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )

        data class Account(
            @SerializedName("id")
            val id: String,
            @SerializedName("inactive")
            val inactive: Boolean,
            @SerializedName("name")
            val name: String
        )

        // Has the same id, name and inactive fields as Account, plus an optional emailId.
        data class Subaccount(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("inactive")
            val inactive: Boolean,
            @SerializedName("name")
            val name: String
        )

        // Unlike the other nested ids, which are strings, this id is read as an Int, so a
        // non-numeric JSON value makes the whole parse fail.
        data class Citype(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
        )

        // The value is kept as a String beside its display text, so any numeric or date conversion
        // is left to callers.
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )
    }

    /**
     * Describes the slice of rows returned, and hasMoreRows signals whether rows remain beyond it.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )
}
