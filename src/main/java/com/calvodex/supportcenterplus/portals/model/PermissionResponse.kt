/*
 * Gson wrapper whose only field reads the "operation" object as a UserPermission.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PermissionResponse(

    @SerializedName("operation")
    @Expose
    var operation: UserPermission? = null
)
