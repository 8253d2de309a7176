/*
 * Gson model of a reply listing domain names; its response status is read by a custom adapter into
 * a list rather than a single object.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class V3DomainsListResponse(
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    @SerializedName("response_status") val responseStatus: List<SCPV3ResponseStatus?>,
    @SerializedName("result") val result: Result
) {
    /**
     * Gson can leave this null despite the non-null type when the key is absent.
     */
    data class Result(
        @SerializedName("domains_list") val domainsList : List<String>,
    )
}
