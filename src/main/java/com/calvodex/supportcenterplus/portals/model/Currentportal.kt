/*
 * Gson model of one portal entry's role data, with the JSON key "user_type" read into userType;
 * each field stays null when its key is missing.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Currentportal(
    @Expose
    @SerializedName("rolecode")
    var rolecode: String? = null,
    @Expose
    @SerializedName("user_type")
    var userType: String? = null,
    @Expose
    @SerializedName("roles")
    var roles: List<String>? = null
)
