/*
 * Root Gson type of the login reply, where everything sits under operation.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginResponse(

    @SerializedName("operation")
    @Expose
    var operation: LoginData? = null

)
