/*
 * Gson model of a portal owner's name and email; both stay null when absent.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Owner(
    @Expose
    @SerializedName("owner_name")
    var ownerName: String? = null,
    @Expose
    @SerializedName("email")
    var email: String? = null
)
