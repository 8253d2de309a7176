/*
 * Gson model that keeps a request's fields as an untyped string-keyed map, plus status entries
 * read by ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * Under Gson's default handling of Any values, JSON numbers in this map become Double and objects
 * become maps.
 */
data class RequestEditDetailsResponse(
    @SerializedName("request")
    var request: HashMap<String, Any>,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
