/*
 * Body of a filter-list reply: a result status and the filter views under Details. Either is null
 * when its key is missing. @Expose only matters with a Gson built to exclude fields that lack it.
 */
package com.calvodex.supportcenterplus.filter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.apiservice.model.BaseResponseV1

data class FiltersListOperation(
    @Expose
    @SerializedName("result")
    var result: BaseResponseV1?,
    @Expose
    @SerializedName("Details")
    var details: List<FilterItem>?
)
