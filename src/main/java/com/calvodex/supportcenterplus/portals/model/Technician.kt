/*
 * Maps a technician's email, login name, name and id from JSON.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The id defaults to 0, not null, so a reply without "technicianid" reads as 0.
 */
data class Technician(

    @SerializedName("technicianemail")
    @Expose
    var technicianemail: String? = null,

    @SerializedName("loginname")
    @Expose
    var loginname: String? = null,

    @SerializedName("technicianname")
    @Expose
    var technicianname: String? = null,

    @SerializedName("technicianid")
    @Expose
    var technicianid: Long = 0
) {
}
