/*
 * Shows a dialog with a date page and a time page on two tabs, where both pickers edit one shared
 * Calendar. The chosen moment is returned in epoch milliseconds through a callback, together with
 * a field key. Callers build the dialog with newInstance, which places the key and bounds in the
 * arguments bundle that onCreate reads back. setDateTimeCallback must be called before the user
 * presses update; otherwise the dialog still closes but nothing is reported. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.LayoutDateTimePickerBinding

import java.util.Calendar
import java.util.Date

class DateTimePickerDialog : BaseDialogFragment() {
    /**
     * Not kept in the arguments bundle; it is set only through setDateTimeCallback.
     */
    private var selectedDateTimeCallback: ((key: String, time: Long) -> Unit)? = null
    /**
     * Returned with the time so that one callback can tell which field the value belongs to.
     */
    private var propertyKey: String = ""
    /**
     * For defaultTime, minDate and maxDate, zero means unset: no preset time, no lower bound and
     * no upper bound.
     */
    private var defaultTime: Long = 0
    private var minDate: Long = 0
    private var maxDate: Long = 0
    /**
     * Controls only whether the date picker blocks days before minDate; the minDate check on
     * update runs whether this is set or not.
     */
    private var disablePastDate: Boolean = false

    fun setDateTimeCallback(callback: (key: String, time: Long) -> Unit) {
        this.selectedDateTimeCallback = callback
    }

    companion object {
        val TAG = "javaClass"
        const val DEFAULT_TIME = "default_time"
        const val MAX_DATE = "max_date"
        const val MIN_DATE = "min_date"
        const val DISABLE_PAST_DATE = "disable_past_date"


        fun newInstance(
            fieldKey: String,
            defaultTime: Long = 0,
            maxDate: Long = 0,
            minDate: Long = 0,
            disablePastDate: Boolean = false
        ): DateTimePickerDialog {
            val args = Bundle()
            // This "field_key" literal must match the one read in onCreate, because no shared
            // constant ties them together.
            args.putString("field_key", fieldKey)
            args.putLong(DEFAULT_TIME, defaultTime)
            args.putLong(MAX_DATE, maxDate)
            args.putLong(MIN_DATE, minDate)
            args.putBoolean(DISABLE_PAST_DATE, disablePastDate)
            val fragment = DateTimePickerDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closing the dialog with back or an outside touch dismisses it without calling the
        // callback.
        this.isCancelable = true
        arguments?.let {
            propertyKey = it.getString("field_key", "")
            defaultTime = it.getLong(DEFAULT_TIME, 0)
            disablePastDate = it.getBoolean(DISABLE_PAST_DATE)
            minDate = it.getLong(MIN_DATE, 0L)
            maxDate = it.getLong(MAX_DATE, 0L)
        }
    }

    private var _binding: LayoutDateTimePickerBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LayoutDateTimePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbDateTime.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 shows the date page, and any other tab shows the time page.
                if (tab!!.position == 0) {
                    binding.viewFlipper.displayedChild = 0
                } else
                    binding.viewFlipper.displayedChild = 1
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        // Starts at the current time unless defaultTime is set. The date picker, time picker and
        // preview text all read and write this one instance.
        val cal = Calendar.getInstance()
        if (defaultTime != 0L) {
            cal.timeInMillis = defaultTime
        }
        // Calendar months and DatePicker months both count from 0, so January (0) passes through
        // unchanged in both directions.
        binding.datePicker.init(
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ) { _, year, monthOfYear, dayOfMonth ->
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            binding.textViewShowDate.text = DateUtil.getDateAndTimeFormat().format(cal.time)
        }

        if (disablePastDate) {
            // The picker's lower limit is taken from minDate, not from the current time.
            binding.datePicker.minDate = minDate
        }
        // The hour is set from HOUR_OF_DAY, so it is in 24-hour form, for example 15 for 3 PM.
        binding.timePicker.currentHour = cal.get(Calendar.HOUR_OF_DAY)
        binding.timePicker.currentMinute = cal.get(Calendar.MINUTE)
        binding.timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            cal[Calendar.HOUR_OF_DAY] = hourOfDay
            cal[Calendar.MINUTE] = minute
            binding.textViewShowDate.text = DateUtil.getDateAndTimeFormat().format(cal.time)
        }
        // Shows the starting value right away, because the listeners above run only when the user
        // changes a picker.
        binding.textViewShowDate.text = DateUtil.getDateAndTimeFormat().format(cal.time)
        binding.btnUpdate.setOnClickListener {
            // When minDate is set, maxDate is ignored. Both bounds exclude their limit: with
            // minDate 1000, a choice of 1000 is rejected and 1001 is accepted. The seconds and
            // milliseconds that cal started with are kept, since the pickers only set year through
            // minute.
            if (minDate != 0L) {
                var date1 = Date(minDate)
                if (cal.time <= date1) {
                    showToast(getString(R.string.please_select_valid_date))
                } else {
                    updateTime(cal)
                }
            } else if (maxDate != 0L) {
                var date1 = Date(maxDate)
                if (cal.time >= date1) {
                    showToast(getString(R.string.please_select_valid_date))
                } else {
                    updateTime(cal)
                }
            } else {
                updateTime(cal)
            }
        }

    }

    private fun updateTime(cal: Calendar) {
        // The callback runs before the dialog is dismissed, so the receiver gets the value while
        // the dialog is still showing.
        selectedDateTimeCallback?.invoke(propertyKey, cal.timeInMillis)
        dismissDialog()
    }

    fun dismissDialog() {
        // Does nothing when no dialog is attached.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment does not hold them after the view is destroyed.
        _binding = null
    }
}
