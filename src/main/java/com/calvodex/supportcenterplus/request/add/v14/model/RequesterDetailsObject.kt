/*
 * Wraps the optional user item read from the "requester" key of a requester detail.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem

data class RequesterDetailsObject(
    @SerializedName("requester")
    var requester:SCPUserItem?
)
