package com.calvodex.supportcenterplus.worklog.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogNewResponse
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel
import java.util.Calendar
import java.util.Date

class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface,
    TechnicianBottomSheetDismiss.IonTechnicianItemClicked, WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {

    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    private val viewModel: WorklogViewmodel by lazy {
        // The model is scoped to this activity, so it survives recreation. The fetch in onCreate
        // is skipped once worklogApiState holds a value.
        ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
    }
    private val calendar = Calendar.getInstance()
    private lateinit var requestId: String
    private var worklogId = ""
    var worklogContract = ""
    var contractStatus = "active"

    private var contractId = ""
    private var billable = "true"
    private var worklogCost = "-1"

    lateinit var worklogNewResponse: WorklogNewResponse
    override fun onTechnicianItemClicked(worklogTechnician: TechnicianListResponse.Technician) {
        worklogAddBinding.etTechnician.setText(worklogTechnician.name)
        viewModel.setCurrentTechnicianId(worklogTechnician.id)
    }

    var hrFocus = false
    var minFocus = false

    override fun onWorklogTypeClickedDismiss(timeEntryType: Pair<String, String>) {
        worklogAddBinding.etTimeEntryType.setText(timeEntryType.second)
        viewModel.setCurrentTimeEntryTypeId(timeEntryType.first)
    }

    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
        if (fieldToBeUpdated == worklogAddBinding.etStartDate.id) worklogAddBinding.etStartDate.setText(dateTime)
        else if (fieldToBeUpdated == worklogAddBinding.etEndDate.id) worklogAddBinding.etEndDate.setText(dateTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        worklogAddBinding = ActivityWorklogAddBinding.inflate(layoutInflater)
        setContentView(worklogAddBinding.root)
        // Both extras are required, and the `!!` throws if either is missing. An empty "id"
        // selects the new-worklog path below.
        requestId = intent.getStringExtra("request_id")!!
        worklogId = intent.getStringExtra("id")!!

        setupActionBar()
        setupTechnicianName()
        setupTimeEntryType()
        setupTimeDate()
        setupCheckBox()
        // Observers are registered before the first fetch starts.
        setupObservers()
        setupFab()

        // An empty worklog id means a new worklog; otherwise an existing one is edited
        if (viewModel.worklogApiState.value == null) {
            if (worklogId == "")
                viewModel.getWorklogContract(requestId)
            else viewModel.getWorklogDetails(requestId, worklogId)
        }

    }

    var check = true
    var minHrCheck = true
    private fun setupObservers() {

        viewModel.worklogApiState.observe(this) {
            handleApiStatus(it)
        }
        viewModel.worklogNewResponse.observe(this) {
            worklogNewResponse = it
            // Fields are read by fixed position in details: 0 holds the contract, 3 the start/end
            // time and 6 the defaults. A shorter list or an empty contractdetails throws.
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
            // Only the exact string "true" checks the box; any other value leaves it unchecked.
            worklogAddBinding.cbBillable.isChecked = billable == "true"
            setupUI(worklogContract, billable)
            // End time defaults to now. Start time is set only when the server sends a non-empty
            // value, which is parsed as epoch milliseconds.
            calendar.timeInMillis = Date().time
            worklogAddBinding.etEndDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            if (worklogNewResponse.operation.details[3]
                    .startendtime[0].startTime != "") {
                calendar.timeInMillis = worklogNewResponse.operation.details[3]
                    .startendtime[0].startTime.toLong()
                worklogAddBinding.etStartDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            }
            setupTextObservers()
        }

        viewModel.worklogDetailsResponse.observe(this) {
            // A missing cost falls back to "-1", the same value as the initial one.
            worklogCost = it.operation.details[0].cost ?: "-1"
            contractId = it.operation.details[0].contractid ?: ""
            // In the details response the contract sits at index 6, not 0 as in the new-worklog
            // response.
            worklogContract = it.operation.details[6].contractdetails[0].plantype
            contractStatus = it.operation.details[6].contractdetails[0].contractstatus
            billable = it.operation.details[0].billable
            worklogAddBinding.cbBillable.isChecked = billable == "true"
            setupUI(worklogContract, billable)
            // starttime and endtime are epoch milliseconds; toLong throws on a non-numeric string.
            calendar.timeInMillis = it.operation.details[0].endtime.toLong()
            worklogAddBinding.etEndDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            calendar.timeInMillis = it.operation.details[0].starttime.toLong()
            worklogAddBinding.etStartDate.setText(Constants.Constant.dateTimeFormat.format(calendar.time))
            worklogAddBinding.etTechnician.setText(it.operation.details[0].technician)
            worklogAddBinding.etTimeEntryType.setText(it.operation.details[0].worklogtype ?: "")
            worklogAddBinding.etDescription.setText(it.operation.details[0].description ?: "")
            setEditDetailsHoursMins(it)
        }
    }

}
