/*
 * Holds a numeric status code and status text; either stays null when its key is missing.
 */
package com.calvodex.supportcenterplus.apiservice.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseStatusV3(

    @SerializedName("status_code")
    @Expose
    var statusCode: Int? = null,

    @SerializedName("status")
    @Expose
    var status: String? = null
)
