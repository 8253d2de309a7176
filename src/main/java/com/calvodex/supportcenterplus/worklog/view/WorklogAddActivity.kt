/*
 * Runs a form for adding a new worklog to a request or editing an existing one, chosen by whether
 * the "id" extra is empty. onCreate wires the views, then asks WorklogViewmodel for either the
 * contract defaults or the saved worklog. LiveData observers fill the form, pick the visible time
 * fields through setupUI from the contract type and billable flag, and only then attach the text
 * and focus watchers. Those watchers keep hours, minutes, start date and end date consistent and
 * sum the per-category fields into totals. The done button validates the form, builds input data
 * per contract type and sends it, and handleApiStatus follows both the first load and the save
 * through isAddEditWorklog.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.addWorklogInputData
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogNewResponse
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Adds a worklog and receives picks from the date-time picker, the technician sheet and the
 * worklog-type sheet.
 *
 * Activity for adding a worklog entry: hours and minutes fields with their
 * focus and text listeners, the operational and billable checkboxes, and
 * the total-hours calculation.
 */
// Validates the operational, non-operational, weekend and holiday minutes, and
// derives the start and end dates and the hours and minutes shown on screen.
class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked, WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    /**
     * Assigned in onCreate before any setup call; every other method reaches the views through it,
     * so none of them may run before onCreate inflates it.
     */
    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    /**
     * Obtained lazily from ViewModelProviders, so the same instance survives configuration
     * changes; it holds the API state, both responses, the save flag and the current technician
     * and time entry type ids.
     */
    private val viewModel: WorklogViewmodel by lazy {
        ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
    }
    /**
     * One Calendar is shared by the observers and the date derivations; each use sets timeInMillis
     * first, so no earlier value leaks into a later format.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Request the worklog belongs to; read from the "request_id" extra and used in the title and
     * in every load, add and edit call.
     */
    private lateinit var requestId: String
    /**
     * An empty string marks a new worklog; any other value is treated as editing an existing one.
     * An empty string means add mode, which selects the title, progress text and result extra.
     */
    private var worklogId = ""
    /**
     * Contract plan type from the loaded response. setupUI, setEditDetailsHoursMins and the submit
     * all branch on exact strings such as "charge per hour"; for any other value setupUI changes
     * nothing and the submit sends empty work hours.
     */
    var worklogContract = ""
    /**
     * Contract status: "inactive" forces billable to "false" for a new worklog, and only "active"
     * lets the weekend and holiday rows appear.
     */
    var contractStatus = "active"

    /**
     * Contract id sent with the input data; a null id in the response becomes an empty string.
     */
    private var contractId = ""
    /**
     * Billable flag as the string "true" or "false" taken from the response; the submit reads the
     * checkbox instead of this field.
     */
    private var billable = "true"
    /**
     * "-1" is the marker for a loaded worklog without a cost; only another value makes the edit
     * form show a total cost.
     */
    private var worklogCost = "-1"

    /**
     * Set only by the new-worklog observer; reading it before that response arrives throws, as for
     * any unassigned lateinit.
     */
    lateinit var worklogNewResponse: WorklogNewResponse
    /**
     * Called by the technician sheet. The name goes into the field that the submit sends, and the
     * id is kept in the ViewModel so onAttachFragment can mark it as selected when the sheet is
     * shown again.
     */
    override fun onTechnicianItemClicked(worklogTechnician: TechnicianListResponse.Technician) {
        worklogAddBinding.etTechnician.setText(worklogTechnician.name)
        viewModel.currentTechnicianId = worklogTechnician.id
    }

    /**
     * Focus flags. Each is set when its field gains focus or loses it while empty, and cleared
     * after a recalculation on focus loss, so only leaving a field that was focused and holds text
     * recomputes the dates.
     */
    var hrFocus = false
    var minFocus = false

    /**
     * The pair carries the type id first and its display text second; the text fills the field the
     * submit reads, and the id is remembered so the sheet can show it as the current item.
     */
    override fun onWorklogTypeClickedDismiss(timeEntryType: Pair<String, String>) {
        worklogAddBinding.etTimeEntryType.setText(timeEntryType.second)
        viewModel.currentTimeEntryTypeId = timeEntryType.first
    }

    /**
     * The picker reports the view id it was opened for; an id matching neither date field is
     * ignored. Once the watchers are attached, setting the text here recomputes hours and minutes.
     */
    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
        if (fieldToBeUpdated == worklogAddBinding.etStartDate.id) worklogAddBinding.etStartDate.setText(dateTime)
        else if (fieldToBeUpdated == worklogAddBinding.etEndDate.id) worklogAddBinding.etEndDate.setText(dateTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before any setup call, because each setup method registers
        // listeners on views of this binding.
        worklogAddBinding = ActivityWorklogAddBinding.inflate(layoutInflater)
        setContentView(worklogAddBinding.root)
        // Both extras are required, and a missing one throws here. An empty "id" selects add mode
        // for the title, the progress text, the API call and the result extra.
        requestId = intent.getStringExtra("request_id")!!
        worklogId = intent.getStringExtra("id")!!

        // setupActionBar runs after the extras are read, because its title depends on worklogId
        // and requestId.
        setupActionBar()
        setupTechnicianName()
        setupTimeEntryType()
        setupTimeDate()
        setupCheckBox()
        // Observers are registered before the load starts, and LiveData delivers its latest value
        // on registration, so after a configuration change the form is refilled from the retained
        // ViewModel without a new request.
        setupObservers()
        setupFab()

        // An empty worklog id means a new worklog; otherwise an existing one is edited
        if (viewModel.worklogApiState.value == null) {
            // The load runs only while the API state is still empty, which keeps a recreated
            // activity from fetching again.
            if (worklogId == "")
                viewModel.getWorklogContract(requestId)
            else viewModel.getWorklogDetails(requestId, worklogId)
        }

    }

    /**
     * Guard for the end-date watcher. While false, the next end-date change only resets it to true
     * and skips the recalculation. The watcher clears it before recalculating, and
     * setHoursMinutesOnDisplay and the minutes focus handler set it back.
     */
    var check = true
    /**
     * Guard for the hours focus handler: a focus loss while it is false only flips it to true. It
     * is cleared whenever hours are written from the dates, and set again after a date is derived
     * from hours.
     */
    var minHrCheck = true
    private fun setupObservers() {

        // One state stream serves both the first load and the save; handleApiStatus tells them
        // apart by isAddEditWorklog.
        viewModel.worklogApiState.observe(this) {
            handleApiStatus(it)
        }
        viewModel.worklogNewResponse.observe(this) {
            worklogNewResponse = it
            // The response is read at fixed positions: contract details from details[0], the
            // suggested start from details[3] and default values from details[6]. A position
            // missing from the response throws.
            contractId = worklogNewResponse.operation.details[0]
                .contractdetails[0].contractid ?: ""
            worklogContract = worklogNewResponse.operation.details[0]
                .contractdetails[0].plantype
            contractStatus = worklogNewResponse.operation.details[0]
                .contractdetails[0].contractstatus
            // An inactive contract is never billable; otherwise fall back to the default value
            billable = if (contractStatus == "inactive" ) "false"
            else worklogNewResponse.operation.details[0]
                .contractdetails[0].billable ?: worklogNewResponse.operation.details[6]
                .defaultValues[0].billable
            // Setting isChecked fires the billable listener when the state changes, and that
            // listener also calls setupUI. worklogContract is assigned above, so that call and the
            // next one see the same contract.
            worklogAddBinding.cbBillable.isChecked = billable == "true"
            setupUI(worklogContract, billable)
            // A new worklog's end time defaults to now. The start is filled only when the
            // response's startTime is non-empty, and it must parse as a Long of epoch
            // milliseconds.
            calendar.timeInMillis = Date().time
            worklogAddBinding.etEndDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            if (worklogNewResponse.operation.details[3]
                    .startendtime[0].startTime != "") {
                calendar.timeInMillis = worklogNewResponse.operation.details[3]
                    .startendtime[0].startTime.toLong()
                worklogAddBinding.etStartDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            }
            // Watchers are attached only after the dates are filled, so the setText calls above do
            // not trigger any recalculation.
            setupTextObservers()
        }

        viewModel.worklogDetailsResponse.observe(this) {
            // worklogCost must be set before setEditDetailsHoursMins runs below, because that
            // method's default branch reads it to decide whether to show the cost.
            worklogCost = it.operation.details[0].cost ?: "-1"
            contractId = it.operation.details[0].contractid ?: ""
            // For an existing worklog the contract is read from details[6], while the worklog's
            // own fields come from details[0].
            worklogContract = it.operation.details[6].contractdetails[0].plantype
            contractStatus = it.operation.details[6].contractdetails[0].contractstatus
            billable = it.operation.details[0].billable
            worklogAddBinding.cbBillable.isChecked = billable == "true"
            setupUI(worklogContract, billable)
            // Start and end are epoch-millisecond strings, formatted through the shared calendar
            // one after the other.
            calendar.timeInMillis = it.operation.details[0].endtime.toLong()
            worklogAddBinding.etEndDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            calendar.timeInMillis = it.operation.details[0].starttime.toLong()
            worklogAddBinding.etStartDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            worklogAddBinding.etTechnician.setText(it.operation.details[0].technician)
            worklogAddBinding.etTimeEntryType.setText(it.operation.details[0].worklogtype ?: "")
            worklogAddBinding.etDescription.setText(it.operation.details[0].description ?: "")
            // Hour fields are filled before the watchers are attached, so loading them does not
            // rewrite the dates or the totals.
            setEditDetailsHoursMins(it)
            // This is false only for a "charge per hour" contract whose billable is "false" in any
            // case. For that case setEditDetailsHoursMins has already attached the watchers in its
            // non-billable branch, so they are not added twice.
            if (worklogContract != "charge per hour" || billable == "true" || billable.lowercase() != "false") {
                setupTextObservers()
            }
        }
    }

    /**
     * Fills the time fields of the form from an existing worklog, depending on the contract type.
     */
    private fun setEditDetailsHoursMins(worklogDetailsResponse: WorklogDetailsResponse) {
        // Chooses the fields by contract type. A billable per-hour worklog fills the four category
        // rows and the totals; a non-billable per-hour worklog and the other types fill the plain
        // hours and minutes.
        when (worklogContract) {
            "fixed charge" -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)

            }

            "charge per request" -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)

            }

            "charge per hour" -> {
                // Tests the billable field loaded from the worklog, not the checkbox, so when
                // setupUI calls this after a toggle, the refilled fields still follow the saved
                // state.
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
                    // The totals take the worklog's overall work hours and minutes as stored, not
                    // a sum computed from the rows.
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
                    // Watchers are attached here for non-billable per-hour worklogs, which is why
                    // the details observer skips its own call in that case.
                    setupTextObservers()
                }

            }

            else -> {
                // setting hours mins
                worklogAddBinding.etHours.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workhours)
                worklogAddBinding.etMinutes.setText((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).workminutes)
                // The cost is shown only when worklogCost is not the "-1" marker, meaning the
                // loaded worklog had a cost; it is written as BigDecimal's text.
                if (worklogCost!="-1"){
                    worklogAddBinding.etTotalCost.setText(
                        BigDecimal((worklogDetailsResponse.operation.details[0] as WorklogDetailsResponse.Operation.Detail).cost).toString()
                    )
                }

            }
        }

    }

    // Works out which worklog input fields and totals are shown or hidden
    // for a given contract type and billable state.
    private fun setupUI(worklogContract: String, billable: String) {
        // Each branch sets the visibility of every group it handles, so switching contract type or
        // billable state leaves no row from the earlier state showing. An unlisted contract type,
        // or a per-hour billable that is neither "true" nor "false", leaves visibility unchanged.
        when (worklogContract) {
            "none" -> {
                // "none" is the only type that shows the total cost field, together with the plain
                // hours and minutes.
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
                worklogAddBinding.totalCost.visibility = View.VISIBLE
            }

            "charge per request" -> {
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
                // billable comes either from the response or, through the checkbox listener, as
                // the checkbox state, so it is compared in lower case.
                when (billable.lowercase()) {
                    "true" -> {
                        worklogAddBinding.timeTaken.visibility = View.GONE
                        worklogAddBinding.hours.visibility = View.GONE
                        worklogAddBinding.minutes.visibility = View.GONE
                        worklogAddBinding.cbBillable.visibility = View.VISIBLE
                        // Setting the checkbox here fires its listener only when the state
                        // changes, so a call that came from that listener does not loop.
                        worklogAddBinding.cbBillable.isChecked = true
                        worklogAddBinding.layoutOperationalHours.visibility = View.VISIBLE
                        worklogAddBinding.layoutNonOperationalHours.visibility = View.VISIBLE
                        worklogAddBinding.cbOpHours.visibility = View.VISIBLE
                        worklogAddBinding.cbNonOpHours.visibility = View.VISIBLE
                        // Add mode reads the contract's billable flag and edit mode the worklog's.
                        // The LiveData must already hold the response, as it does when this runs
                        // from an observer or from a later toggle.
                        val billableScv =
                            if (worklogId == "") viewModel.worklogNewResponse.value!!.operation.details[0].contractdetails[0].billable else viewModel.worklogDetailsResponse.value!!.operation.details[0].billable
                        // The checkbox was checked just above, so this holds whenever the contract
                        // is active.
                        if (contractStatus == "active" && (billableScv == "true" || worklogAddBinding.cbBillable.isChecked)) {
                            worklogAddBinding.layoutWeekendHours.visibility = View.VISIBLE
                            worklogAddBinding.layoutHolidayHours.visibility = View.VISIBLE
                            worklogAddBinding.cbWeekendHours.visibility = View.VISIBLE
                            worklogAddBinding.cbHolidayHours.visibility = View.VISIBLE

                            // In edit mode the saved hours are written back into the rows just
                            // made visible.
                            if (worklogId != "") {
                                setEditDetailsHoursMins(viewModel.worklogDetailsResponse.value!!)
                            }
                        } else {
                            worklogAddBinding.layoutWeekendHours.visibility = View.GONE
                            worklogAddBinding.layoutHolidayHours.visibility = View.GONE
                            worklogAddBinding.cbWeekendHours.visibility = View.GONE
                            worklogAddBinding.cbHolidayHours.visibility = View.GONE
                        }
                        worklogAddBinding.totalTime.visibility = View.VISIBLE
                        worklogAddBinding.totalHours.visibility = View.VISIBLE
                        worklogAddBinding.totalMinutes.visibility = View.VISIBLE
                        worklogAddBinding.totalCost.visibility = View.GONE
                    }

                    "false" -> {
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
                        // Unchecking here fires the listener only on a change, and that call of
                        // setupUI with "false" repeats these same settings.
                        worklogAddBinding.cbBillable.isChecked = false
                    }
                }
            }
        }
    }

    /**
     * isAddEditWorklog is true only between a submit and its outcome, so the same states drive
     * either the progress dialog of a save or the loading and error layouts of the first load. A
     * null state throws at the !! below.
     */
    private fun handleApiStatus(paginationNetworkState: PaginationNetworkState?) {
        val status = paginationNetworkState!!.status
        when (status) {
            PaginationStatus.RUNNING -> {
                // For a save, the progress dialog is hidden and shown again with the add or update
                // text chosen by worklogId.
                if (viewModel.isAddEditWorklog) {
                    hideProgress()
                    if (worklogId == "") {
                        showProgress(getString(R.string.scp_mobile_time_entry_adding_time_entry))

                    } else {
                        showProgress(getString(R.string.scp_mobile_time_entry_updating_time_entry))
                    }
                } else {

                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.GONE
                }
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                if (viewModel.isAddEditWorklog) {
                    // The flag is reset on failure, so later states are treated as loads again.
                    // Two fixed server messages, about authentication and changed roles, open the
                    // logout dialog; any other message is shown as an error.
                    viewModel.isAddEditWorklog = false
                    hideProgress()
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    } else {
                        showError(paginationNetworkState.message, false, paginationNetworkState.imageRes)
                    }
                } else {
                    // A failed first load replaces the form with the error layout, showing the
                    // state's image and message; the same two messages also open the logout
                    // dialog.
                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.GONE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    worklogAddBinding.worklogAddLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    }

                }

            }


            else -> {
                // Any status not handled above either completes a save through addEditWorklog or,
                // after a load, reveals the form and the done button.
                if (viewModel.isAddEditWorklog) {
                    addEditWorklog()

                } else {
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
        // The flag is cleared first, so further state updates are treated as loads and not as
        // another save.
        viewModel.isAddEditWorklog = false
        // Only the status "Success" counts. Otherwise the server's message is shown as a toast and
        // the form stays open for another try.
        if (viewModel.worklogAddResponse.operation.result.status == "Success") {
            val intent = Intent()
            if (worklogId == "") {
                intent.putExtra("worklog_added", true)
                showToast(getString(R.string.scp_mobile_time_entry_added_success), Toast.LENGTH_LONG)
            } else {
                intent.putExtra("worklog_edited", true)
                showToast(getString(R.string.scp_mobile_time_entry_updated_success), Toast.LENGTH_LONG)
            }

            // The caller receives result code 100, with "worklog_added" or "worklog_edited" set to
            // true.
            setResult(100, intent)
            finish()
        } else {
            showToast(viewModel.worklogAddResponse.operation.result.message, Toast.LENGTH_LONG)
        }

    }

    private fun setupActionBar() {
        // Add mode is keyed on the empty worklog id, and both titles take the request id as their
        // format argument.
        val isAdd = worklogId == ""
        if (isAdd) {
            worklogAddBinding.run { tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_add_details_toolbar, requestId) }
        } else {
            worklogAddBinding.run { tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_edit_details_toolbar, requestId) }
        }

        // The close button goes through onBackPressed, which sets no result, so the caller sees
        // neither the added nor the edited extra.
        worklogAddBinding.worklogAddIbClose.setOnClickListener { onBackPressed() }
    }

    private fun setupTimeDate() {
        // The asterisk marks both dates as required, which matches the done-button check that
        // refuses an empty start or end.
        worklogAddBinding.startDate.hint =
            "${getString(R.string.scp_mobile_time_entry_start_time)}*"
        worklogAddBinding.endDate.hint = "${getString(R.string.scp_mobile_time_entry_end_time)}*"
        // Clicks go through the companion helpers, which open the picker for that field.
        worklogAddBinding.etStartDate.setOnClickListener {
            setupTimeDateStartClick(this@WorklogAddActivity, it)
        }
        worklogAddBinding.etEndDate.setOnClickListener {
            setupTimeDateEndClick(this@WorklogAddActivity, it)
        }
    }
    private fun setupFab() {
        // The done button runs the companion's validation and submit.
        worklogAddBinding.fabDone.setOnClickListener {
            setupFabClick(this@WorklogAddActivity, it)
        }
    }

    /**
     * The start picker opens at the current start text and gets the end text as max_date and an
     * empty min_date; the field id tells onDateTimeSelected which field to fill.
     */
    private fun showStartDatePicker(view: View) {
        val datePickerFragment = DateTimePickerDialog()
        val bundle = Bundle()
        bundle.putString("default_time", worklogAddBinding.etStartDate.text.toString())
        bundle.putInt("filed_to_be_updated", worklogAddBinding.etStartDate.id)
        bundle.putString("min_date",  "")
        bundle.putString("max_date",worklogAddBinding.etEndDate.text.toString())
        datePickerFragment.arguments = bundle
        datePickerFragment.show(supportFragmentManager, datePickerFragment.tag)
    }

    /**
     * Mirror of the start picker: it opens at the end text, gets the start text as min_date and an
     * empty max_date, and reports back with the end field's id.
     */
    private fun showEndDatePicker(view: View) {
        val datePickerFragment = DateTimePickerDialog()
        val bundle = Bundle()
        bundle.putString("default_time", worklogAddBinding.etEndDate.text.toString())
        bundle.putInt("filed_to_be_updated", worklogAddBinding.etEndDate.id)
        bundle.putString("min_date", worklogAddBinding.etStartDate.text.toString())
        bundle.putString("max_date",  "")
        datePickerFragment.arguments = bundle
        datePickerFragment.show(supportFragmentManager, datePickerFragment.tag)
    }

    private fun setupTechnicianName(){
        worklogAddBinding.technician.hint = getString(R.string.scp_mobile_general_support_rep) + " *"
        worklogAddBinding.etTechnician.setOnClickListener {
            // Looking the sheet up by tag stops a second tap from showing another sheet while one
            // is still added.
            val bottomSheetFragment = supportFragmentManager.findFragmentByTag("worklog_bottom_sheet")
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
     * Runs for every fragment attached to this activity, including fragments restored after
     * recreation, so sheets and pickers get the callback and the current selection again.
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

    /**
     * Attaches watchers that keep each category's totals current and keep dates and durations in
     * sync. Each call adds another set of watchers instead of replacing the earlier ones.
     */
    private fun setupTextObservers() {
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

                // A true check allows this change to be recomputed. With start 10:00 and end
                // 12:30, setHoursMinutesOnDisplay writes 2 hours and 30 minutes and sets check
                // back to true.
                if (check) {
                    check = false
                    if (worklogAddBinding.etStartDate.text.toString() != "") {
                        setHoursMinutesOnDisplay(
                            Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())
                                , Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())
                        )
                    } else {
                        // With no start date the duration comes from the hours and minutes. If
                        // both are empty nothing can be derived, check stays false, and the next
                        // end change is skipped.
                        if (worklogAddBinding.etHours.text.toString() == "" && worklogAddBinding.etMinutes.text.toString() == "") {
                            return
                        }
                        minHrCheck = false
                        // getHoursMinutes then back-computes the start date as the end minus the
                        // duration.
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

                // When the start is non-empty, the duration is rewritten from the two dates; an
                // empty start, as when the field is cleared, leaves the hours alone.
                if (worklogAddBinding.etStartDate.text.toString() != "") {
                    setHoursMinutesOnDisplay(
                        Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etStartDate.text.toString())
                            , Constants.Constant.dateTimeFormat.parse(worklogAddBinding.etEndDate.text.toString())
                    )
                }


            }
        })

        // Focus listeners recompute the dates from hours and minutes when the user leaves those
        // fields; onStop removes them and onStart puts them back.
        worklogAddBinding.etMinutes.setOnFocusChangeListener { view, hasFocus ->
            onMinutesFocusChanged(view, hasFocus)

        }
        worklogAddBinding.etHours.setOnFocusChangeListener { view, hasFocus ->
            onHoursFocusChanged(view, hasFocus)

        }

    }

    /**
     * Inflates a fresh binding and content view; listeners set on the earlier views stay with
     * those views and are not copied over.
     */
    fun initBinding() {
        worklogAddBinding = ActivityWorklogAddBinding.inflate(layoutInflater)
        setContentView(worklogAddBinding.root)
    }

    fun getRootView(): View {
        return worklogAddBinding.root
    }

    /**
     * Records whether the focus listeners existed when the activity stopped. Before
     * setupTextObservers has run there are none, so onStart does not add them too early.
     */
    private var restoreFocusListeners = false

    override fun onStart() {
        super.onStart()
        // Focus listeners are put back only if onStop found them attached.
        if (restoreFocusListeners) {
            restoreFocusListeners = false
            worklogAddBinding.etMinutes.setOnFocusChangeListener { view, hasFocus ->
                onMinutesFocusChanged(view, hasFocus)
            }
            worklogAddBinding.etHours.setOnFocusChangeListener { view, hasFocus ->
                onHoursFocusChanged(view, hasFocus)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Listeners are detached each time the activity stops and attached again on start.
        restoreFocusListeners = worklogAddBinding.etHours.onFocusChangeListener != null
        removeListeners()
    }

    private fun setupCheckBox() {
        // Each category checkbox enables or disables its hour and minute inputs, and only enabled
        // inputs count toward the totals, which are then recomputed at once.
        worklogAddBinding.cbOpHours.setOnCheckedChangeListener { modifyViews, isChecked ->
            if (isChecked) {
                worklogAddBinding.operationalHours.isEnabled = true
                worklogAddBinding.operationalMinutes.isEnabled = true
            } else {
                worklogAddBinding.operationalHours.isEnabled = false
                worklogAddBinding.operationalMinutes.isEnabled = false
            }
            // validateHours writes the plain hour sum first, and validateMinutes then overwrites
            // it with the minute carry added.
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
        // Toggling billable lays out the form again with "true" or "false", so a per-hour contract
        // switches between the category rows and the plain fields.
        worklogAddBinding.cbBillable.setOnCheckedChangeListener { buttonView, isChecked ->
            setupUI(worklogContract, isChecked.toString().lowercase())
        }
    }

    /**
     * Registers the watchers for one category: any hour change recomputes the totals, while a
     * minute change does so only when its input is enabled.
     */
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

            // This writes the sum of enabled hour fields, with the carry from the minutes.
            override fun afterTextChanged(p0: Editable?) {
                validateMinutes()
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
                if (editTextMinutes.isEnabled) {
                    validateMinutes()
                }
            }
        })
    }

    /**
     * Adds the hour fields that are non-empty and whose layouts are enabled; disabled categories
     * are skipped even when they hold text, and non-numeric text makes toInt throw. With
     * operational 2 and weekend 3 enabled and holiday 4 disabled, the result is 5.
     */
    private fun validateHours(): Int {
        var hourTotal = 0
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

    /**
     * Handles leaving the minutes field, recalculating only when the field was focused and holds
     * text. With no start date, check is forced to true so the recalculation always runs.
     */
    private fun onMinutesFocusChanged(minutes: View?, hasFocus: Boolean) {
        if (!hasFocus && !worklogAddBinding.etMinutes.text.toString().equals("")) {
            if (minFocus) {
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
                            minHrCheck = false
                            minHrs = worklogAddBinding.etHours.text.toString().toLong()
                        }
                        minHrs += (minutestoHr / 60)
                        minTime = minutestoHr % 60
                    }
                    // getHoursMinutes reads the raw fields again, so minutes above 59 are
                    // normalised through the dates. Start 10:00 with 1 hour and 90 minutes gives
                    // end 12:30, which the end watcher turns back into 2 hours and 30 minutes.
                    this.getHoursMinutes()
                } else {
                    // With check false, this focus loss only re-arms the guard.
                    check = true
                }
                minFocus = false
            }
        } else {
            minFocus = true
        }
    }

    /**
     * Leaving the hours field with text recalculates the dates once, guarded by minHrCheck;
     * deriving a start or end date sets the flag back to true.
     */
    private fun onHoursFocusChanged(hours: View?, hasFocus: Boolean) {
        if (!hasFocus && !worklogAddBinding.etHours.text.toString().equals("")) {
            if (hrFocus) {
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

    /**
     * Empty fields count as zero, and non-numeric text makes toLong throw.
     */
    private fun getHoursMinutes() {

        var hour = 0L
        var min = 0L

        if (worklogAddBinding.etHours.text.toString() != "") {
            hour = worklogAddBinding.etHours.text.toString().toLong()
        }
        if (worklogAddBinding.etMinutes.text.toString() != "") {
            min = worklogAddBinding.etMinutes.text.toString().toLong()
        }

            getEndDate(hour, min)
    }

    /**
     * With no start date the start is derived backwards from the end; otherwise the end is derived
     * forwards from the start. End 12:00 with 1 hour 30 minutes is 5,400,000 ms, giving start
     * 10:30.
     */
    private fun getEndDate(hours: Long, mins: Long) {
        if (worklogAddBinding.etStartDate.text.toString() == "") {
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
        // Writing the end text fires the end watcher, which rewrites the hour fields from the
        // dates and clears minHrCheck; the flag becomes true only after that returns.
        calendar.timeInMillis = startDate.time + minutesMilliseconds
        val endDate = Constants.Constant.dateTimeFormat.format(calendar.time)
        worklogAddBinding.etEndDate.setText(endDate)
        worklogAddBinding.etEndDate.setSelection(worklogAddBinding.etEndDate.text!!.length)
        minHrCheck = true
    }

    private fun getStartDateFromEndDate(endDate: Date, endMilliseconds: Long) {
        // Writing the start text fires the start watcher, which recomputes hours and minutes from
        // the dates before minHrCheck is set to true.
        calendar.timeInMillis = endDate.time - endMilliseconds
        val startDate = Constants.Constant.dateTimeFormat.format(calendar.time)
        worklogAddBinding.etStartDate.setText(startDate)
        worklogAddBinding.etStartDate.setSelection(worklogAddBinding.etStartDate.text!!.length)
        minHrCheck = true
    }

    private fun setHoursMinutesOnDisplay(startDate: Date, endDate: Date) {
        // Splits end minus start into whole hours and leftover minutes, and TimeUnit truncates
        // toward zero. 9,000,000 ms is 2 hours and 150 − 120 = 30 minutes; an end 90 minutes
        // before the start gives −1 hours and −30 minutes.
        val diff = endDate.time - startDate.time

        val hour = TimeUnit.MILLISECONDS.toHours(diff)
        val minutes = (TimeUnit.MILLISECONDS.toMinutes(diff)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)))
        // The total fields are filled unless the total minutes field is visible
        if (worklogAddBinding.etTotalMinutes.visibility != View.VISIBLE) {

            worklogAddBinding.etTotalMinutes.setText(minutes.toString())
            worklogAddBinding.etTotalMinutes.setSelection(worklogAddBinding.etTotalMinutes.text!!.length)
            minHrCheck = false
            worklogAddBinding.etTotalHours.setText(hour.toString())
            worklogAddBinding.etTotalHours.setSelection(worklogAddBinding.etTotalHours.text!!.length)
            // check returns to true, so the next end-date change is recomputed.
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

    /**
     * Sums the enabled minute fields, carries every 60 minutes into the hour total and keeps the
     * rest as total minutes. With 40 operational and 50 weekend minutes over 1 and 3 hours, the
     * sum is 90 minutes, giving 4 + 1 = 5 hours and 30 minutes.
     */
    fun validateMinutes() {
        var minutes = 0

        if(worklogAddBinding.etOperationalMinutes.text.toString() != "")
        {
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


        worklogAddBinding.etTotalHours.setText(((minutes / 60) + (validateHours())).toString(), TextView.BufferType.EDITABLE)
        worklogAddBinding.etTotalMinutes.setText((minutes % 60).toString(), TextView.BufferType.EDITABLE)
    }

    override fun onDateTimeSelected(dateTime: String, timeInMillis: Long, tagToBeUpdated: String) {

        }

    /**
     * Only the focus listeners are removed; text watchers stay attached while the activity is
     * stopped.
     */
    private fun removeListeners() {
        worklogAddBinding.etMinutes.onFocusChangeListener = null
        worklogAddBinding.etHours.onFocusChangeListener = null
    }

    /**
     * Companion helpers take the activity explicitly and reach its private members, which Kotlin
     * allows inside the same class.
     */
    companion object {
        private fun setupTimeDateStartClick(activity: WorklogAddActivity, view: View) {
            activity.showStartDatePicker(view)
        }

        private fun setupTimeDateEndClick(activity: WorklogAddActivity, view: View) {
            activity.showEndDatePicker(view)
        }

        private fun setupFabClick(activity: WorklogAddActivity, view: View) {
            // Technician and both dates are mandatory; the time entry type and the description may
            // be empty.
            if (activity.worklogAddBinding.etTechnician.text.toString() != "" &&
                activity.worklogAddBinding.etStartDate.text.toString() != "" &&
                activity.worklogAddBinding.etEndDate.text.toString() != ""
            ) {

                val epochTimeStartDate =
                    Constants.Constant.dateTimeFormat.parse(activity.worklogAddBinding.etStartDate.text.toString())!!.time
                val epochTimeEndDate =
                    Constants.Constant.dateTimeFormat.parse(activity.worklogAddBinding.etEndDate.text.toString())!!.time

                // Equal start and end pass. Only an end strictly before the start shows the
                // non-cancelable error dialog, and then nothing is sent.
                if (epochTimeEndDate < epochTimeStartDate) {
                    val builder: AlertDialog.Builder =
                        MaterialAlertDialogBuilder(activity, R.style.MyDialogTheme)
                    builder.setTitle(activity.getString(R.string.scp_mobile_time_entry_error))
                    builder.setMessage(activity.getString(R.string.scp_mobile_time_entry_start_date_greater_error))
                    builder.setPositiveButton(activity.getString(R.string.scp_mobile_general_ok)) { di: DialogInterface, _: Int ->
                        di.dismiss()
                    }
                    val alertDialog: AlertDialog = builder.create()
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
                    // The billable flag sent is the checkbox state at submit time, not the loaded
                    // value.
                    val billable: String = if (activity.worklogAddBinding.cbBillable.isChecked)
                        "true"
                    else
                        "false"
                    // Which hour fields are sent depends on the contract type; a type not listed
                    // here sends empty work hours and minutes.
                    when (activity.worklogContract) {
                        "fixed charge" -> {
                            workhours = activity.worklogAddBinding.etHours.text.toString()
                            workMinutes = activity.worklogAddBinding.etMinutes.text.toString()
                        }
                        "charge per hour" -> {
                            // For billable per-hour work each checked category fills its slot:
                            // operational into the overtime values, non-operational into the
                            // contract values, then weekend and holiday. Unchecked categories stay
                            // empty, and the totals are sent as the work hours.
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
                            // Only a contract of type "none" sends a total cost.
                            totalCost = activity.worklogAddBinding.etTotalCost.text.toString()
                        }
                    }
                    // Arguments are positional, so their order must match addWorklogInputData's
                    // parameters; start and end go as epoch-millisecond strings.
                    val inputData = addWorklogInputData(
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
                    // The flag is set before the call, so handleApiStatus treats the states that
                    // follow as this save.
                    activity.viewModel.isAddEditWorklog = true
                    if (activity.worklogId == "") {
                        activity.viewModel.addWorklog(activity.requestId, inputData)
                    } else {
                        activity.viewModel
                            .editWorklog(activity.requestId, activity.worklogId, inputData)
                    }
                }
            } else {
                // Missing mandatory fields only show a toast, and nothing is sent.
                activity.showToast(
                    activity.getString(R.string.scp_mobile_general_fill_mandatory_fields),
                    Toast.LENGTH_LONG
                )
            }
        }
    }
}
