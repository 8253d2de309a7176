/*
 * Gson model of a portal's license. no_of_techs is read as a String, not a number, and Portal
 * keeps this type as a field while being Serializable itself.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LicenseDetails(
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("edition")
    var edition: String? = null,
    @Expose
    @SerializedName("no_of_techs")
    var noOfTechs: String? = null
) : Serializable
