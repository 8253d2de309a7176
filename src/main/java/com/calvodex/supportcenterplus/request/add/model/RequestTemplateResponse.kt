/*
 * Gson model for a request-template list reply: the request_templates array maps to
 * requestTemplate, and response_status goes through ResponseStatusV3Deserializer into a list of
 * SCPV3ResponseStatus entries.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class RequestTemplateResponse(
    @SerializedName("request_templates")
    val requestTemplate: ArrayList<RequestTemplateData.RequestTemplate>,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
