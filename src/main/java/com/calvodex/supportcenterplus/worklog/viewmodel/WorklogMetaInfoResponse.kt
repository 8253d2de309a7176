package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Top-level shape of the worklog metadata response. metainfo holds the field definitions, and
 * responseStatus holds the server's status block from the same payload.
 */
data class WorklogMetaInfoResponse(
    val metainfo: Metainfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * Describes the worklog entity as a whole. contractInfo is nullable, so code that reads
     * contract type or currency has to handle its absence.
     */
    data class Metainfo(
        val entity: String,
        val fields: Fields,
        @SerializedName("contractInfo")
        val contractInfo: ContractInfo?,
        @SerializedName("is_dynamic")
        val isDynamic: Boolean,
        @SerializedName("read_only")
        val readOnly: Boolean,
        @SerializedName("plural_name")
        val pluralName: String,
        val relationship: Boolean
    ) {

        /**
         * Gson fills these by field name, so a key missing from the response leaves its property
         * null even when the Kotlin type is non-null. Only accountcontract, isBillable and the
         * three trailing fields are declared nullable, and callers should null-check any other
         * field whose key the server may omit. The "= null" defaults on the last three apply only
         * when the class is built from Kotlin, not when Gson builds it.
         */
        data class Fields(
            val accountcontract: Accountcontract?,

            @SerializedName("billable_time")
            val billableTime: BillableTime,
            @SerializedName("cost_per_hour")
            val costPerHour: CostPerHour,
            val description: Description,
            @SerializedName("enable_holiday_time_spent")
            val enableHolidayTimeSpent: EnableHolidayTimeSpent,

            @SerializedName("enable_non_operational_time_spent")
            val enableNonOperationalTimeSpent: EnableNonOperationalTimeSpent,
            @SerializedName("enable_operational_time_spent")
            val enableOperationalTimeSpent: EnableOperationalTimeSpent,
            @SerializedName("enable_weekend_time_spent")
            val enableWeekendTimeSpent: EnableWeekendTimeSpent,
            @SerializedName("end_time")
            val endTime: EndTime,
            @SerializedName("holiday_cost")
            val holidayCost: HolidayCost,
            @SerializedName("holiday_time_spent")
            val holidayTimeSpent: HolidayTimeSpent,
            @SerializedName("include_nonoperational_hours")
            val includeNonoperationalHours: IncludeNonoperationalHours,
            @SerializedName("is_billable")
            val isBillable: IsBillable?,
            @SerializedName("mark_first_response")
            val markFirstResponse: MarkFirstResponse,
            @SerializedName("non_operational_cost")
            val nonOperationalCost: NonOperationalCost,
            @SerializedName("non_operational_time_spent")
            val nonOperationalTimeSpent: NonOperationalTimeSpent,
            @SerializedName("operational_cost")
            val operationalCost: OperationalCost,
            @SerializedName("operational_time_spent")
            val operationalTimeSpent: OperationalTimeSpent,
            @SerializedName("other_cost")
            val otherCost: OtherCost,
            val owner: Owner,
            @SerializedName("owner_cost")
            val ownerCost: OwnerCost,
            @SerializedName("sp_billrule_id")
            val spBillruleId: SpBillruleId,
            @SerializedName("start_time")
            val startTime: StartTime,
            @SerializedName("time_spent")
            val timeSpent: TimeSpent,

            @SerializedName("total_cost")
            val totalCost: TotalCost,
            val type: Type,
            @SerializedName("udf_fields")
            val udfFields: UdfFields,
            @SerializedName("weekend_cost")
            val weekendCost: WeekendCost,
            @SerializedName("weekend_time_spent")
            val weekendTimeSpent: WeekendTimeSpent,

            @SerializedName("additional_cost_items")
            val additionalCostItems: AdditionalCostItems,


            @SerializedName("billed_through")
            val billedThrough: SDPWorklogFieldObject? = null,
            @SerializedName("billing_status")
            val billingStatus: SDPWorklogFieldObject? = null,
            @SerializedName("is_paid")
            val isPaid: SDPWorklogFieldObject? = null
        )

        /**
         * Both values are kept as raw strings from the server. Nothing here checks contractType
         * against a fixed set or validates the currency code.
         */
        data class ContractInfo(
            @SerializedName("contract_type")
            val contractType: String,
            val currency: String
        )
    }
}
