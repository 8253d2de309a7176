/*
 * Gson model for a product list: each product arrives as an SCPObject, and status entries are read
 * by ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * product is a var, so its list can be swapped after parsing, while responseStatus stays fixed.
 */
data class AccountProductsListResponse(
    @SerializedName("product")
    var product: List<SCPObject>,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
)
