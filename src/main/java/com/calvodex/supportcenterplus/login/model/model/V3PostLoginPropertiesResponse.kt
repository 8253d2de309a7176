/*
 * Maps the post-login properties JSON onto Kotlin types for Gson. The status array goes through
 * ResponseStatusV3Deserializer into SCPV3ResponseStatus entries. The result gives the signed-in
 * user's profile: currency, build, department, email, technician flag, language, maps setting,
 * portal and roles.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class V3PostLoginPropertiesResponse(
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("result")
    val result: Result,
) {
    /**
     * Department reuses the type from the request listing model. Department, email_id and maps are
     * nullable, and id defaults to an empty string when built in Kotlin.
     */
    data class Result(
        @SerializedName("base_currency")
        val baseCurrency: BaseCurrency,
        @SerializedName("build_number")
        val buildNumber: String,
        @SerializedName("department")
        val department: RequestListResponse.Request.Department?,
        @SerializedName("email_id")
        val emailId: String?,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("is_technician")
        val isTechnician: Boolean,
        @SerializedName("language")
        val language: String,
        @SerializedName("maps")
        val map: Map?,
        @SerializedName("name")
        val name: String,
        @SerializedName("portal_id")
        val portalId: Int,
        @SerializedName("roles")
        val roles: List<String>,
    ) {
        data class Map(
            @SerializedName("enabled")
            val enabled: Boolean,
        )

        /**
         * exchange_rate is declared as Int, so Gson can read it only when the JSON value is a
         * whole number.
         */
        data class BaseCurrency(
            @SerializedName("code")
            val code: String,
            @SerializedName("exchange_rate")
            val exchangeRate: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("symbol")
            val symbol: String,
        )
    }
}
