/*
 * Gson model of one portal, holding its license details, logo URL, name, description, id, type,
 * status and whether the user is a portal technician. It is Serializable together with its nested
 * LicenseDetails.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id defaults to -1, so a Portal built without an id holds -1 rather than null. Every parameter
 * has a default, so Kotlin also emits a no-argument constructor.
 */
data class Portal(

    @SerializedName("license_details")
    @Expose
    var licenseDetails: LicenseDetails? = null,
    @SerializedName("is_portal_tech")
    @Expose
    var isPortalTech: Boolean? = null,
    @SerializedName("logo_url")
    @Expose
    var logoUrl: String? = null,
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("description")
    @Expose
    var description: String? = null,
    @SerializedName("id")
    @Expose
    var id: Int? = -1,
    @SerializedName("type")
    @Expose
    var type: String? = null,
    @SerializedName("status")
    @Expose
    var status: String? = null,
) : Serializable
