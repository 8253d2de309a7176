package com.calvodex.supportcenterplus.worklog.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface

class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked, WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {
    private lateinit var worklogAddBinding: ActivityWorklogAddBinding

    private fun showStartDatePicker(view: View) {
        val datePickerFragment = DateTimePickerDialog()
        val bundle = Bundle()
        bundle.putString("default_time", worklogAddBinding.etStartDate.text.toString())
        // The target field's view id goes along so the picker's result, delivered through the
        // callback set in onAttachFragment, can be matched to the start field.
        bundle.putInt("filed_to_be_updated", worklogAddBinding.etStartDate.id)
        bundle.putString("min_date",  "")
        // The end date's current text is the upper limit, so the start picker is bounded by the
        // end field.
        bundle.putString("max_date",worklogAddBinding.etEndDate.text.toString())
        datePickerFragment.arguments = bundle
        datePickerFragment.show(supportFragmentManager, datePickerFragment.tag)
    }

    private fun showEndDatePicker(view: View) {
        val datePickerFragment = DateTimePickerDialog()
        val bundle = Bundle()
        bundle.putString("default_time", worklogAddBinding.etEndDate.text.toString())
        bundle.putInt("filed_to_be_updated", worklogAddBinding.etEndDate.id)
        // The start date's current text is the lower limit for the end picker.
        bundle.putString("min_date", worklogAddBinding.etStartDate.text.toString())
        bundle.putString("max_date",  "")
        datePickerFragment.arguments = bundle
        datePickerFragment.show(supportFragmentManager, datePickerFragment.tag)
    }

    private fun setupTechnicianName(){
        // The trailing asterisk marks the field as required.
        worklogAddBinding.technician.hint = getString(R.string.scp_mobile_general_support_rep) + " *"
        worklogAddBinding.etTechnician.setOnClickListener {
            val bottomSheetFragment = supportFragmentManager.findFragmentByTag("worklog_bottom_sheet")
            // The tag lookup stops repeated taps from stacking a second sheet while one is already
            // added.
            if (bottomSheetFragment == null || !bottomSheetFragment.isAdded){
                TechnicianBottomSheetDismiss().show(supportFragmentManager, "worklog_bottom_sheet")
            }
        }
    }

    private fun setupTimeEntryType(){
        worklogAddBinding.etTimeEntryType.setOnClickListener {
            val bottomSheetFragment = supportFragmentManager.findFragmentByTag("worklog_type_bottom_sheet")
            if (bottomSheetFragment == null || !bottomSheetFragment.isAdded){
                WorklogTypeBottomSheet().show(supportFragmentManager, "worklog_type_bottom_sheet")
            }
        }
    }

    /**
     * Callbacks and current selections are set on attach, not on creation, so fragments the
     * FragmentManager recreates after a configuration change are wired to this activity again.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is TechnicianBottomSheetDismiss) {
            fragment.setCallback(this)
            fragment.setSelectedId(viewModel.currentTechnicianId)
        }
        if (fragment is DateTimePickerDialog) {
            fragment.callback = this
        }
        if (fragment is WorklogTypeBottomSheet) {
            fragment.setCallback(this)
            fragment.setCurrentItem(viewModel.currentTimeEntryTypeId)
        }
    }

    private fun setupTextObservers() {
        // Each hours/minutes pair is wired to a total-time observer.
        setupTotalTime(worklogAddBinding.etOperationalHours, worklogAddBinding.etOperationalMinutes)  //View observers
        setupTotalTime(worklogAddBinding.etNonOperationalHours, worklogAddBinding.etNonOperationalMinutes)
        setupTotalTime(worklogAddBinding.etWeekendHours, worklogAddBinding.etWeekendMinutes)
        setupTotalTime(worklogAddBinding.etHolidayHours, worklogAddBinding.etHolidayMinutes)

        worklogAddBinding.etEndDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Acted on only while check is true; clearing it here means the next change just
                // sets it back, so end-date changes alternate between recomputing and being
                // skipped.
                if (check) {
                    check = false
                    // With both dates present the duration comes from the two parsed dates;
                    // otherwise it falls back to the hours and minutes fields.
                    if (worklogAddBinding.etStartDate.text.toString() != "") {
                        setHoursMinutesOnDisplay(
                            Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())
                                , Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())
                        )
                    } else {
                        // Both duration fields empty leaves nothing to recompute.
                        if (worklogAddBinding.etHours.text.toString() == "" && worklogAddBinding.etMinutes.text.toString() == "") {
                            return
                        }
                        // Cleared before getHoursMinutes() so that call sees it false.
                        minHrCheck = false
                        getHoursMinutes()
                    }
                } else {
                    check = true
                }


            }
        })

        worklogAddBinding.etStartDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                if (worklogAddBinding.etStartDate.text.toString() != "") {
                    setHoursMinutesOnDisplay(
                        Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())
                            , Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())
                    )
                }


            }
        })

        worklogAddBinding.etMinutes.setOnFocusChangeListener { view, hasFocus ->
            onMinutesFocusChanged(view, hasFocus)

        }
        worklogAddBinding.etHours.setOnFocusChangeListener { view, hasFocus ->
            onHoursFocusChanged(view, hasFocus)

        }

    }
}
