/*
 * Gson model of a groups reply: response status, list paging info, and entries read from JSON key
 * "group".
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class GroupsV3Data(
    @SerializedName("response_status")
    val responseStatus : SCPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo : SCPListInfo,
    @SerializedName("group")
    val groups: ArrayList<SCPObject>
)
