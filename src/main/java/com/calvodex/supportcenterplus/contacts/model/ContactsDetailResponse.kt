/*
 * Gson data classes for the JSON body of one contact's detail response: a status block and one
 * user. Each property's @SerializedName gives its JSON key, so Kotlin names can change but the
 * string must match the server field. User reuses the account, creator and subaccount types from
 * ContactsListResponse, so changes to those nested classes affect both responses.
 */
package com.calvodex.supportcenterplus.contacts.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection rather than through the constructor, so a key missing
 * from the JSON leaves a non-null property such as user holding null, with no error at parse time.
 */
data class ContactsDetailResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("user")
    val user: User
) {
    /**
     * status_code is read as an Int; a JSON value with a fraction or beyond Int range makes
     * parsing fail.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Properties typed Any? or List<Any> hold whatever Gson builds from that JSON value, such as a
     * String, Double, map or list, so callers must check the runtime type before use. Lists
     * declared non-null still come back null when their key is absent.
     */
    data class User(
        @SerializedName("account")
        val account: ContactsListResponse.User.Account?,
        @SerializedName("associated_roles")
        val associatedRoles: List<AssociatedRole>,
        @SerializedName("attachments")
        val attachments: List<Attachment>,
        @SerializedName("ciid")
        val ciid: String?,
        @SerializedName("created_by")
        val createdBy: ContactsListResponse.User.CreatedBy?,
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
        @SerializedName("org_roles")
        val orgRoles: List<Any>,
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
        @SerializedName("secondary_emailids")
        val secondaryEmailids: List<String>,
        @SerializedName("sip_user")
        val sipUser: Any?,
        @SerializedName("sms_mail_id")
        val smsMailId: String?,
        @SerializedName("status")
        val status: String,
        @SerializedName("subaccount")
        val subaccount: ContactsListResponse.User.Subaccount?,
        @SerializedName("type")
        val type: String,
    ) {
        data class AssociatedRole(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // Every attachment carries its own Size object, and contentUrl is kept exactly as sent,
        // with nothing added to it here.
        data class Attachment(
            @SerializedName("attachment_key")
            val attachmentKey: String,
            @SerializedName("content_type")
            val contentType: String,
            @SerializedName("content_url")
            val contentUrl: String,
            @SerializedName("description")
            val description: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_common_attachment")
            val isCommonAttachment: Boolean,
            @SerializedName("module")
            val module: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("size")
            val size: Size
        ) {
            /**
             * Pairs the raw size as an Int with the server's formatted text; a value above
             * 2147483647 makes parsing fail.
             */
            data class Size(
                @SerializedName("display_value")
                val displayValue: String,
                @SerializedName("value")
                val value: Int
            )
        }

        // Unlike Size, value is a String, so Gson takes a quoted or a numeric JSON value here
        // without number conversion.
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

    }
}
