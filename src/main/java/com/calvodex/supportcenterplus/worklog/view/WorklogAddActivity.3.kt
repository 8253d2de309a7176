package com.calvodex.supportcenterplus.worklog.view

import android.view.View
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface

/**
 * Adds a worklog and receives picks from the date-time picker, the technician sheet and the
 * worklog-type sheet.
 */
class WorklogAddActivity: BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {
    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    /**
     * An empty string marks a new worklog; any other value is treated as editing an existing one.
     */
    private var worklogId: String? = null
    /**
     * Only the value "active" enables the weekend and holiday hour fields.
     */
    private var contractStatus: String? = null

    // Works out which worklog input fields and totals are shown or hidden
    // for a given contract type and billable state.
    private fun setupUI(worklogContract: String, billable: String) {
        // Contract names must match exactly, including case. An unknown name changes nothing, so
        // views keep their previous visibility.
        when (worklogContract) {
            "none" -> {
                worklogAddBinding.timeTaken.visibility = View.VISIBLE
                worklogAddBinding.hours.visibility = View.VISIBLE
                worklogAddBinding.minutes.visibility = View.VISIBLE
                worklogAddBinding.cbBillable.visibility = View.VISIBLE

                worklogAddBinding.layoutOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutNonOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                worklogAddBinding.layoutHolidayHours.visibility = View.GONE

                worklogAddBinding.cbOpHours.visibility = View.GONE
                worklogAddBinding.cbNonOpHours.visibility = View.GONE
                worklogAddBinding.cbWeekendHours.visibility = View.GONE
                worklogAddBinding.cbHolidayHours.visibility = View.GONE

                worklogAddBinding.totalTime.visibility = View.GONE
                worklogAddBinding.totalHours.visibility = View.GONE
                worklogAddBinding.totalMinutes.visibility = View.GONE
                // This is the only branch that shows the total cost.
                worklogAddBinding.totalCost.visibility = View.VISIBLE
            }

            "charge per request" -> {
                // Per-request and fixed-charge contracts produce identical layouts.
                worklogAddBinding.timeTaken.visibility = View.VISIBLE
                worklogAddBinding.hours.visibility = View.VISIBLE
                worklogAddBinding.minutes.visibility = View.VISIBLE
                worklogAddBinding.cbBillable.visibility = View.VISIBLE

                worklogAddBinding.layoutOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutNonOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                worklogAddBinding.layoutHolidayHours.visibility = View.GONE

                worklogAddBinding.cbOpHours.visibility = View.GONE
                worklogAddBinding.cbNonOpHours.visibility = View.GONE
                worklogAddBinding.cbWeekendHours.visibility = View.GONE
                worklogAddBinding.cbHolidayHours.visibility = View.GONE

                worklogAddBinding.totalTime.visibility = View.GONE
                worklogAddBinding.totalHours.visibility = View.GONE
                worklogAddBinding.totalMinutes.visibility = View.GONE
                worklogAddBinding.totalCost.visibility = View.GONE
            }

            "fixed charge" -> {
                worklogAddBinding.timeTaken.visibility = View.VISIBLE
                worklogAddBinding.hours.visibility = View.VISIBLE
                worklogAddBinding.minutes.visibility = View.VISIBLE
                worklogAddBinding.cbBillable.visibility = View.VISIBLE

                worklogAddBinding.layoutOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutNonOperationalHours.visibility = View.GONE
                worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                worklogAddBinding.layoutHolidayHours.visibility = View.GONE

                worklogAddBinding.cbOpHours.visibility = View.GONE
                worklogAddBinding.cbNonOpHours.visibility = View.GONE
                worklogAddBinding.cbWeekendHours.visibility = View.GONE
                worklogAddBinding.cbHolidayHours.visibility = View.GONE

                worklogAddBinding.totalTime.visibility = View.GONE
                worklogAddBinding.totalHours.visibility = View.GONE
                worklogAddBinding.totalMinutes.visibility = View.GONE
                worklogAddBinding.totalCost.visibility = View.GONE
            }

            "charge per hour" -> {
                // The billable flag is matched ignoring case. Any value other than "true" or
                // "false" leaves every view's visibility as it was before the call.
                when (billable.lowercase()) {
                    "true" -> {
                        worklogAddBinding.timeTaken.visibility = View.GONE
                        worklogAddBinding.hours.visibility = View.GONE
                        worklogAddBinding.minutes.visibility = View.GONE
                        worklogAddBinding.cbBillable.visibility = View.VISIBLE
                        // The box is forced on in billable per-hour mode, and the weekend/holiday
                        // check below reads this state.
                        worklogAddBinding.cbBillable.isChecked = true
                        worklogAddBinding.layoutOperationalHours.visibility = View.VISIBLE
                        worklogAddBinding.layoutNonOperationalHours.visibility = View.VISIBLE
                        worklogAddBinding.cbOpHours.visibility = View.VISIBLE
                        worklogAddBinding.cbNonOpHours.visibility = View.VISIBLE
                        // An empty worklogId reads the billable flag from the contract details of
                        // the new-worklog response. Any other value, including null, reads it from
                        // the saved worklog's details. Either way the response must already be
                        // loaded, or the !! throws.
                        val billableScv =
                            if (worklogId == "") viewModel.worklogNewResponse.value!!.operation.details[0].contractdetails[0].billable else viewModel.worklogDetailsResponse.value!!.operation.details[0].billable
                        // The billable box was checked just above, so this test in effect depends
                        // only on the contract being "active". The value from the response is
                        // never what decides it.
                        if (contractStatus == "active" && (billableScv == "true" || worklogAddBinding.cbBillable.isChecked)) {
                            worklogAddBinding.layoutWeekendHours.visibility = View.VISIBLE
                            worklogAddBinding.layoutHolidayHours.visibility = View.VISIBLE
                            worklogAddBinding.cbWeekendHours.visibility = View.VISIBLE
                            worklogAddBinding.cbHolidayHours.visibility = View.VISIBLE

                            // Saved hours are filled in only when the weekend and holiday fields
                            // are visible. A null worklogId also counts as an existing worklog
                            // here.
                            if (worklogId != "") {
                                setEditDetailsHoursMins(viewModel.worklogDetailsResponse.value!!)
                            }
                        } else {
                            worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                            worklogAddBinding.layoutHolidayHours.visibility = View.GONE
                            worklogAddBinding.cbWeekendHours.visibility = View.GONE
                            worklogAddBinding.cbHolidayHours.visibility = View.GONE
                        }
                        // Totals are shown only in billable per-hour mode, where time is split
                        // across the hour categories.
                        worklogAddBinding.totalTime.visibility = View.VISIBLE
                        worklogAddBinding.totalHours.visibility = View.VISIBLE
                        worklogAddBinding.totalMinutes.visibility = View.VISIBLE
                        worklogAddBinding.totalCost.visibility = View.GONE
                    }

                    "false" -> {
                        // Non-billable per-hour work falls back to the single hours/minutes entry
                        // used by the other contract types.
                        worklogAddBinding.timeTaken.visibility = View.VISIBLE
                        worklogAddBinding.hours.visibility = View.VISIBLE
                        worklogAddBinding.minutes.visibility = View.VISIBLE
                        worklogAddBinding.layoutOperationalHours.visibility = View.GONE
                        worklogAddBinding.layoutNonOperationalHours.visibility = View.GONE
                        worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                        worklogAddBinding.layoutHolidayHours.visibility = View.GONE

                        worklogAddBinding.cbOpHours.visibility = View.GONE
                        worklogAddBinding.cbNonOpHours.visibility = View.GONE
                        worklogAddBinding.cbWeekendHours.visibility = View.GONE
                        worklogAddBinding.cbHolidayHours.visibility = View.GONE

                        worklogAddBinding.totalTime.visibility = View.GONE
                        worklogAddBinding.totalHours.visibility = View.GONE
                        worklogAddBinding.totalMinutes.visibility = View.GONE
                        worklogAddBinding.totalCost.visibility = View.GONE
                        worklogAddBinding.cbBillable.visibility = View.VISIBLE
                        // The box is cleared so it agrees with the non-billable state.
                        worklogAddBinding.cbBillable.isChecked = false
                    }
                }
            }
        }
    }

}
