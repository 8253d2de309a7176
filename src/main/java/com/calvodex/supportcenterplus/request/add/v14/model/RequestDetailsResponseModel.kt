/*
 * Keeps the request as a raw JsonObject, read by key, beside a single response status.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class RequestDetailsResponseModel(
    @SerializedName("request") val request : JsonObject,
    @SerializedName("response_status") val responseStatus : SCPResponseStatus
)
