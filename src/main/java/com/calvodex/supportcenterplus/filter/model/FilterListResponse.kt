/*
 * Outer Gson wrapper for a filter-list reply; the payload sits under operation and is null when
 * that key is missing.
 */
package com.calvodex.supportcenterplus.filter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FilterListResponse(
    @Expose
    @SerializedName("operation")
    var operation: FiltersListOperation?
)
