/*
 * Gson-mapped reply holding one request's full details under "request", plus a status text and
 * numeric code under "response_status". Unlike the status in NoteAddResponse, neither class here
 * is Serializable.
 */
package com.calvodex.supportcenterplus.request.details.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

data class RequestDetailsResponse(
    @SerializedName("request")
    val request: RequestListResponse.Request,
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
