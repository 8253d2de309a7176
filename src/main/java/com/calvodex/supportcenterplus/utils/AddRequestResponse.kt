/*
 * Gson model for an add-request reply: the request stays an untyped key-value map beside its
 * status.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class AddRequestResponse(
    @SerializedName("request")
    val request: Map<String, Any>,
    @SerializedName("response_status")
    val responseStatus: SCPV3ResponseStatus
)
