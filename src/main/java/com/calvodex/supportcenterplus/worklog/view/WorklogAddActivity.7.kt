package com.calvodex.supportcenterplus.worklog.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface

/**
 * Activity for adding a worklog entry: hours and minutes fields with their
 * focus and text listeners, the operational and billable checkboxes, and
 * the total-hours calculation.
 */
class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    var check = false
    private var minFocus = false
    private var minHrCheck = false
    private var hrFocus = false
    private var workLogId = ""
    private var worklogContract: String? = null

    override fun initBinding() {
        worklogAddBinding = ActivityWorklogAddBinding.inflate(layoutInflater)
        setContentView(worklogAddBinding.root)
    }

    override fun getRootView(): View {
        return worklogAddBinding.root
    }

    override fun onStop() {
        super.onStop()
        // Listeners are detached each time the activity stops.
        removeListeners()
    }

    private fun setupCheckBox() {
        // Unchecking a row disables both of its fields, which drops them from both totals at once.
        worklogAddBinding.cbOpHours.setOnCheckedChangeListener { modifyViews, isChecked ->
            if (isChecked) {
                worklogAddBinding.operationalHours.isEnabled = true
                worklogAddBinding.operationalMinutes.isEnabled = true
            } else {
                worklogAddBinding.operationalHours.isEnabled = false
                worklogAddBinding.operationalMinutes.isEnabled = false
            }
            // Hours are written first because validateMinutes then overwrites etTotalHours with
            // the hours plus any minute carry.
            worklogAddBinding.etTotalHours.setText(
                validateHours().toString(),
                TextView.BufferType.EDITABLE
            )
            validateMinutes()
        }
        worklogAddBinding.cbNonOpHours.setOnCheckedChangeListener { modifyViews, isChecked ->
            if (isChecked) {
                worklogAddBinding.nonOperationalHours.isEnabled = true
                worklogAddBinding.nonOperationalMinutes.isEnabled = true
            } else {
                worklogAddBinding.nonOperationalHours.isEnabled = false
                worklogAddBinding.nonOperationalMinutes.isEnabled = false
            }
            worklogAddBinding.etTotalHours.setText(
                validateHours().toString(),
                TextView.BufferType.EDITABLE
            )
            validateMinutes()
        }
        worklogAddBinding.cbWeekendHours.setOnCheckedChangeListener { modifyViews, isChecked ->
            if (isChecked) {
                worklogAddBinding.weekendHours.isEnabled = true
                worklogAddBinding.weekendMinutes.isEnabled = true
            } else {
                worklogAddBinding.weekendHours.isEnabled = false
                worklogAddBinding.weekendMinutes.isEnabled = false
            }
            worklogAddBinding.etTotalHours.setText(
                validateHours().toString(),
                TextView.BufferType.EDITABLE
            )
            validateMinutes()
        }
        worklogAddBinding.cbHolidayHours.setOnCheckedChangeListener { modifyViews, isChecked ->
            if (isChecked) {
                worklogAddBinding.holidayHours.isEnabled = true
                worklogAddBinding.holidayMinutes.isEnabled = true
            } else {
                worklogAddBinding.holidayHours.isEnabled = false
                worklogAddBinding.holidayMinutes.isEnabled = false
            }
            worklogAddBinding.etTotalHours.setText(
                validateHours().toString(),
                TextView.BufferType.EDITABLE
            )
            validateMinutes()
        }
        worklogAddBinding.cbBillable.setOnCheckedChangeListener { buttonView, isChecked ->
            setupUI(worklogContract, isChecked.toString().lowercase())
        }
    }

    fun validateMinutes() {
        // Only rows whose minute field is enabled count, and an empty field adds 0. Non-empty text
        // is parsed with toInt, so it must hold digits only.
        val totalMinutes = (if (worklogAddBinding.operationalMinutes.isEnabled) {
            if (worklogAddBinding.etOperationalMinutes.text.length > 0) {
                worklogAddBinding.etOperationalMinutes.text.toString().toInt()
            } else {
                0
            }
        } else {
            0
        } + if (worklogAddBinding.nonOperationalMinutes.isEnabled) {
            if (worklogAddBinding.etNonOperationalMinutes.text.length > 0) {
                worklogAddBinding.etNonOperationalMinutes.text.toString().toInt()
            } else {
                0
            }
        } else {
            0
        } + if (worklogAddBinding.weekendMinutes.isEnabled) {
            if (worklogAddBinding.etWeekendMinutes.text.length > 0) {
                worklogAddBinding.etWeekendMinutes.text.toString().toInt()
            } else {
                0
            }
        } else {
            0
        } + if (worklogAddBinding.holidayMinutes.isEnabled) {
            if (worklogAddBinding.etHolidayMinutes.text.length > 0) {
                worklogAddBinding.etHolidayMinutes.text.toString().toInt()
            } else {
                0
            }
        } else {
            0
        })
        // Minutes over 60 carry into hours. For example, 45 + 30 = 75 adds 1 to the summed hours
        // and leaves 15 minutes.
        if (totalMinutes > 60) {
            worklogAddBinding.etTotalHours.setText(
                (validateHours() + (totalMinutes / 60)).toString(),
                TextView.BufferType.EDITABLE
            )
            worklogAddBinding.etTotalMinutes.setText(
                (totalMinutes % 60).toString(),
                TextView.BufferType.EDITABLE
            )
        } else {
            worklogAddBinding.etTotalHours.setText(
                validateHours().toString(),
                TextView.BufferType.EDITABLE
            )
            worklogAddBinding.etTotalMinutes.setText(
                totalMinutes.toString(),
                TextView.BufferType.EDITABLE
            )

        }
    }

    private fun setupTotalTime(editTextHours: TextInputEditText, editTextMinutes: TextInputEditText) {
        editTextHours.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            // This writes only the sum of enabled hour fields, with no carry from the minutes.
            override fun afterTextChanged(p0: Editable?) {
                worklogAddBinding.etTotalHours.setText(
                    validateHours().toString(),
                    TextView.BufferType.EDITABLE
                )
            }
        })
        editTextMinutes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // A disabled minute field does not trigger a recount.
                if (editTextMinutes.isEnabled) {
                    validateMinutes()
                }
            }
        })
    }

    private fun validateHours(): Int {
        var hourTotal = 0
        // An empty hour field is skipped before parsing, and a disabled one is skipped even when
        // filled.
        if (!worklogAddBinding.etOperationalHours.text.toString().equals("")) {
            if (worklogAddBinding.operationalHours.isEnabled)
                hourTotal += worklogAddBinding.etOperationalHours.text.toString().toInt()
        }
        if (!worklogAddBinding.etNonOperationalHours.text.toString().equals("")) {
            if (worklogAddBinding.nonOperationalHours.isEnabled)
                hourTotal += worklogAddBinding.etNonOperationalHours.text.toString().toInt()
        }
        if (!worklogAddBinding.etWeekendHours.text.toString().equals("")) {
            if (worklogAddBinding.weekendHours.isEnabled)
                hourTotal += worklogAddBinding.etWeekendHours.text.toString().toInt()
        }
        if (!worklogAddBinding.etHolidayHours.text.toString().equals("")) {
            if (worklogAddBinding.holidayHours.isEnabled)
                hourTotal += worklogAddBinding.etHolidayHours.text.toString().toInt()
        }
        return hourTotal
    }

    private fun onMinutesFocusChanges(minutes: View?, hasFocus: Boolean) {
        // Gaining focus, or losing it with an empty field, arms minFocus. The block below runs
        // only on a later loss of focus while the field holds text, and it then disarms the flag.
        if (!hasFocus && !worklogAddBinding.etMinutes.text.toString().equals("")) {
            if (minFocus) {
                // With no start date, check is forced true so getHoursMinutes runs at once.
                // Otherwise the first pass only sets check, and every later pass calls
                // getHoursMinutes because nothing shown here resets check.
                if (worklogAddBinding.etStartDate.text.toString().equals(""))
                    check = true
                if (check) {
                    var minutestoHr = 0L
                    if (!worklogAddBinding.etMinutes.text.toString().equals(""))
                        minutestoHr = worklogAddBinding.etMinutes.text.toString().toLong()
                    if (minutestoHr > 60) {
                        var minTime = 0L
                        var minHrs = 0L
                        if (!worklogAddBinding.etHours.text.toString().equals("")) {
                            // Clearing minHrCheck makes the next qualifying hours focus loss set
                            // the flag again instead of calling getHoursMinutes.
                            minHrCheck = false
                            minHrs = worklogAddBinding.etHours.text.toString().toLong()
                        }
                        minHrs += (minutestoHr / 60)
                        minTime = minutestoHr % 60
                    }
                    this.getHoursMinutes()
                } else {
                    check = true
                }
                minFocus = false
            }
        } else {
            minFocus = true
        }
    }

    private fun onHoursFocusChanges(hours: View?, hasFocus: Boolean) {
        // hrFocus is armed the same way as minFocus, on focus gain or when the field is empty.
        if (!hasFocus && !worklogAddBinding.etHours.text.toString().equals("")) {
            if (hrFocus) {
                // minHrCheck alternates, so getHoursMinutes runs on every second qualifying focus
                // loss unless the minutes handler clears the flag in between.
                if (minHrCheck) {
                    minHrCheck = false
                    this.getHoursMinutes()
                } else {
                    minHrCheck = true
                }
                hrFocus = false
            }
        } else {
            hrFocus = true
        }
    }
}
