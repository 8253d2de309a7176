/*
 * Gson model of a user's permissions: the "maps", "requests" and "technician" JSON keys each bind
 * to a nullable field that stays null when its key is absent.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPermissions(
    @SerializedName("maps")
    @Expose
    var maps: com.calvodex.supportcenterplus.login.model.remotemodel.Maps? = null,

    @SerializedName("requests")
    @Expose
    var requests: UserRequests? = null,

    @SerializedName("technician")
    @Expose
    var technician: Technician? = null
)
