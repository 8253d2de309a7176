/*
 * Drives the screen that adds a new time entry to a task or edits an existing one, reading the
 * task id and the entry id from the launching intent, where an empty entry id means add. Field
 * taps open bottom sheets and a date-time picker, which report back through the three callback
 * interfaces, wired in onAttachFragment. The view model holds the chosen ids, time totals and two
 * flags, isAddEditWorklog and isCalculateTimeTaken, and one observer of its API state routes each
 * state by those flags. For that reason each flag must be set before the request it labels starts.
 * Saving checks the mandatory fields and the date order, builds the input, and calls add or edit;
 * on success it returns result 100 and finishes.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddV3Binding
import com.calvodex.supportcenterplus.utils.Constants.Constant
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.addWorklogV3InputData
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel
import java.util.concurrent.TimeUnit

/**
 * Acts as the callback target for the technician sheet, the time entry type sheet and the
 * date-time picker, so picks made in those fragments land directly in this activity's fields and
 * view model.
 */
class WorklogAddActivityV3 : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    private lateinit var worklogAddBinding: ActivityWorklogAddV3Binding
    /**
     * Holds the entry id from the intent; an empty value selects add mode for the title, the
     * progress texts, the save call and the result extra.
     */
    private var worklogId = ""
    private lateinit var taskId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        worklogAddBinding = ActivityWorklogAddV3Binding.inflate(layoutInflater)
        setContentView(worklogAddBinding.root)
        // Both extras are required, because the !! throws here when either one is absent.
        taskId = intent.getStringExtra("task_id")!!
        worklogId = intent.getStringExtra("id")!!

        setupActionBar()
        setupTimeEntryType()
        setupTechnicianName()
        setupTimeDate()
        setupCheckBox()
        setupObservers()
        setupFab()

        // Details are fetched only in edit mode and only when the view model holds none yet. After
        // recreation, the retained view model's cached response refills the fields through the
        // observer instead of sending a second request.
        if (worklogId != "" && viewModel.worklogDetailsV3Response.value == null)
            viewModel.getWorklogV3Details(worklogId)
    }

    /**
     * Scoped to this activity through ViewModelProviders, so the flags, ids and totals survive
     * configuration changes while the views are rebuilt.
     */
    private val viewModel: WorklogViewmodel by lazy {
        ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
    }

    /**
     * Fragments restored by the fragment manager after recreation also pass through here, so
     * callbacks are re-attached on every attach rather than only when a sheet is created. The
     * current technician and type ids are handed over so the sheets can mark the present choice.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is TechnicianBottomSheetDismiss) {
            fragment.setCallback(this)
            fragment.setSelectedId(viewModel.currentTechnicianId)
        }
        if (fragment is DateTimePickerDialog) {
            fragment.setCallback(this)
        }
        if (fragment is WorklogTypeBottomSheet) {
            fragment.setCallback(this)
            fragment.setCurrentItem(viewModel.currentTimeEntryTypeId)
        }
    }

    private fun setupActionBar(){

        if (worklogId == "")
            worklogAddBinding.tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_add_details_toolbar, taskId)
        else
            worklogAddBinding.tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_edit_details_toolbar, taskId)

        worklogAddBinding.worklogAddIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupTimeEntryType() {
        worklogAddBinding.etTimeEntryType.setOnClickListener {
            val fragment =
                supportFragmentManager.findFragmentByTag("worklog_type_bottom_sheet")
            // The tag lookup stops a second copy of the sheet from opening while one is already
            // added, for example on a quick double tap.
            if (fragment == null || !fragment.isAdded)
                WorklogTypeBottomSheet().show(
                    supportFragmentManager,
                    "worklog_type_bottom_sheet"
                )
        }
    }

    private fun setupTechnicianName() {
        //It is mandatory field
        worklogAddBinding.technician.hint = getString(R.string.scp_mobile_general_support_rep) + " *"
        worklogAddBinding.etTechnician.setOnClickListener {
            val fragment =
                supportFragmentManager.findFragmentByTag("worklog_bottom_sheet")
            if (fragment == null || !fragment.isAdded)
                // Uses its own tag, distinct from the type sheet, so the duplicate check for one
                // sheet never blocks the other.
                TechnicianBottomSheetDismiss().show(
                    supportFragmentManager,
                    "worklog_bottom_sheet"
                )
        }
    }

    private fun setupTimeDate() {
        //It is mandatory field
        worklogAddBinding.startDate.hint = getString(R.string.scp_mobile_time_entry_start_time) + "*"
        worklogAddBinding.endDate.hint = getString(R.string.scp_mobile_time_entry_end_time) + "*"

        worklogAddBinding.etStartDate.setOnClickListener {
            // The start picker receives the current start text as its default, the end text as
            // max_date and a blank min_date, while the end picker mirrors this. The field's view
            // id travels as "filed_to_be_updated" and comes back in onDateTimeSelected to choose
            // which field to fill.
            val dialog = DateTimePickerDialog()
            val bundle = Bundle()
            bundle.putString(
                "default_time",
                worklogAddBinding.etStartDate.text.toString()
            )
            bundle.putInt(
                "filed_to_be_updated",
                worklogAddBinding.etStartDate.id
            )
            bundle.putString(
                "min_date",
                ""
            )
            bundle.putString(
                "max_date",
                worklogAddBinding.etEndDate.text.toString()
            )
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, dialog.tag)
        }

        worklogAddBinding.etEndDate.setOnClickListener {
            val dialog = DateTimePickerDialog()
            val bundle = Bundle()
            bundle.putString(
                "default_time",
                worklogAddBinding.etEndDate.text.toString()
            )
            bundle.putInt(
                "filed_to_be_updated",
                worklogAddBinding.etEndDate.id
            )
            bundle.putString(
                "min_date",
                worklogAddBinding.etStartDate.text.toString()
            )
            bundle.putString(
                "max_date",
                ""
            )
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    private fun setupCheckBox() {
        // Keeps the view model flag in step with the box; setupFab reads the box again before
        // saving anyway.
        worklogAddBinding.cbNonOpHours.setOnCheckedChangeListener { _, isChecked ->
            viewModel.nonOperationalHours = isChecked
        }
    }

    private fun setupObservers() {
        viewModel.worklogApiState.observe(this) {
            handleApiStatus(it)
        }

        // Fills the form from a fetched entry, which runs in edit mode or when a cached response
        // is replayed after recreation.
        viewModel.worklogDetailsV3Response.observe(this) {
            val worklogDetails = it.worklog

            worklogAddBinding.etTechnician.setText(worklogDetails.technician.name)
            val worklogType = worklogDetails.worklogType
            worklogAddBinding.etTimeEntryType.setText(worklogType?.name)
            // A missing entry type leaves the id empty; this id is what the type sheet preselects
            // and what the save sends.
            viewModel.currentTimeEntryTypeId = worklogType?.id.orEmpty()
            worklogAddBinding.etStartDate.setText(worklogDetails.startTime.displayValue)
            worklogAddBinding.etEndDate.setText(worklogDetails.endTime.displayValue)

            viewModel.totalTimeSpent = worklogDetails.totalTimeSpent
            // Hours are taken from the first space-separated word and minutes from the third, so a
            // value like "2 h 30 m" yields 2 and 30. A value with fewer than three words throws
            // here.
            val list = viewModel.totalTimeSpent.split(" ")
            viewModel.totalHours = list[0].toInt()
            viewModel.totalMinutes = list[2].toInt()
            worklogAddBinding.etHours.setText(viewModel.totalHours.toString())
            worklogAddBinding.etMinutes.setText(viewModel.totalMinutes.toString())

            worklogAddBinding.cbNonOpHours.isChecked = worklogDetails.incNonOperationalHours
            worklogAddBinding.etOtherCharges.setText(worklogDetails.otherCharge)
            worklogAddBinding.etDescription.setText(worklogDetails.description)
        }
    }

    /**
     * Branches on which request the state belongs to: a save when isAddEditWorklog is set, a
     * duration lookup when isCalculateTimeTaken is set, and otherwise the initial details load.
     */
    private fun handleApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                // Any earlier dialog is hidden before the new one is shown, so only one progress
                // dialog is on screen at a time.
                if (viewModel.isAddEditWorklog) {
                    hideProgress()
                    if (worklogId == "")
                        showProgress(getString(R.string.scp_mobile_time_entry_adding_time_entry))
                    else
                        showProgress(getString(R.string.scp_mobile_time_entry_updating_time_entry))
                } else if (viewModel.isCalculateTimeTaken) {
                    hideProgress()
                    showProgress(getString(R.string.scp_mobile_general_please_wait))
                } else {
                    // The details load swaps the whole form for the loading layout instead of
                    // showing a dialog.
                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.GONE
                }
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                // Both flags are cleared so that the next state, such as a later details load, is
                // not routed as a save or a duration lookup. Two specific server messages open the
                // logout dialog; any other message is shown as an error while the form stays
                // editable.
                if (viewModel.isAddEditWorklog || viewModel.isCalculateTimeTaken) {
                    viewModel.isAddEditWorklog = false
                    viewModel.isCalculateTimeTaken = false
                    hideProgress()
                    if (
                        paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        paginationNetworkState.message == "Roles for the current user had changed. Login again."
                    )
                        logoutDialog(paginationNetworkState.message)
                    else
                        showError(paginationNetworkState.message, false, paginationNetworkState.imageRes)
                } else {
                    // A failed details load replaces the form with the full-screen message and its
                    // icon, and the two session messages also trigger logout here.
                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.GONE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                    worklogAddBinding.worklogAddLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
                    if (
                        paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        paginationNetworkState.message == "Roles for the current user had changed. Login again."
                    )
                        logoutDialog(paginationNetworkState.message)
                }
            }
            else -> {
                // The else branch covers every status other than RUNNING, FAILED, EMPTY and
                // NO_NETWORK, treating each as completion of the flagged request.
                if (viewModel.isAddEditWorklog)
                    addEditWorklog()
                else if (viewModel.isCalculateTimeTaken) {
                    viewModel.isCalculateTimeTaken = false
                    // Parses the view model's totalTimeSpent the same way the details observer
                    // does, so the hour and minute boxes show the duration computed for the chosen
                    // dates.
                    val list = viewModel.totalTimeSpent.split(" ")
                    viewModel.totalHours = list[0].toInt()
                    viewModel.totalMinutes = list[2].toInt()
                    worklogAddBinding.etHours.setText(viewModel.totalHours.toString())
                    worklogAddBinding.etMinutes.setText(viewModel.totalMinutes.toString())
                    hideProgress()
                } else {
                    // Only this path reveals the save button, after the details have loaded.
                    worklogAddBinding.layoutAddWorklog.visibility = View.VISIBLE
                    worklogAddBinding.fabDone.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.GONE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.GONE
                }

            }
        }
    }

    private fun addEditWorklog() {
        hideProgress()
        // The flag is cleared before the response is read, so a repeated state cannot run the save
        // handling twice.
        viewModel.isAddEditWorklog = false
        val worklogAddResponse = viewModel.taskWorklogAddResponse

        // Success is matched ignoring case. On success the caller gets result code 100 with either
        // "worklog_added" or "worklog_edited" set to true; otherwise the first server message is
        // toasted and the form stays open.
        if (worklogAddResponse.responseStatus.status.equals("Success", true)) {
            val intent = Intent()
            if (worklogId == "") {
                intent.putExtra("worklog_added", true)
                showToast(getString(R.string.scp_mobile_time_entry_added_success), 1)
            } else {
                intent.putExtra("worklog_edited", true)
                showToast(getString(R.string.scp_mobile_time_entry_updated_success), 1)
            }
            setResult(100, intent)
            finish()
        } else
            showToast(worklogAddResponse.responseStatus.messages[0].message, 1)
    }


    private fun setupFab() {
        worklogAddBinding.fabDone.setOnClickListener {
            // Technician, start and end are the fields marked with an asterisk; type, hours,
            // minutes, charges and description may be empty.
            if (worklogAddBinding.etTechnician.text.toString() == "" ||
                worklogAddBinding.etStartDate.text.toString() == "" ||
                worklogAddBinding.etEndDate.text.toString() == "")
                showToast(getString(R.string.scp_mobile_general_fill_mandatory_fields), 1)
            else {
                //Have to check start time is lesser than end time
                val startDate: Long
                val endDate: Long
                // Both texts are parsed with Constant.dateTimeFormat, the format the picker is
                // expected to produce, and the !! throws if the result is null.
                startDate = Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())!!.time
                endDate = Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())!!.time
                // Equal start and end times pass this check; only an end strictly before the start
                // shows the blocking error dialog.
                if (endDate < startDate) {
                    val builder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
                        .setTitle(getString(R.string.scp_mobile_time_entry_error))
                        .setMessage(getString(R.string.scp_mobile_time_entry_start_date_greater_error))
                        .setPositiveButton(getString(R.string.scp_mobile_general_ok)){ dialog, _ ->
                            dialog.dismiss()
                        }
                    val dialog: AlertDialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {

                    // The technician's display text is what gets sent, not
                    // viewModel.currentTechnicianId.
                    val technician = worklogAddBinding.etTechnician.text.toString()
                    val description = worklogAddBinding.etDescription.text.toString()
                    viewModel.otherCharge = worklogAddBinding.etOtherCharges.text.toString()
                    viewModel.nonOperationalHours = worklogAddBinding.cbNonOpHours.isChecked

                    // An empty or non-numeric hours or minutes field counts as zero. The
                    // stored minutes become the total, for example 2 h and 30 min gives 150 min
                    // and then 9,000,000 ms.
                    viewModel.totalHours = worklogAddBinding.etHours.text.toString().toIntOrNull() ?: 0
                    viewModel.totalMinutes = worklogAddBinding.etMinutes.text.toString().toIntOrNull() ?: 0
                    viewModel.totalMinutes =
                        viewModel.totalMinutes + TimeUnit.HOURS.toMinutes(
                            viewModel.totalHours.toLong()
                        ).toInt()
                    viewModel.totalTimeSpentMillis =
                        TimeUnit.MINUTES.toMillis(
                            viewModel.totalMinutes.toLong()
                        ).toString()

                    // Start and end go out as epoch milliseconds in string form, matching
                    // calculateTimeTaken, and the duration goes out as milliseconds.
                    val inputData =  addWorklogV3InputData(
                        taskId,
                        technician,
                        viewModel.currentTimeEntryTypeId,
                        startDate.toString(),
                        endDate.toString(),
                        description,
                        viewModel.otherCharge,
                        viewModel.nonOperationalHours,
                        viewModel.totalTimeSpentMillis
                    )
                    // Set before the request so the API state observer sends its progress and
                    // result to the save handling.
                    viewModel.isAddEditWorklog = true
                    if (worklogId == "")
                        viewModel.addV3Worklog(inputData)
                    else
                        viewModel.editV3Worklog(worklogId, inputData)

                }
            }
        }
    }

    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
        // Choosing either end recalculates the duration only once the other field already has
        // text, so the first pick alone sends no request.
        if (fieldToBeUpdated == worklogAddBinding.etStartDate.id) {
            worklogAddBinding.etStartDate.setText(dateTime)
            if (worklogAddBinding.etEndDate.text.toString().isNotBlank())
                calculateTimeTaken()
        } else if (fieldToBeUpdated == worklogAddBinding.etEndDate.id) {
            worklogAddBinding.etEndDate.setText(dateTime)
            if (worklogAddBinding.etStartDate.text.toString().isNotBlank())
                calculateTimeTaken()
        }
    }

    /**
     * This overload, which passes milliseconds and a string tag, goes unused here because fields
     * are matched by view id in the other overload.
     */
    override fun onDateTimeSelected(dateTime: String, timeInMillis: Long, tagToBeUpdated: String) {
        //DateTimePickerInterface
        //No use for this
    }

    /**
     * Sends both dates as epoch milliseconds. The flag makes handleApiStatus treat the result as a
     * duration and parse viewModel.totalTimeSpent into the hour and minute boxes, replacing any
     * manual entry.
     */
    private fun calculateTimeTaken() {
        //have to send input data of milliseconds seconds conversion
        val startDate = Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())!!.time
        val endDate = Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())!!.time
        viewModel.isCalculateTimeTaken = true
        viewModel.getWorklogTimeTaken(taskId, startDate.toString(), endDate.toString())

    }

    override fun onTechnicianItemClicked(technician: TechnicianListResponse.Technician) {
        worklogAddBinding.etTechnician.setText(technician.name)
        // Stores the id so the technician sheet can preselect it the next time it is attached.
        viewModel.currentTechnicianId = technician.id
    }

    override fun onWorklogTypeClickedDismiss(timeEntryType: Pair<String, String>) {
        // The pair's first value is the type id that is kept and sent, and the second is the name
        // that is shown.
        worklogAddBinding.etTimeEntryType.setText(timeEntryType.second)
        viewModel.currentTimeEntryTypeId = timeEntryType.first
    }
}
