/*
 * Gson model of a user lookup response, holding the V3 status block, the paging info and an
 * optional user with a nested department. Gson fills these fields reflectively, so non-null types
 * such as name or status are not checked at runtime and can hold null when the server leaves a
 * field out.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCPUser (

    @SerializedName("response_status")
    val responseStatus: SCPV3ResponseStatus,

    @SerializedName("list_info")
    val listInfo: SCPListInfo,

    @SerializedName("user")
    val user: User?
) {
    /**
     * The user is null when the response carries no user object, and mobile, phone and department
     * may each be absent.
     */
    data class User(

        @SerializedName("id")
        val id: String,

        @SerializedName("is_technician")
        val isTechnician: Boolean,

        @SerializedName("mobile")
        val mobile: String?,

        @SerializedName("phone")
        val telephoneNumber: String?,

        @SerializedName("name")
        val name: String,

        @SerializedName("department")
        val department: Department?
        ) {

        data class Department(

            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val userType: String,

            @SerializedName("site")
            val site: SCPObject?
        )

    }
}
