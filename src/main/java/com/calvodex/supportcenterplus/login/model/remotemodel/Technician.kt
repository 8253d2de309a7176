/*
 * Gson type for a technician record with type, email, name, numeric id and department, each
 * nullable.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * technicianid is an Int, so a non-integer id in the JSON makes Gson fail parsing.
 */
data class Technician(

    @SerializedName("techniciantype")
    @Expose
    var techniciantype: String? = null,

    @SerializedName("technicianemail")
    @Expose
    var technicianemail: String? = null,

    @SerializedName("technicianname")
    @Expose
    var technicianname: String? = null,

    @SerializedName("technicianid")
    @Expose
    var technicianid: Int? = null,

    @SerializedName("techniciandept")
    @Expose
    var techniciandept: String? = null

)
