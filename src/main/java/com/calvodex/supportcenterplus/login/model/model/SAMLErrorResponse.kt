/*
 * Gson model whose response_status object is parsed into the shared SCPV3ResponseStatus type.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class SAMLErrorResponse(
    @SerializedName("response_status")
    val responseStatus: SCPV3ResponseStatus
)
