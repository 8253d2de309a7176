/*
 * Gson-mapped reply with one message and one status; reading either before Gson fills it throws
 * UninitializedPropertyAccessException.
 */
package com.calvodex.supportcenterplus.apiservice.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BaseResponseV1 {
    @SerializedName("message")
    @Expose
    lateinit var message: String

    @SerializedName("status")
    @Expose
    lateinit var status: String
}
