/*
 * The object under operation in the login reply, pairing the result status with the details block.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults give a no-arg constructor, so absent keys stay null.
 */
data class LoginData(

    @SerializedName("result")
    @Expose
    var result: LoginResult? = null,

    @SerializedName("details")
    @Expose
    var details: LoginDetails? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    )
