/*
 * Wraps the form found under the "newform" key with its response status; either may be absent, so
 * both are nullable.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class RequestNewFormResponse(
        @SerializedName("newform")
        val newForm: RequestFormModel?,
        @SerializedName("response_status")
        val responseStatus: SCPResponseStatus?
)
