/*
 * Groups a Result, permission details and a name; details read only the capitalised "Details" key,
 * else stay null.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPermission(
    @SerializedName("result")
    @Expose
    var result: Result? = null,

    @SerializedName("Details")
    @Expose
    var details: UserPermissionDetails? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null
)
