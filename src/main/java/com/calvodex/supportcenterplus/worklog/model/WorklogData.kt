/*
 * Bundles a worklog list with the permission flags and contract details that go with it, so the
 * three travel together as one object.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

/**
 * worklogList is a var, so the list can be replaced while the permission and contract values stay
 * fixed.
 */
data class WorklogData(
    var worklogList: List<WorklogListResponse.Operation.Detail>,
    val worklogPermission: WorklogPermission,
    val contractDetails: ContractDetails
) {

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor; Gson uses it, and
     * keys missing from the JSON keep "". Flags are strings, so callers compare text, not
     * booleans.
     */
    data class WorklogPermission(
        @SerializedName("allowTechAddCharges")
        val allowTechAddCharges: String = "",
        @SerializedName("allowTechOverwriteTime")
        val allowTechOverwriteTime: String = "",
        @SerializedName("allowWorklogLevelContract")
        val allowWorklogLevelContract: String = "",
        @SerializedName("isAllowedToEditTotalCost")
        val isAllowedToEditTotalCost: String = ""
    )

    /**
     * The same defaulting applies to these contract fields.
     */
    data class ContractDetails(
        @SerializedName("contractstatus")
        val contractstatus: String = "",
        @SerializedName("currencysymbol")
        val currencysymbol: String = "",
        @SerializedName("plantype")
        val plantype: String = ""
    )
}
