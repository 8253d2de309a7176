package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

/**
 * Maps a technicians list response; the JSON key "technician" fills the technicians list.
 */
data class TechniciansV3Data(
    @SerializedName("response_status")
    val responseStatus : SCPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo : SCPListInfo,
    @SerializedName("technician")
    val technicians: ArrayList<SCPObject>
)
