package com.calvodex.supportcenterplus.worklog.view

import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsResponse
import java.math.BigDecimal

class WorklogAddActivity : BaseActivity(),IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    private var worklogContract: String = ""
    /**
     * This is nullable and separate from the "-1" marker, which alone suppresses the cost field.
     */
    private var worklogCost: String? = null
    private var billable: String = ""

    /**
     * Fills the time fields of the form from an existing worklog, depending on the contract type.
     */
    private fun setEditDetailsHoursMins(worklogDetailsResponse: WorklogDetailsResponse) {
        // Matching is exact and case-sensitive, so any other spelling, including the empty
        // default, takes the else branch.
        when (worklogContract) {
            "fixed charge" -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                // Every branch reads only details[0], so an empty details list throws
                // IndexOutOfBoundsException.
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)

            }

            "charge per request" -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)

            }

            "charge per hour" -> {
                // This compares the activity's own flag to "true", while the else-if checks the
                // response's flag, lowercased, against "false". If neither matches, no time fields
                // are filled.
                if (billable == "true") {
                    // setting hours mins
                    worklogAddBinding.etOperationalHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).operationalhours)
                    worklogAddBinding.etOperationalMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).operationalminutes)
                    worklogAddBinding.etNonOperationalHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).nonoperationalhours)
                    worklogAddBinding.etNonOperationalMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).nonoperationalminutes)
                    worklogAddBinding.etWeekendHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).weekendhours)
                    worklogAddBinding.etWeekendMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).weekendminutes)
                    worklogAddBinding.etHolidayHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).holidayhours)
                    worklogAddBinding.etHolidayMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).holidayminutes)
                    // The total fields take the overall work hours and minutes, not a sum of the
                    // four categories above.
                    worklogAddBinding.etTotalHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                    worklogAddBinding.etTotalMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)

                } else if (worklogDetailsResponse.operation.details[0].billable.lowercase()
                        .equals(
                            "false"
                        )
                ) {
                    // setting hours mins
                    worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                    worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)
                    // This is the only place in this method that calls setupTextObservers, and it
                    // runs after the hours and minutes are set.
                    setupTextObservers()
                }

            }

            else -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)
                // Only the exact string "-1" hides the cost, so a null worklogCost still fills it.
                // BigDecimal(String) throws NumberFormatException on an empty or non-numeric cost.
                if (worklogCost!="-1"){
                    worklogAddBinding.etTotalCost.setText(
                        BigDecimal((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).cost).toString()
                    )
                }

            }
        }

    }

}
