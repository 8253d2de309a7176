/*
 * Gson model classes for a worklog details JSON reply, nested to match it: an outer operation
 * object holding a list of detail entries and a result object. Gson fills the fields by reflection
 * using the @SerializedName keys, so a key missing from the JSON can leave even a non-nullable
 * property null at runtime. Every scalar arrives as a String, so numbers and flags must be parsed
 * by whoever reads them.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

/**
 * Root object; the only key read from the top level is "operation".
 */
data class WorklogDetailsResponse(
    @SerializedName("operation")
    val operation: Operation
)
{
    /**
     * A reply carries both the details list and the result object; callers can check result.status
     * before reading details.
     */
    data class Operation(
        @SerializedName("details") val details: List<Detail>,
        @SerializedName("result") val result: Result
    )
    {
        /**
         * One worklog entry. Time is split into hours and minutes fields per category
         * (operational, non-operational, holiday, weekend) plus overall workhours and workminutes,
         * all as strings.
         */
        data class Detail(
            @SerializedName("Allowed_Contracts") val allowedContracts: List<AllowedContract>,
            @SerializedName("billable") val billable: String,
            @SerializedName("contractdetails") val contractdetails: List<Contractdetail>,
            @SerializedName("contractid") val contractid: String?,
            @SerializedName("cost") val cost: String?,
            @SerializedName("description") val description: String?,
            @SerializedName("enableholidaytime") val enableholidaytime: String?,
            @SerializedName("enablenonoperationaltime") val enablenonoperationaltime: String?,
            @SerializedName("enableoperationaltime") val enableoperationaltime: String?,
            @SerializedName("enableweekendtime") val enableweekendtime: String?,
            @SerializedName("endtime") val endtime: String,
            @SerializedName("holidayhours") val holidayhours: String?,
            @SerializedName("holidayminutes") val holidayminutes: String?,
            @SerializedName("nonoperationalhours") val nonoperationalhours: String?,
            @SerializedName("nonoperationalminutes") val nonoperationalminutes: String?,
            @SerializedName("operationalhours") val operationalhours: String?,
            @SerializedName("operationalminutes") val operationalminutes: String?,
            @SerializedName("requestid") val requestid: String,
            @SerializedName("starttime") val starttime: String,
            @SerializedName("techid") val techid: String,
            @SerializedName("technician") val technician: String,
            @SerializedName("timespent") val timespent: String?,
            @SerializedName("User Permissions") val userPermissions: List<UserPermission>,
            @SerializedName("weekendhours") val weekendhours: String?,
            @SerializedName("weekendminutes") val weekendminutes: String?,
            @SerializedName("workhours") val workhours: String?,
            @SerializedName("worklog permission") val worklogPermission: List<WorklogPermission>?,
            @SerializedName("worklogid") val worklogid: String,
            @SerializedName("worklogtypeid") val worklogtypeid: String?,
            @SerializedName("worklogtype") val worklogtype: String?,
            @SerializedName("workminutes") val workminutes: String?
        ) {
            // Both fields are nullable, so a contract may come back without an id or name.
            data class AllowedContract(
                @SerializedName("contractid") val contractid: String?,
                @SerializedName("contractname") val contractname: String?
            )

            data class Contractdetail(
                @SerializedName("billable") val billable: String,
                @SerializedName("contractstatus") val contractstatus: String,
                @SerializedName("currencysymbol") val currencysymbol: String,
                @SerializedName("plansubtype") val plansubtype: String,
                @SerializedName("plantype") val plantype: String
            )

            data class UserPermission(
                @SerializedName("contractAssociationPermission") val contractAssociationPermission: String,
                @SerializedName("contractViewPermission") val contractViewPermission: String
            )

            data class WorklogPermission(
                @SerializedName("allowTechAddCharges") val allowTechAddCharges: String,
                @SerializedName("allowTechOverwriteTime") val allowTechOverwriteTime: String,
                @SerializedName("allowWorklogLevelContract") val allowWorklogLevelContract: String,
                @SerializedName("isAllowedToEditTotalCost") val isAllowedToEditTotalCost: String
            )
        }


        /**
         * Status and message as plain strings; the code does not interpret them.
         */
        data class Result(
            @SerializedName("message") val message: String,
            @SerializedName("status") val status: String
        )
    }

}
