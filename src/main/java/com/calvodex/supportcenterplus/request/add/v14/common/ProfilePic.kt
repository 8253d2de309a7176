/*
 * Gson model holding a profile picture's nullable content-url and name.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

data class ProfilePic(
    @SerializedName("content-url")
    var contentUrl: String? = null,
    @SerializedName("name")
    var name: String? = null,

    )
