/*
 * Wraps a rules listing response: the rule list under ffr, list info and status entries, each null
 * by default when the payload omits it.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.model.ListInfo
import com.calvodex.supportcenterplus.model.SCPResponseStatus

data class FafrResponse(

    @SerializedName("ffr")
    val ffr: ArrayList<FafrModel>? = null,

    @SerializedName("list_info")
    val listInfo: ListInfo? = null,

    @SerializedName("response_status")
    val responseStatus: ArrayList<SCPResponseStatus>? = null

)
