/*
 * Models a Gson-parsed JSON reply holding a list of SCPObject products and a list of response
 * status entries.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPObject

data class AccountProductsListResponse(
    @SerializedName("product")
    var product: List<SCPObject>,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>
) {
    /**
     * Each status entry pairs a status text with a numeric code.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
