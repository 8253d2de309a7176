/*
 * The details part of the login reply, carrying permissions, technician key, build number, portal
 * id and base currency.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginDetails(

    @SerializedName("permissions")
    @Expose
    var permissions: UserPermissions? = null,

    @SerializedName("techniciankey")
    @Expose
    var techniciankey: String? = null,

    @SerializedName("buildnumber")
    @Expose
    var buildnumber: String? = null,

    @SerializedName("portalid")
    @Expose
    var portalId: Int? = null,

    @SerializedName("base_currency")
    @Expose
    var baseCurrency: BaseCurrency? = null

)
