/*
 * Gson model of one account's details. The account is an untyped map of field name to raw
 * JsonElement, next to the status and status code.
 */
package com.calvodex.supportcenterplus.accounts.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class AccountDetailsResponse(

    @SerializedName("account")
    val account: HashMap<String, JsonElement>,

    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class ResponseStatus(

        @SerializedName("status")
        val status: String,

        @SerializedName("status_code")
        val statusCode: Int
    )
}
