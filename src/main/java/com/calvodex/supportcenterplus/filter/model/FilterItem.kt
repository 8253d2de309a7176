/*
 * One filter view from the server, read from the JSON keys VIEWID and VIEWNAME.
 */
package com.calvodex.supportcenterplus.filter.model

import com.google.gson.annotations.SerializedName

data class FilterItem(
    @SerializedName("VIEWID")
    var viewId: String,
    @SerializedName("VIEWNAME")
    var viewName: String
)
