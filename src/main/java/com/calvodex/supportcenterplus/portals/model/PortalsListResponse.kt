/*
 * Holds a portals list reply parsed from JSON: portals read from the "accessibleportal" key,
 * status entries and list info, each null when its key is absent.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.apiservice.model.BaseResponse
import com.calvodex.supportcenterplus.model.ListInfo

data class PortalsListResponse(

    @SerializedName("response_status")
    @Expose
    var responseStatus: List<BaseResponse>? = null,

    @SerializedName("accessibleportal")
    @Expose
    var portals: List<Portal>? = null,

    @SerializedName("list_info")
    @Expose
    var listInfo: ListInfo? = null
)
