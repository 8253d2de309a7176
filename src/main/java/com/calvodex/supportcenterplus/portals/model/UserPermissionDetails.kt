/*
 * Wraps the Permissions object found under "permissions", null when that key is absent.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPermissionDetails(
    @SerializedName("permissions")
    @Expose
    var permissions: Permissions? = null
)
