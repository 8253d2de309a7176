/*
 * Shows a dialog fragment where the user picks a date and a time on two tabs, and returns the
 * choice as formatted text through IDateTimePickerInterface. onCreate reads the arguments: a
 * default time, a target given either as an Int field id or as a String tag, and an optional min
 * or max bound. onViewCreated seeds the shared Calendar from the default time and then wires both
 * pickers. Each picker writes into that Calendar and refreshes the preview text. The update button
 * checks the bound, hands the result to the callback and dismisses, so setCallback must be called
 * before the user presses it.
 */
package com.calvodex.supportcenterplus.utils

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast
import com.google.android.material.tabs.TabLayout
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutDateTimePickerBinding
import com.calvodex.supportcenterplus.utils.Constants.Constant
import java.util.Calendar

class DateTimePickerDialog: BaseDialogFragment() {

  private var _layoutDateTimePickerBinding :LayoutDateTimePickerBinding? =null
  /**
   * Non-null accessor, usable only between onCreateView and onDestroyView, while the backing field
   * is set.
   */
  private val layoutDateTimePickerBinding get() = _layoutDateTimePickerBinding!!

  /**
   * Lateinit, so pressing update before setCallback throws.
   */
  private lateinit var iDateTimePickerInterface: IDateTimePickerInterface

  private var tagToBeUpdated :String? =null
  /**
   * -1 means no Int id was passed, which sends updateTime down the tag path.
   */
  private  var fieldToBeUpdated =-1

  private lateinit var minDate:String
  private lateinit var maxDate:String

  private lateinit var defaultTime:String
  /**
   * One calendar shared by both pickers and the update button; it starts at the current time
   * unless default_time parses.
   */
  private val cal: Calendar = Calendar.getInstance()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (arguments != null) {
      // toString turns a missing value into the text "null", which is why the later checks compare
      // against both "" and "null".
      defaultTime = requireArguments().getString("default_time").toString()
      // The same key may hold an Int or a String, and its type decides which target is set.
      if (requireArguments().get("filed_to_be_updated") is Int)
        fieldToBeUpdated = requireArguments().getInt("filed_to_be_updated")
      else
        tagToBeUpdated = requireArguments().getString("filed_to_be_updated")
      minDate = requireArguments().getString("min_date").toString()
      maxDate = requireArguments().getString("max_date").toString()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _layoutDateTimePickerBinding = LayoutDateTimePickerBinding.inflate(inflater, container, false)
    return layoutDateTimePickerBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupTabListener()
    if (defaultTime != "" && defaultTime != "null") {
      try {
        val date = Constant.dateTimeFormat.parse(defaultTime)
        cal.time = date!! // set default time
      } catch (e: Exception) {
        Toast.makeText(
          context,
          getString(R.string.scp_mobile_general_date_not_parsed),
          Toast.LENGTH_LONG
        ).show()
      }
    }

    // The pickers are set up after cal is seeded, so they open at the default time.
    setupDateListener()
    setupTimeListener()
    okButtonListener()
  }

  private fun setupTabListener(){
    layoutDateTimePickerBinding.tbDateTime.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab) {
          // Tab 0 shows the flipper's first child; any other tab shows the second.
          if(tab.position==0)
            layoutDateTimePickerBinding.viewFlipper.displayedChild =0
          else
            layoutDateTimePickerBinding.viewFlipper.displayedChild =1
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    })
  }

  private fun setupDateListener(){
    val listener = DatePicker.OnDateChangedListener { _, mYear, mMonth, mDay ->
      cal[Calendar.YEAR] = mYear
      cal[Calendar.MONTH] = mMonth
      cal[Calendar.DATE] = mDay
      layoutDateTimePickerBinding.textViewShowDate.text = Constant.dateTimeFormat.format(cal.time)!!
    }
    // init sets the starting date and registers the listener at once; months are zero-based in
    // both DatePicker and Calendar, so no conversion is needed.
    layoutDateTimePickerBinding.datePicker.init(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], listener) //add listener
  }

  private fun setupTimeListener(){
    // hour and minute exist from API 23; older versions use currentHour and currentMinute.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      layoutDateTimePickerBinding.timePicker.hour = cal[Calendar.HOUR_OF_DAY]
      layoutDateTimePickerBinding.timePicker.minute = cal[Calendar.MINUTE]
    } else {
      layoutDateTimePickerBinding.timePicker.currentHour = cal[Calendar.HOUR_OF_DAY]
      layoutDateTimePickerBinding.timePicker.currentMinute = cal[Calendar.MINUTE]
    }
    layoutDateTimePickerBinding.timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
      cal[Calendar.HOUR_OF_DAY] = hourOfDay
      cal[Calendar.MINUTE] = minute
      layoutDateTimePickerBinding.textViewShowDate.text = Constant.dateTimeFormat.format(cal.time)!!
    }
    // Fills the preview before any picker change.
    layoutDateTimePickerBinding.textViewShowDate.text=Constant.dateTimeFormat.format(cal.time)!!
  }

  private fun okButtonListener(){
    layoutDateTimePickerBinding.btnUpdate.setOnClickListener {
      // When min_date is present, max_date is not checked at all.
      if(minDate!="" && minDate!="null"){
        val date = Constant.dateTimeFormat.parse(minDate)
        // Equal times are rejected too: with min 10:00, a choice of 10:00 fails and 10:01 passes.
        if( cal.time <= date!!){
          Toast.makeText(context,requireContext().getString(R.string.scp_mobile_time_entry_end_date_lesser_error),Toast.LENGTH_SHORT).show()
          return@setOnClickListener
        }
        updateTime(cal)
      }
      else if(maxDate!="" && maxDate!="null"){
        val date = Constant.dateTimeFormat.parse(maxDate)
        // The choice must be strictly earlier than max_date.
        if( cal.time >= date!!){
          Toast.makeText(context,requireContext().getString(R.string.scp_mobile_time_entry_start_date_greater_error),Toast.LENGTH_SHORT).show()
          return@setOnClickListener
        }
        updateTime(cal)
      }
      else
        updateTime(cal)
    }
  }

  private fun updateTime(cal:Calendar){
    // The Int path passes the text and the id; the tag path also passes epoch milliseconds and
    // needs a non-null tag.
    if(fieldToBeUpdated!=-1) {
      val timeFormatted = Constant.dateTimeFormat.format(cal.time)!!
      iDateTimePickerInterface.onDateTimeSelected(timeFormatted,fieldToBeUpdated)
    }
    else {
      val timeFormatted = Constant.dateTimeFormat.format(cal.time)!!
      val time = cal.timeInMillis
      iDateTimePickerInterface.onDateTimeSelected(timeFormatted,time,tagToBeUpdated!!)
    }
    dismissDialog()
  }

  fun setCallback(iDateTimePickerInterface: IDateTimePickerInterface){
    this.iDateTimePickerInterface = iDateTimePickerInterface
  }

  private fun dismissDialog(){
    // getDialog returns null when the fragment is not shown as a dialog, and dismiss is then
    // skipped.
    val dialog: Dialog? = this.getDialog()
    dialog?.dismiss()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so the destroyed view is not kept alive by the fragment.
    _layoutDateTimePickerBinding = null
  }
}
