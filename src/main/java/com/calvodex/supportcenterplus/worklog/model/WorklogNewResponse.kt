/*
 * Holds the JSON reply to a new-worklog request, which Gson maps into these nested data classes by
 * their SerializedName keys. Several keys contain spaces or unusual capitalisation ("worklog
 * permission", "User Permissions", "Allowed_Contracts"), so properties can be renamed freely but
 * the annotation strings must match the server keys exactly. Flags, times and amounts all arrive
 * as strings, so callers parse them. Gson does not enforce Kotlin nullability, so a missing key
 * can leave null in a property typed as non-null.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.SerializedName

data class WorklogNewResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * Pairs the worklog data in details with a result object carrying the server's status and
     * message strings, plus the permission flags.
     */
    data class Operation(
        @SerializedName("details")
        val details: List<Detail>,
        @SerializedName("result")
        val result: Result,
        @SerializedName("worklog permission")
        val worklogPermission: WorklogPermission
    ) {
        /**
         * Every section is a list, even ones that may hold a single entry, so reading the first
         * element needs an emptiness check first.
         */
        data class Detail(
            @SerializedName("Allowed_Contracts")
            val allowedContracts: List<AllowedContract>,
            @SerializedName("chargeabletime")
            val chargeabletime: List<Chargeabletime>,
            @SerializedName("contractdetails")
            val contractdetails: List<Contractdetail>,
            @SerializedName("startendtime")
            val startendtime: List<Startendtime>,
            @SerializedName("User Permissions")
            val userPermissions: List<UserPermission>,
            @SerializedName("defaultvalues")
            val defaultValues: List<DefaultValues>
        ) {
            data class AllowedContract(
                @SerializedName("contractid")
                val contractid: String,
                @SerializedName("contractname")
                val contractname: String
            )

            /**
             * Chargeable time is split into four categories, each given as separate hour and
             * minute strings; for example, 1 h 30 min of operational time arrives as
             * operationalhours "1" and operationalminutes "30".
             */
            data class Chargeabletime(
                @SerializedName("holidayhours")
                val holidayhours: String,
                @SerializedName("holidayminutes")
                val holidayminutes: String,
                @SerializedName("nonoperationalhours")
                val nonoperationalhours: String,
                @SerializedName("nonoperationalminutes")
                val nonoperationalminutes: String,
                @SerializedName("operationalhours")
                val operationalhours: String,
                @SerializedName("operationalminutes")
                val operationalminutes: String,
                @SerializedName("weekendhours")
                val weekendhours: String,
                @SerializedName("weekendminutes")
                val weekendminutes: String
            )

            /**
             * billable and contractid are the only nullable properties in this class, so code
             * reading them must handle null.
             */
            data class Contractdetail(
                @SerializedName("billable")
                val billable: String?,
                @SerializedName("contractid")
                val contractid: String?,
                @SerializedName("contractstatus")
                val contractstatus: String,
                @SerializedName("currencysymbol")
                val currencysymbol: String,
                @SerializedName("plansubtype")
                val plansubtype: String,
                @SerializedName("plantype")
                val plantype: String
            )

            /**
             * Both times are kept as raw strings, and this class fixes no date or time format for
             * them.
             */
            data class Startendtime(
                @SerializedName("endTime")
                val endTime: String,
                @SerializedName("startTime")
                val startTime: String
            )

            data class UserPermission(
                @SerializedName("contractAssociationPermission")
                val contractAssociationPermission: String,
                @SerializedName("contractViewPermission")
                val contractViewPermission: String
            )

            data class DefaultValues(
                @SerializedName("billable")
                val billable: String
            )
        }

        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )

        /**
         * Each permission is a string rather than a Boolean, so any check depends on the exact
         * text the server sends.
         */
        data class WorklogPermission(
            @SerializedName("allowTechAddCharges")
            val allowTechAddCharges: String,
            @SerializedName("allowTechOverwriteTime")
            val allowTechOverwriteTime: String,
            @SerializedName("allowWorklogLevelContract")
            val allowWorklogLevelContract: String,
            @SerializedName("isAllowedToEditTotalCost")
            val isAllowedToEditTotalCost: String
        )
    }
}
