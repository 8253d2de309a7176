package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "metainfo" object of the worklog meta-info JSON into this class. Gson sets fields
 * by reflection, so a key missing from the JSON leaves a non-null Kotlin property holding null.
 * Such a property then fails only where it is read, not while parsing.
 */
data class WorklogMetaInfoResponse(
    @SerializedName("metainfo")
    val metainfo: Metainfo
) {

    /**
     * Wraps the "fields" object. Each entry under it describes one worklog field, keyed by its
     * JSON name.
     */
    data class Metainfo(
        @SerializedName("fields")
        val fields: Fields
    ) {

        /**
         * Worklog meta-information fields with their JSON names.
         */
        data class Fields(
            @SerializedName("accountcontract")
            val accountcontract: Accountcontract?,
            @SerializedName("billable_time")
            val billableTime: BillableTime,
            @SerializedName("cost_per_hour")
            val costPerHour: CostPerHour,
            @SerializedName("description")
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
            @SerializedName("owner")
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
            @SerializedName("type")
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
            val billedThrough: SDPWorklogFieldObject?,
            @SerializedName("billing_status")
            val billingStatus: SDPWorklogFieldObject?,
            @SerializedName("is_paid")
            val isPaid: SDPWorklogFieldObject?
        )
    }
}
