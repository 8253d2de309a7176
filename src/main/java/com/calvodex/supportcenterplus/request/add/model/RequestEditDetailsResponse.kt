/*
 * Models a Gson-parsed reply whose request is an untyped map, with a single status object of
 * RequestDetailsResponse's type rather than a list.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import java.util.HashMap

data class RequestEditDetailsResponse (
    @SerializedName("request") var request : HashMap<String,Any>,
    @SerializedName("response_status") val responseStatus: RequestDetailsResponse.ResponseStatus
)
