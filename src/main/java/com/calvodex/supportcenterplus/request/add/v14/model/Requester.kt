/*
 * Holds a requester's department, email, phone numbers, name and VIP flag as read from JSON; every
 * field is mutable, and only id is declared non-null, so each other field may be absent.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

data class Requester(
    @SerializedName("department")
    var department: RequestListResponse.Request.Department?,

    @SerializedName("email_id")
    var emailId: String?,

    @SerializedName("id")
    var id: String,

    @SerializedName("is_vipuser")
    var isVipUser: Boolean?,

    @SerializedName("mobile")
    var mobile: String?,

    @SerializedName("phone")
    var phone: String?,

    @SerializedName("name")
    var name: String?
)
