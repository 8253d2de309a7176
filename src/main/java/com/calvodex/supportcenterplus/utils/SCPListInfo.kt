package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

data class SCPListInfo(
    @SerializedName("has_more_rows")
    val hasMoreRowsMightBeNull: Boolean?
) {
    /**
     * A missing flag counts as no further pages, so paging loops stop. Read on each call, as Gson
     * fills the flag without running initialisers.
     */
    val hasMoreRows: Boolean get() = hasMoreRowsMightBeNull ?: false
}
