/*
 * The status part of the login reply, with message, status text and role code.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All three stay null when their keys are absent.
 */
data class LoginResult(

    @SerializedName("message")
    @Expose
    var message: String? = null,

    @SerializedName("status")
    @Expose
    var status: String? = null,

    @SerializedName("rolecode")
    @Expose
    var rolecode: String? = null,

    )
