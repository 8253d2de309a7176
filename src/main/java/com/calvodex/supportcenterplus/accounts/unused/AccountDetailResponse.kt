/*
 * Models an account detail reply that Gson fills from JSON: the account, with its advisories,
 * optional industry and loosely typed site list, comes together with a status block.
 */
package com.calvodex.supportcenterplus.accounts.unused

import com.google.gson.annotations.SerializedName

data class AccountDetailResponse(
    @SerializedName("account")
    val account: Account,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {

    /**
     * Carries the reply's status text and numeric code beside the account.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Only description, industry and site are nullable here; Gson fills fields by reflection, so a
     * missing key can still leave a non-null field null.
     */
    data class Account(
        @SerializedName("advisory")
        val advisory: List<Advisory>,
        @SerializedName("ciid")
        val ciid: String,
        @SerializedName("description")
        val description: String?,
        @SerializedName("id")
        val id: String,
        @SerializedName("industry")
        val industry: Industry?,
        @SerializedName("name")
        val name: String,
        @SerializedName("site")
        val site: List<Any>?
    ) {
        data class Industry(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * Each advisory carries its own enabled flag next to its message.
         */
        data class Advisory(
            @SerializedName("advisory_enabled")
            val advisoryEnabled: Boolean,
            @SerializedName("advisory_message")
            val advisoryMessage: String,
            @SerializedName("id")
            val id: String
        )
    }
}
