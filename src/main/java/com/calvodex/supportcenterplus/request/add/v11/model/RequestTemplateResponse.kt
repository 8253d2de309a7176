/*
 * Maps a response that carries full request templates under request_templates as
 * RequestTemplateData.RequestTemplate entries, with status entries parsed by the same custom
 * deserializer as the list response.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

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
