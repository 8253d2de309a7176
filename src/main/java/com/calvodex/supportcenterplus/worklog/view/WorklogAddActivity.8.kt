package com.calvodex.supportcenterplus.worklog.view

import android.view.View
import android.widget.TextView
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

// Validates the operational, non-operational, weekend and holiday minutes, and
// derives the start and end dates and the hours and minutes shown on screen.
class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {
    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    private var minHrCheck: Boolean = false
    var check = false
    private val calendar: Calendar = Calendar.getInstance()

    private fun getHoursMinutes() {

        var hour = 0L
        var min = 0L

        // An empty field counts as zero. Text that is not a whole number makes toLong throw.
        if (worklogAddBinding.etHours.text.toString() != "") {
            hour = worklogAddBinding.etHours.text.toString().toLong()
        }
        if (worklogAddBinding.etMinutes.text.toString() != "") {
            min = worklogAddBinding.etMinutes.text.toString().toLong()
        }

            getEndDate(hour, min)
    }

    private fun getEndDate(hours: Long, mins: Long) {
        if (worklogAddBinding.etStartDate.text.toString() == "") {
            // One hour and thirty minutes gives 90 minutes, or 5,400,000 ms, counted back from the
            // end date when no start date is entered.
            val hoursMinutesMilliseconds = TimeUnit.MINUTES.toMillis((hours * 60) + mins)
            getStartDateFromEndDate(
                Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString()),
                hoursMinutesMilliseconds
            )
        } else {
            val hoursMinutesMilliseconds = TimeUnit.MINUTES.toMillis((hours * 60) + mins)
            val startDate = Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())
            getEndDateFromStartDate(startDate, hoursMinutesMilliseconds)
        }
    }

    private fun getEndDateFromStartDate(startDate: Date, minutesMilliseconds: Long) {
        // This writes into the shared calendar field, so the calendar keeps the last derived date.
        calendar.timeInMillis = startDate.time + minutesMilliseconds
        val endDate = Constants.Constant.dateTimeFormat.format(calendar.time)
        worklogAddBinding.etEndDate.setText(endDate)
        worklogAddBinding.etEndDate.setSelection(worklogAddBinding.etEndDate.text!!.length)
        // Setting minHrCheck to true marks that the date was derived from the hours and minutes.
        // Filling those fields from a date range resets it to false.
        minHrCheck = true
    }

    private fun getStartDateFromEndDate(endDate: Date, endMilliseconds: Long) {
        calendar.timeInMillis = endDate.time - endMilliseconds
        val startDate = Constants.Constant.dateTimeFormat.format(calendar.time)
        worklogAddBinding.etStartDate.setText(startDate)
        worklogAddBinding.etStartDate.setSelection(worklogAddBinding.etStartDate.text!!.length)
        minHrCheck = true
    }

    private fun setHoursMinutesOnDisplay(startDate: Date, endDate: Date) {
        val diff = endDate.time - startDate.time

        val hour = TimeUnit.MILLISECONDS.toHours(diff)
        // Only the minutes left over after whole hours are kept. For example, 5,400,000 ms gives 1
        // hour and 30 minutes. An end before the start gives negative values for both.
        val minutes = (TimeUnit.MILLISECONDS.toMinutes(diff)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)))
        // The total fields are filled unless the total minutes field is visible
        if (worklogAddBinding.etTotalMinutes.visibility != View.VISIBLE) {

            worklogAddBinding.etTotalMinutes.setText(minutes.toString())
            worklogAddBinding.etTotalMinutes.setSelection(worklogAddBinding.etTotalMinutes.text!!.length)
            minHrCheck = false
            worklogAddBinding.etTotalHours.setText(hour.toString())
            worklogAddBinding.etTotalHours.setSelection(worklogAddBinding.etTotalHours.text!!.length)
            check = true
        } else {
            worklogAddBinding.etMinutes.setText(minutes.toString())
            worklogAddBinding.etMinutes.setSelection(worklogAddBinding.etMinutes.text!!.length)
            minHrCheck = false
            worklogAddBinding.etHours.setText(hour.toString())
            worklogAddBinding.etHours.setSelection(worklogAddBinding.etHours.text!!.length)
            check = true
        }
    }

    fun validateMinutes() {
        var minutes = 0

        if(worklogAddBinding.etOperationalMinutes.text.toString() != "")
        {
            // A section counts only when its field has text and its group is enabled, so disabled
            // groups never add to the total.
            if(worklogAddBinding.operationalMinutes.isEnabled)
                minutes += worklogAddBinding.etOperationalMinutes.text.toString().toInt()
        }
        if(worklogAddBinding.etNonOperationalMinutes.text.toString() != "")
        {
            if(worklogAddBinding.nonOperationalMinutes.isEnabled)
                minutes += worklogAddBinding.etNonOperationalMinutes.text.toString().toInt()
        }
        if(worklogAddBinding.etWeekendMinutes.text.toString() != "")
        {
            if(worklogAddBinding.weekendMinutes.isEnabled)
                minutes += worklogAddBinding.etWeekendMinutes.text.toString().toInt()
        }
        if(worklogAddBinding.etHolidayMinutes.text.toString() != "")
        {
            if(worklogAddBinding.holidayMinutes.isEnabled)
                minutes += worklogAddBinding.etHolidayMinutes.text.toString().toInt()
        }


        // The minutes carry into hours. For example, 75 plus 50 is 125 minutes, which gives 2 more
        // hours here and 5 minutes below.
        worklogAddBinding.etTotalHours.setText(((minutes / 60) + (validateHours())).toString(), TextView.BufferType.EDITABLE)
        worklogAddBinding.etTotalMinutes.setText((minutes % 60).toString(), TextView.BufferType.EDITABLE)
    }

    override fun onDateTimeSelected(dateTime: String, timeInMillis: Long, tagToBeUpdated: String) {

        }


}
