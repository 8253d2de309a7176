/*
 * Gson model of permission groups under the "product", "technician" and "requests" keys.
 */
package com.calvodex.supportcenterplus.portals.model

import com.calvodex.supportcenterplus.login.model.remotemodel.UserRequests
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Plain class rather than data class, so equals, hashCode and toString keep their default
 * identity-based behaviour instead of comparing fields.
 */
class Permissions(
    @SerializedName("product")
    @Expose
    var product: Product? = null,

    @SerializedName("technician")
    @Expose
    var technician: Technician? = null,

    @SerializedName("requests")
    @Expose
    var requests: UserRequests? = null
)
