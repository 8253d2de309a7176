/*
 * Models the JSON reply to a user location update as nested data classes that Gson fills by their
 * SerializedName keys. Each reply pairs a status block with the stored location record.
 */
package com.calvodex.supportcenterplus.location

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPUser

data class LocationUpdateResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("userlocation")
    val userlocation: Userlocation
) {
    /**
     * Holds the status text together with its numeric code.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Latitude and longitude arrive as strings, so they must be parsed before any arithmetic.
     */
    data class Userlocation(
        @SerializedName("id")
        val id: String,
        @SerializedName("latitude")
        val latitude: String,
        @SerializedName("longitude")
        val longitude: String,
        @SerializedName("maps")
        val maps: Maps,
        @SerializedName("tracking_enabled")
        val trackingEnabled: Boolean,
        @SerializedName("updated_on")
        val updatedOn: UpdatedOn,
        @SerializedName("user_details")
        val userDetails: UserDetails
    ) {
        /**
         * Enabled is typed as a string, unlike the boolean trackingEnabled flag.
         */
        data class Maps(
            @SerializedName("enabled")
            val enabled: String
        )

        /**
         * Keeps the raw timestamp next to its text for display.
         */
        data class UpdatedOn(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * Only department and email are nullable and may be absent. Department reuses the type
         * from SCPUser.
         */
        data class UserDetails(
            @SerializedName("department")
            val department: SCPUser.User.Department?,
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )
    }
}
