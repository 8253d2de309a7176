package com.calvodex.supportcenterplus.worklog.view

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.InputDataKt

class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    private lateinit var requestId: String
    private var worklogContract: String = ""
    private var worklogId: String? = null
    private var contractId: String? = null
    private fun setupTimeDate() {
        // The trailing asterisk marks start and end time as required, which matches the check in
        // setupFabClick.
        worklogAddBinding.startDate.hint =
            "${getString(R.string.scp_mobile_time_entry_start_time)}*"
        worklogAddBinding.endDate.hint = "${getString(R.string.scp_mobile_time_entry_end_time)}*"
        worklogAddBinding.etStartDate.setOnClickListener {
            setupTimeDateStartClick(this@WorklogAddActivity, it)
        }
        worklogAddBinding.etEndDate.setOnClickListener {
            setupTimeDateEndClick(this@WorklogAddActivity, it)
        }
    }
    private fun setupFab() {
        worklogAddBinding.fab.setOnClickListener {
            setupFabClick(this@WorklogAddActivity, it)
        }
    }
    companion object {
        /**
         * Checks the required fields and the time order, collects the fields that apply to the
         * contract type, then adds or edits the worklog. If a required field is empty, it shows a
         * toast instead.
         */
        private fun setupFabClick(activity: WorklogAddActivity, view: View) {
            // Only technician, start and end are required here; hours, minutes, type and
            // description may be empty and are passed on as empty strings.
            if (activity.worklogAddBinding.etTechnician.text.toString() != "" &&
                activity.worklogAddBinding.etStartDate.text.toString() != "" &&
                activity.worklogAddBinding.etEndDate.text.toString() != ""
            ) {

                // The !! and the parse call assume the field text matches
                // Constants.Constant.dateTimeFormat; text in any other form makes parse throw
                // instead of showing a message.
                val epochTimeStartDate =
                    Constants.Constant.dateTimeFormat.parse(activity.worklogAddBinding.etStartDate.text.toString())!!.time
                val epochTimeEndDate =
                    Constants.Constant.dateTimeFormat.parse(activity.worklogAddBinding.etEndDate.text.toString())!!.time

                // Equal start and end times pass; only an end strictly before the start is
                // rejected.
                if (epochTimeEndDate < epochTimeStartDate) {
                    val builder: AlertDialog.Builder =
                        MaterialAlertDialogBuilder(activity, R.style.MyDialogTheme)
                    builder.setTitle(activity.getString(R.string.scp_mobile_time_entry_error))
                    builder.setMessage(activity.getString(R.string.scp_mobile_time_entry_start_date_greater_error))
                    builder.setPositiveButton(activity.getString(R.string.scp_mobile_general_ok)) { di: DialogInterface, _: Int ->
                        di.dismiss()
                    }
                    val alertDialog: AlertDialog = builder.create()
                    // Not cancelable, so the dialog closes only through the OK button; no request
                    // is sent in this branch.
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                } else {
                    val technician = activity.worklogAddBinding.etTechnician.text.toString()
                    val timeEntryType = activity.worklogAddBinding.etTimeEntryType.text.toString()
                    var workhours = ""
                    var workMinutes = ""
                    var overtimeHours = ""
                    var overtimeMinutes = ""
                    var weekendOTHours = ""
                    var weekendOTMinutes = ""
                    var contractHours = ""
                    var contractMinutes = ""
                    var holidayHours = ""
                    var holidayMinutes = ""
                    var totalCost = ""
                    val description = activity.worklogAddBinding.etDescription.text.toString()
                    // Billable is sent as the text "true" or "false", not as a Boolean.
                    val billable: String = if (activity.worklogAddBinding.cbBillable.isChecked)
                        "true"
                    else
                        "false"
                    // worklogContract decides which duration fields are read. Any value other than
                    // these four strings leaves every duration and cost field as an empty string.
                    when (activity.worklogContract) {
                        "fixed charge" -> {
                            workhours = activity.worklogAddBinding.etHours.text.toString()
                            workMinutes = activity.worklogAddBinding.etMinutes.text.toString()
                        }
                        "charge per hour" -> {
                            // A billable per-hour entry splits time into operational,
                            // non-operational, weekend and holiday pairs. Each pair is read only
                            // when its checkbox is ticked, and the total comes from
                            // etTotalHours/etTotalMinutes rather than etHours/etMinutes.
                            if (activity.worklogAddBinding.cbBillable.isChecked) {
                                if (activity.worklogAddBinding.cbOpHours.isChecked) {
                                    overtimeHours =
                                        activity.worklogAddBinding.etOperationalHours.text.toString()
                                    overtimeMinutes =
                                        activity.worklogAddBinding.etOperationalMinutes.text.toString()
                                }
                                if (activity.worklogAddBinding.cbNonOpHours.isChecked) {
                                    contractHours =
                                        activity.worklogAddBinding.etNonOperationalHours.text.toString()
                                    contractMinutes =
                                        activity.worklogAddBinding.etNonOperationalMinutes.text.toString()
                                }
                                if (activity.worklogAddBinding.cbWeekendHours.isChecked) {
                                    weekendOTHours =
                                        activity.worklogAddBinding.etWeekendHours.text.toString()
                                    weekendOTMinutes =
                                        activity.worklogAddBinding.etWeekendMinutes.text.toString()
                                }
                                if (activity.worklogAddBinding.cbHolidayHours.isChecked) {
                                    holidayHours = activity.worklogAddBinding.etHolidayHours.text.toString()
                                    holidayMinutes =
                                        activity.worklogAddBinding.etHolidayMinutes.text.toString()
                                }
                                workhours = activity.worklogAddBinding.etTotalHours.text.toString()
                                workMinutes = activity.worklogAddBinding.etTotalMinutes.text.toString()
                            } else {
                                workhours = activity.worklogAddBinding.etHours.text.toString()
                                workMinutes = activity.worklogAddBinding.etMinutes.text.toString()
                            }
                        }
                        "charge per request" -> {
                            workhours = activity.worklogAddBinding.etHours.text.toString()
                            workMinutes = activity.worklogAddBinding.etMinutes.text.toString()
                        }
                        "none" -> {
                            workhours = activity.worklogAddBinding.etHours.text.toString()
                            workMinutes = activity.worklogAddBinding.etMinutes.text.toString()
                            // totalCost is read only when there is no contract; every other case
                            // sends it empty.
                            totalCost = activity.worklogAddBinding.etTotalCost.text.toString()
                        }
                    }
                    val inputData = InputDataKt.addWorklogInputData(
                        technician,
                        timeEntryType,
                        workhours,
                        workMinutes,
                        epochTimeStartDate.toString(),
                        epochTimeEndDate.toString(),
                        overtimeHours,
                        overtimeMinutes,
                        contractHours,
                        contractMinutes,
                        weekendOTHours,
                        weekendOTMinutes,
                        holidayHours,
                        holidayMinutes,
                        totalCost,
                        description,
                        activity.contractId,
                        billable
                    )
                    activity.getViewModel().setAddEditWorklog(true)
                    // An empty worklogId adds a new entry; any other value, including null, edits
                    // the existing one.
                    if (activity.worklogId == "") {
                        activity.getViewModel().addWorklog(activity.requestId, inputData)
                    } else {
                        activity.getViewModel()
                            .editWorklog(activity.requestId, activity.worklogId, inputData)
                    }
                }
            } else {
                activity.showToast(
                    activity.getString(R.string.scp_mobile_general_fill_mandatory_fields),
                    Toast.LENGTH_LONG
                )
            }
        }
    }
}
