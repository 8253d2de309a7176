/*
 * Shows the time entries of either a request or a task, picked by the "type" intent extra, with
 * running totals of time and cost above the list. WorklogViewmodel does the fetching and deleting.
 * Its worklogApiState drives the loading, error and list layouts. Its worklogData and
 * taskWorklogData emissions fill the list and the totals. The deleteLoading flag is shared by the
 * delete dialog, the state handler and every reload path, and decides whether a state change
 * belongs to a delete or to a list load. Add and edit screens are started with request code 1005,
 * and their result triggers a reload plus a one-shot analytics event.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogBinding
import com.calvodex.supportcenterplus.task.view.TaskWorklogListAdapter
import com.calvodex.supportcenterplus.utils.InAppReviewManager
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogInfo
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponse
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Implements both adapters' interaction interfaces, so edit and delete taps from either list type
 * arrive at onListItemEdit and onListItemDelete.
 */
class WorklogActivity : BaseActivity(),
    WorklogListAdapter.IOnWorklogListInteraction,
    TaskWorklogListAdapter.IOnWorklogListInteraction {
    private lateinit var worklogBinding: ActivityWorklogBinding
    private lateinit var viewModel: WorklogViewmodel
    private lateinit var requestId: String
    private lateinit var taskId: String
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var worklogListAdapter: WorklogListAdapter
    private lateinit var taskWorklogListAdapter: TaskWorklogListAdapter
    /**
     * Set in onActivityResult and cleared by the next data emission, so each add or edit logs its
     * analytics event once, after the reload has arrived.
     */
    private var addEditEvent: String? = null
    /**
     * True from a confirmed delete until its terminal state is handled. RUNNING then shows a
     * progress dialog instead of the full loading layout, and the final state is read as a delete
     * result.
     */
    private var deleteLoading = false
    /**
     * Consumed in the submitList commit callback, so only the first list after a refresh, reload
     * or initial load jumps to the top.
     */
    private var scrollToTop = true
    /**
     * Callers must pass "request_id" or "task_id" with the matching id extra. With any other value
     * neither id is set, and reading it later throws UninitializedPropertyAccessException.
     */
    var type: String = ""
    /**
     * Local copy of the request entries, used to find and remove a deleted entry. Observers append
     * to it, so every reload path clears it first.
     */
    private val currentWorklogList = ArrayList<WorklogListResponse.Operation.Detail>()
    private val currentTaskWorklogList = ArrayList<TaskWorklogResponse.Worklog>()
    private var currentTaskWorklogInfo: WorklogInfo? = null
    /**
     * Id of the entry whose delete was last confirmed. The success branch of
     * handleRequestApiStatus matches it against currentWorklogList.
     */
    private var currentDeleteWorklogId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        worklogBinding = ActivityWorklogBinding.inflate(layoutInflater)
        setContentView(worklogBinding.root)
        // The !! throws a NullPointerException if the launching intent lacks the extra.
        type = intent.getStringExtra("type")!!
        if (type == "request_id") {
            requestId = intent.getStringExtra("request_id")!!
        } else if (type == "task_id") {
            taskId = intent.getStringExtra("task_id")!!
        }
        // The view model outlives configuration changes, so its LiveData state and totals survive
        // a rotation while this activity's fields are reset.
        viewModel = ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
        setupActionBar()
        setupSwipeRefresh()
        setupFab()
        setupAdapter()
        setupObservers()
        // Fetches only when no state exists yet. After a rotation the retained state and data are
        // replayed to the observers instead of being requested again.
        if (viewModel.worklogApiState.value == null) {
            deleteLoading = false
            if (type == "request_id") {
                viewModel.getWorklogs(requestId)
            } else if (type == "task_id") {
                viewModel.getTaskWorklogs(taskId)
            }
        } else if (viewModel.worklogApiState.value!!.status == PaginationStatus.FAILED || viewModel.worklogApiState.value!!.status == PaginationStatus.NO_NETWORK) {
            // a retained failed state is shown through the progress/error path
            deleteLoading = true
        }
    }

    private fun setupActionBar() {
        // Both branches use the same toolbar string and differ only in which id fills it.
        worklogBinding.tvWorklogRequestId.text = if (type == "request_id") {
            getString(R.string.scp_mobile_time_entry_details_toolbar, requestId)
        } else {
            getString(R.string.scp_mobile_time_entry_details_toolbar, this.taskId)
        }
        worklogBinding.worklogIbClose.setOnClickListener { onBackPressed() }
    }

    /**
     * A pull-to-refresh clears the local copy first, because the data observer appends to it. It
     * resets deleteLoading so RUNNING shows the refresh spinner path and not a delete dialog.
     */
    private fun setupSwipeRefresh() {
        worklogBinding.swipeRefreshWorklogs.setOnRefreshListener {
            deleteLoading = false
            if (type == "request_id") {
                currentWorklogList.clear()
                viewModel.getWorklogs(requestId)
            } else {
                currentTaskWorklogList.clear()
                viewModel.getTaskWorklogs(taskId)
            }
            scrollToTop = true
        }
    }

    private fun setupFab() {
        worklogBinding.fabAddWorklog.setOnClickListener {
            // Opens the add screen only when the state equals PaginationNetworkState.LOADED or has
            // status EMPTY. Every other state shows a wait message.
            if (viewModel.worklogApiState.value == PaginationNetworkState.LOADED || viewModel.worklogApiState.value?.status == PaginationStatus.EMPTY) {
                var intent: Intent
                if (type == "request_id") {
                    intent = Intent(this, WorklogAddActivity::class.java)
                    intent.putExtra("request_id", requestId)
                    // An empty id opens the add screen for a new entry. onListItemEdit passes a
                    // real id instead.
                    intent.putExtra("id", "")
                } else {
                    // Task entries use a different add screen from request entries.
                    intent = Intent(this, WorklogAddActivityV3::class.java)
                    intent.putExtra("task_id", taskId)
                    intent.putExtra("id", "")
                }
                // Request code 1005 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1005)
            } else {
                showSnackBar(
                    worklogBinding.fabAddWorklog,
                    getString(R.string.scp_mobile_general_please_wait)
                )
            }
        }
    }

    private fun setupAdapter() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The footer adapter receives each network state in handleRequestApiStatus and is appended
        // after the list through ConcatAdapter.
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        worklogBinding.rvWorklog.layoutManager = layoutManager
        // Only the adapter for the current type is created. The other lateinit adapter stays
        // unset, so code that touches it must run only for that type.
        if (type == "request_id") {
            worklogListAdapter = WorklogListAdapter(this)
            worklogBinding.rvWorklog.adapter =
                ConcatAdapter(worklogListAdapter, footAdapter)
        } else {
            taskWorklogListAdapter = TaskWorklogListAdapter(this)
            worklogBinding.rvWorklog.adapter =
                ConcatAdapter(taskWorklogListAdapter, footAdapter)
        }
    }

    private fun setupObservers() {
        // Every state change re-enables pull-to-refresh and is routed through
        // handleRequestApiStatus.
        viewModel.worklogApiState.observe(this) {
            worklogBinding.swipeRefreshWorklogs.isEnabled = true
            handleRequestApiStatus(it)
        }
        viewModel.worklogData.observe(this) {
            if (it.worklogList.isNotEmpty()) {
                worklogListAdapter.currencySymbol(AppDelegate.getAppDelegate().authenticationManager.currencySymbol)
                // The scroll runs in the commit callback, after the diff is applied, so position 0
                // is the first item of the new list.
                worklogListAdapter.submitList(it.worklogList) {
                    if (scrollToTop) {
                        worklogBinding.rvWorklog.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
                // Appends rather than replaces, which relies on the reload paths having cleared
                // the list first.
                currentWorklogList.addAll(it.worklogList)
                // Totals are summed entry by entry and minutes are carried into hours. For
                // example, 1h50m plus 2h20m gives 3 hours and 70 minutes, which becomes 4h10m.
                var totalHours = 0
                var totalMinutes = 0
                var totalCost = 0.0
                for (worklogObj in it.worklogList) {
                    totalHours += worklogObj.workhours.toInt()
                    totalMinutes += worklogObj.workminutes.toInt()
                    // Entries with a null cost add nothing to the total cost.
                    if (worklogObj.cost != null) totalCost += worklogObj.cost.toDouble()
                }
                totalHours += totalMinutes / 60
                totalMinutes %= 60
                // Stored in the view model so the request delete path can subtract from them
                // without summing again, and so they survive rotation.
                viewModel.totalHours = totalHours
                viewModel.totalMinutes = totalMinutes
                viewModel.totalCost = totalCost
                viewModel.currencySymbol =
                    AppDelegate.getAppDelegate().authenticationManager.currencySymbol
                // "#.###" with CEILING keeps up to three decimals, rounds up and drops trailing
                // zeros. For example, 12.3401 prints as "12.341" and 5.0 as "5".
                val decimalFormat = DecimalFormat(
                    "#.###"
                )
                decimalFormat.roundingMode = RoundingMode.CEILING
                worklogBinding.tvTotalTime.text = resources.getString(
                    R.string.scp_mobile_time_entry_time_hrs_mins, "$totalHours",
                    "$totalMinutes"
                )
                worklogBinding.tvTotalCost.text = resources.getString(
                    R.string.scp_mobile_time_entry_total_cost_value,
                    AppDelegate.getAppDelegate().authenticationManager.currencySymbol,
                    decimalFormat.format(totalCost)
                )
            } else {
                // An empty emission clears the list by submitting a fresh copy. The total labels
                // keep their previous text.
                currentWorklogList.clear()
                worklogListAdapter.submitList(ArrayList(currentWorklogList))
            }
            // Runs only after a reload caused by an add or edit result. An add also asks for the
            // in-app review prompt.
            if (addEditEvent != null) {
                if (addEditEvent == "worklog_added") {
                    ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Add)
                    InAppReviewManager.requestGooglePlayInAppRatingPopUp(this)
                    addEditEvent = null
                } else if (addEditEvent == "worklog_edited") {
                    ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Edit)
                    addEditEvent = null
                }
            }
        }
        // Mirrors the request observer, but takes the totals from the server's worklogInfo instead
        // of summing the entries.
        viewModel.taskWorklogData.observe(this) {
            if (it.taskWorklogList.isNotEmpty()) {
                taskWorklogListAdapter.currencySymbol(AppDelegate.getAppDelegate().authenticationManager.currencySymbol)
                taskWorklogListAdapter.submitList(it.taskWorklogList) {
                    if (scrollToTop) {
                        worklogBinding.rvWorklog.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
                currentTaskWorklogList.addAll(it.taskWorklogList)
                currentTaskWorklogInfo = it.worklogInfo
                // total time spent comes as "<hours> <unit> <minutes> <unit>"
                val timeSpentTotal = it.worklogInfo.timeSpentTotal.split(" ")
                // Index 0 holds the hours and index 2 the minutes. For example, "3 h 15 m" splits
                // into [3, h, 15, m], giving 3 and 15.
                viewModel.totalHours = timeSpentTotal[0].toInt()
                viewModel.totalMinutes = timeSpentTotal[2].toInt()
                // The cost total comes straight from the server value, so it is not recomputed
                // from the entries.
                viewModel.totalCost = it.worklogInfo.chargeTotalActualValue.toDouble()
                viewModel.currencySymbol =
                    AppDelegate.getAppDelegate().authenticationManager.currencySymbol
                val decimalFormat = DecimalFormat(
                    "#.###"
                )
                decimalFormat.roundingMode = RoundingMode.CEILING
                worklogBinding.tvTotalTime.text = resources.getString(
                    R.string.scp_mobile_time_entry_time_hrs_mins, "${viewModel.totalHours}",
                    "${viewModel.totalMinutes}"
                )
                worklogBinding.tvTotalCost.text = resources.getString(
                    R.string.scp_mobile_time_entry_total_cost_value,
                    AppDelegate.getAppDelegate().authenticationManager.currencySymbol,
                    decimalFormat.format(viewModel.totalCost)
                )
            } else {
                currentTaskWorklogList.clear()
                taskWorklogListAdapter.submitList(ArrayList(currentTaskWorklogList))
            }

            if (addEditEvent != null) {
                if (addEditEvent == "worklog_added") {
                    ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Add)
                    InAppReviewManager.requestGooglePlayInAppRatingPopUp(this)
                    addEditEvent = null
                } else if (addEditEvent == "worklog_edited") {
                    ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Edit)
                    addEditEvent = null
                }
            }
        }
    }

    /**
     * Every state is also pushed to the footer adapter. The !! throws if a null state is ever
     * posted.
     */
    private fun handleRequestApiStatus(networkState: PaginationNetworkState?) {
        networkState?.let { footAdapter.submitList(listOf(it)) }
        when (networkState!!.status) {
            // During a pull-to-refresh the swipe spinner is already showing, so nothing changes.
            // Otherwise a delete shows a progress dialog and a list load shows the full loading
            // layout.
            PaginationStatus.RUNNING -> {
                if (!worklogBinding.swipeRefreshWorklogs.isRefreshing) {
                    if (deleteLoading) {
                        showProgress(getString(R.string.scp_mobile_time_entry_deleting_time_entry))
                    } else {
                        worklogBinding.layCost.visibility = View.GONE
                        worklogBinding.rvWorklog.visibility = View.GONE
                        worklogBinding.worklogLayLoading.root.visibility = View.VISIBLE
                        worklogBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                    }
                }
            }
            // Three cases. A delete whose error has not been shown yet gets an error dialog. A
            // list load gets the full error or empty screen. A delete whose message was already
            // shown, such as a retained failed state after rotation, just shows the list again.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                worklogBinding.swipeRefreshWorklogs.isRefreshing = false
                if (deleteLoading && viewModel.showApiResponseMessage) {
                    hideProgress()
                    // These two exact server messages mean the session is no longer valid, so a
                    // logout dialog replaces the generic error.
                    if (networkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || networkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(networkState.message)
                    } else {
                        showError(networkState.message, true, networkState.imageRes)
                        worklogBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                    }
                    // Cleared so that replaying this state, for example after rotation, does not
                    // show the same error again.
                    viewModel.showApiResponseMessage = false
                } else if (!deleteLoading) {
                    worklogBinding.layCost.visibility = View.GONE
                    worklogBinding.rvWorklog.visibility = View.GONE
                    worklogBinding.worklogLayLoading.root.visibility = View.GONE
                    worklogBinding.worklogLayEmptyMessage.root.visibility = View.VISIBLE
                    worklogBinding.worklogLayEmptyMessage.ivErrorIcon.setImageResource(networkState.imageRes)
                    worklogBinding.worklogLayEmptyMessage.tvErrorMessage.text = networkState.message
                    if (networkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || networkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(networkState.message)
                    }
                } else {
                    worklogBinding.layCost.visibility = View.VISIBLE
                    worklogBinding.rvWorklog.visibility = View.VISIBLE
                    worklogBinding.worklogLayLoading.root.visibility = View.GONE
                    worklogBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                }
            }
            else -> {
                // Any other status ends the load or delete. With deleteLoading set, it is read as
                // a delete result. Otherwise it just reveals the list and totals.
                worklogBinding.swipeRefreshWorklogs.isRefreshing = false
                if (deleteLoading) {
                    // Cleared before any further state is posted, so the EMPTY state posted below
                    // takes the list-load branch and shows the empty screen.
                    deleteLoading = false
                    if (type == "request_id") {
                        // worklogDeleteResponse must be set by the view model before this state
                        // arrives, or the !! throws.
                        if (viewModel.worklogDeleteResponse!!.operation.result.status == "Success") {
                            ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Delete)
                            var index = - 1
                            // A linear scan in which the last match wins. If no entry matches,
                            // index stays -1, nothing is removed and only the progress dialog is
                            // hidden.
                            for ((i, deleteWorklogObject) in currentWorklogList.withIndex()) {
                                if (deleteWorklogObject.worklogid == currentDeleteWorklogId) {
                                    index = i
                                }
                            }
                            if (index != - 1) {
                                val worklogObject = currentWorklogList[index]
                                currentWorklogList.removeAt(index)
                                // A new list instance is submitted so the adapter diffs it against
                                // the old one.
                                worklogListAdapter.submitList(ArrayList(currentWorklogList))
                                // Keeps the view model's cached request list in step with the
                                // removal.
                                viewModel.worklogData.value!!.worklogList = currentWorklogList
                                Toast.makeText(
                                    this,
                                    getString(R.string.scp_mobile_time_entry_delete_success),
                                    Toast.LENGTH_LONG
                                ).show()
                                // Removing the last entry posts an EMPTY state, so the observer
                                // shows the no-data screen instead of zero totals.
                                if (currentWorklogList.size == 0) {
                                    viewModel.worklogApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getString(
                                                R.string.scp_mobile_time_entry_no_data_under_selected_view
                                            )
                                        )
                                    )
                                } else {
                                    // Subtracts the deleted entry from the stored totals and
                                    // borrows an hour when needed. For example, 5h10m minus 1h30m
                                    // gives 4 hours, and since 10 is not above 30 it borrows,
                                    // giving 3 hours, 30-10=20, then 60-20=40 minutes, so 3h40m.
                                    var deletedHours = worklogObject.workhours.toInt()
                                    var deletedMinutes = worklogObject.workminutes.toInt()
                                    var deletedCost = 0.0
                                    if (worklogObject.cost != null) deletedCost =
                                        worklogObject.cost.toDouble()
                                    viewModel.totalHours = viewModel.totalHours - deletedHours
                                    if (viewModel.totalMinutes > deletedMinutes) {
                                        viewModel.totalMinutes -= deletedMinutes
                                    } else if (deletedMinutes != 0) {
                                        // borrow an hour for the remaining minutes
                                        viewModel.totalHours = viewModel.totalHours - 1
                                        deletedMinutes -= viewModel.totalMinutes
                                        viewModel.totalMinutes = 60 - deletedMinutes
                                    }
                                    // Handles equal minutes. For example, 5h30m minus 1h30m
                                    // borrows down to 3h60m, which this turns into 4h0m.
                                    if (viewModel.totalMinutes == 60) {
                                        viewModel.totalHours = viewModel.totalHours + 1
                                        viewModel.totalMinutes %= 60
                                    }
                                    // A null cost on the deleted entry counts as 0.
                                    viewModel.totalCost = viewModel.totalCost - deletedCost
                                    val decimalFormat = DecimalFormat(
                                        "#.###"
                                    )
                                    decimalFormat.roundingMode = RoundingMode.CEILING
                                    worklogBinding.tvTotalTime.text = resources.getString(
                                        R.string.scp_mobile_time_entry_time_hrs_mins,
                                        "${viewModel.totalHours}",
                                        "${viewModel.totalMinutes}"
                                    )
                                    // Uses the currency symbol saved when the list was loaded, not
                                    // one read again from the authentication manager.
                                    worklogBinding.tvTotalCost.text = resources.getString(
                                        R.string.scp_mobile_time_entry_total_cost_value,
                                        viewModel.currencySymbol,
                                        decimalFormat.format(viewModel.totalCost)
                                    )
                                }
                            }
                            // Hidden on success whether or not the entry was found locally.
                            hideProgress()
                        } else {
                            hideProgress()
                            Toast.makeText(
                                this,
                                getString(R.string.scp_mobile_time_entry_delete_failure),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else if (type == "task_id") {
                        // Task deletes log the delete event before checking the status, and
                        // compare the status without regard to case.
                        ZAnalyticsEvents.addEvent(ZAEvents.TimeEntry.Delete)
                        hideProgress()
                        if (viewModel.taskWorklogDeleteResponse!!.responseStatus.status.equals(
                                "Success",
                                ignoreCase = true
                            )
                        ) {
                            Toast.makeText(
                                this,
                                getString(R.string.scp_mobile_time_entry_delete_success),
                                Toast.LENGTH_LONG
                            ).show()
                            // A task delete reloads from the server instead of removing the entry
                            // locally, because task totals come from the server's worklogInfo.
                            viewModel.getTaskWorklogs(taskId)
                        } else {
                            Toast.makeText(
                                this,
                                getString(R.string.scp_mobile_time_entry_delete_failure),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                } else {
                    // A finished list load reveals the totals bar and the list and hides the
                    // loading and empty layouts.
                    worklogBinding.layCost.visibility = View.VISIBLE
                    worklogBinding.rvWorklog.visibility = View.VISIBLE
                    worklogBinding.worklogLayLoading.root.visibility = View.GONE
                    worklogBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when the add or edit screen returns the custom result code 100. In that case
        // data must be non-null, or the !! throws.
        if (requestCode == 1005 && resultCode == 100) {
            if (type == "request_id") {
                if (data!!.getBooleanExtra(
                        "worklog_added",
                        false
                    ) || data.getBooleanExtra("worklog_edited", false)
                ) {
                    // If both extras are true, the add is the one recorded.
                    addEditEvent = if (data.getBooleanExtra("worklog_added", false)) {
                        "worklog_added"
                    } else {
                        "worklog_edited"
                    }
                    currentWorklogList.clear()
                    // Submitting null empties the visible list straight away, so stale entries are
                    // not shown while the reload runs.
                    worklogListAdapter.submitList(null)
                    deleteLoading = false
                    scrollToTop = true
                    viewModel.getWorklogs(requestId)
                }
            } else {
                if (data!!.getBooleanExtra(
                        "worklog_added",
                        false
                    ) || data.getBooleanExtra("worklog_edited", false)
                ) {
                    // Same flow as for requests, but using the task list, the task adapter and
                    // getTaskWorklogs.
                    addEditEvent = if (data.getBooleanExtra("worklog_added", false)) {
                        "worklog_added"
                    } else {
                        "worklog_edited"
                    }
                    currentTaskWorklogList.clear()
                    taskWorklogListAdapter.submitList(null)
                    deleteLoading = false
                    scrollToTop = true
                    viewModel.getTaskWorklogs(taskId)
                }

            }
        }
    }

    /**
     * The edit-and-delete permission from the authentication manager gates the dialog. Without it
     * only a permission-denied toast is shown.
     */
    override fun onListItemDelete(id: String) {
        val status = AppDelegate.getAppDelegate().authenticationManager.editDeleteTimeEntry
        if (status) {
            val alertDialogBuilder =
                MaterialAlertDialogBuilder(this, R.style.MyDialogTheme).setTitle(
                    getString(
                        R.string.scp_mobile_general_delete
                    )
                )
                    .setMessage(getString(R.string.scp_mobile_general_delete_confirmation)).setPositiveButton(
                        getString(R.string.scp_mobile_general_delete)
                    ) { dialog, _ ->
                        deleteLoading = true
                        // The id and deleteLoading are set before the delete call, so the state
                        // handler can tell this delete apart and find the entry to remove.
                        currentDeleteWorklogId = id
                        if (type == "request_id") viewModel.deleteWorklog(
                            requestId,
                            id
                        ) else viewModel.deleteTaskWorklog(id)
                        dialog!!.dismiss()
                    }
                    .setNegativeButton(
                        getString(R.string.scp_mobile_general_cancel)
                    ) { dialog, _ -> dialog!!.dismiss() }
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // Not cancelable, so the dialog closes only through the Delete or Cancel buttons.
            alertDialog.setCancelable(false)
            alertDialog.show()
        } else {
            showToast(
                getString(R.string.scp_mobile_permission_permission_denied),
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Opens the same add screens as the FAB but passes the entry id, under the same request code,
     * so the result is handled by the same reload path.
     */
    override fun onListItemEdit(id: String) {
        val status = AppDelegate.getAppDelegate().authenticationManager.editDeleteTimeEntry
        if (status) {
            var intent: Intent
            if (type == "request_id") {
                intent = Intent(this, WorklogAddActivity::class.java)
                intent.putExtra("request_id", requestId)
            } else {
                intent = Intent(this, WorklogAddActivityV3::class.java)
                intent.putExtra("task_id", taskId)
            }
            intent.putExtra("id", id)
            startActivityForResult(intent, 1005)
        } else {
            showToast(
                getString(R.string.scp_mobile_permission_permission_denied),
                Toast.LENGTH_LONG
            )
        }
    }

}
