/*
 * Shows one task's details fetched through TaskViewModel and offers actions on that task: worklog,
 * delete, edit, attachments and a jump to the parent request. onCreate copies the intent extras
 * into the view model, wires the click handlers and the bottom-bar menu, then subscribes to the
 * view model's LiveData before it starts the fetch. The taskApiState observer toggles between the
 * loading, error and content layouts, and the taskDetails observer fills every field through
 * setData. The deleteLoading flag on the view model is shared by the delete flow and
 * handleNetwork, so state changes during a delete appear as a progress dialog rather than
 * replacing the screen. Results from the edit and attachment screens come back through
 * onActivityResult.
 */
package com.calvodex.supportcenterplus.task.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.view.AttachmentsActivity
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityTaskDetailsBinding
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.task.viewmodel.TaskViewModel
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.getColorFromAttribute
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.worklog.view.WorklogActivity

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own beyond the binding and view model; every value that must survive
 * recreation lives in TaskViewModel.
 */
class TaskDetailsActivity : BaseActivity() {

    private lateinit var taskDetailsBinding: ActivityTaskDetailsBinding
    private lateinit var viewModel: TaskViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskDetailsBinding = ActivityTaskDetailsBinding.inflate(layoutInflater)
        setContentView(taskDetailsBinding.root)
        // The view model comes from ViewModelProvider, so it outlives configuration changes and
        // keeps the fetched task and the ids read from the intent.
        viewModel = ViewModelProvider(this).get(TaskViewModel::class.java)
        // readIntent must run before setupBottomAppBar, which decides the request shortcut's
        // visibility from requestId, and before getTaskDetails, which needs taskId.
        readIntent()
        setupOnClickListeners()
        setupBottomAppBar()
        // Observers are attached before the fetch starts, so the first loading state and the
        // result both reach handleNetwork and setData.
        setupObservers()
        setupWebView()
        viewModel.run {
            // A non-null state means this view model has already fetched, for example after a
            // rotation, so the fetch is skipped and the observers replay the stored values.
            if (taskApiState.value==null){
            getTaskDetails()
            }
        }
    }

    private fun readIntent() {
        // Any extra missing from the intent becomes null; the account cast tolerates a missing
        // extra through the nullable type.
        viewModel.taskId = intent.getStringExtra("task_id")
        viewModel.requestId = intent.getStringExtra("request_id")
        viewModel.isFromRequest = intent.getBooleanExtra("isFromRequest", false)
        viewModel.account = intent.getSerializableExtra("account") as RequestListResponse.Request.Account?
    }

    /**
     * Each menu action runs only once taskApiState equals LOADED; in any other state it shows a
     * please-wait snackbar. Every listener returns true, so the click counts as handled either
     * way.
     */
    private fun setupBottomAppBar() {
        taskDetailsBinding.taskDetailsBottomAppBar.replaceMenu(R.menu.menu_task_details)
        val menu = taskDetailsBinding.taskDetailsBottomAppBar.menu
        val colorStateList = ColorStateList.valueOf(getColorFromAttribute(R.attr.iconcolor))
        val taskWorklog = menu.findItem(R.id.task_worklog)
        val taskComments = menu.findItem(R.id.task_comments)
        val taskDelete = menu.findItem(R.id.task_delete)
        val navigateToRequest = menu.findItem(R.id.navigate_to_request_detail)
        // Delete is shown only when the authentication manager grants deleteRequestTasks.
        taskDelete.isVisible = AppDelegate.appDelegate.authenticationManager.deleteRequestTasks
        // The request shortcut appears only when a non-empty request_id came in the intent.
        navigateToRequest.isVisible = !viewModel.requestId.isNullOrEmpty()
        taskWorklog.setOnMenuItemClickListener {
            when (viewModel.taskApiState.value) {
                PaginationNetworkState.LOADED -> {
                    openWorklogActivity()
                    true
                }
                else -> {
                    showSnackBar(
                            taskDetailsBinding.taskDetailsBottomAppBar,
                            getString(R.string.scp_mobile_general_please_wait)
                    )
                    true
                }
            }
        }
        taskComments.setOnMenuItemClickListener {
            when (viewModel.taskApiState.value) {
                PaginationNetworkState.LOADED -> {
                    openTaskCommentsActivity()
                    true
                }
                else -> {
                    showSnackBar(
                            taskDetailsBinding.taskDetailsBottomAppBar,
                            getString(R.string.scp_mobile_general_please_wait)
                    )
                    true
                }
            }
        }
        taskDelete.setOnMenuItemClickListener {
            when (viewModel.taskApiState.value) {
                PaginationNetworkState.LOADED -> {
                    confirmAndDeleteTask()
                    true
                }
                else -> {
                    showSnackBar(
                            taskDetailsBinding.taskDetailsBottomAppBar,
                            getString(R.string.scp_mobile_general_please_wait)
                    )
                    true
                }
            }
        }
        navigateToRequest.setOnMenuItemClickListener {
            when (viewModel.taskApiState.value) {
                PaginationNetworkState.LOADED -> {
                    openRequestDetailsActivity()
                    true
                }
                else -> {
                    showSnackBar(
                            taskDetailsBinding.taskDetailsBottomAppBar,
                            getString(R.string.scp_mobile_general_please_wait)
                    )
                    true
                }
            }
        }
        // One tint list built from the theme's iconcolor attribute is applied to all four icons so
        // they match the current theme.
        MenuItemCompat.setIconTintList(taskWorklog, colorStateList)
        MenuItemCompat.setIconTintList(taskComments, colorStateList)
        MenuItemCompat.setIconTintList(taskDelete, colorStateList)
        MenuItemCompat.setIconTintList(navigateToRequest, colorStateList)
    }

    private fun openTaskCommentsActivity() {
    }

    /**
     * Opens the worklog screen in task mode; request_id is added only for tasks opened from a
     * request, so the worklog screen receives no request context otherwise.
     */
    private fun openWorklogActivity() {
        val intent = Intent(this, WorklogActivity::class.java)
        intent.putExtra("type", "task_id")
        intent.putExtra("task_id", viewModel.taskId)
        if (viewModel.isFromRequest)
            intent.putExtra("request_id", viewModel.requestId)
        startActivity(intent)
    }

    /**
     * Asks for confirmation and then starts the delete. The dialog cannot be dismissed by tapping
     * outside or pressing back, so only the two buttons close it.
     */
    private fun confirmAndDeleteTask() {
        MaterialAlertDialogBuilder(
                this, R.style.MyDialogTheme
        )
                .setTitle(getString(R.string.scp_mobile_task_delete_task))
                .setMessage(getString(R.string.scp_mobile_general_delete_confirmation))
                .setPositiveButton(getString(R.string.scp_mobile_general_delete)) { dialog, _ ->
                    viewModel.deleteLoading = true
                    // deleteLoading is set first so the states from this call go to the progress
                    // dialog in handleNetwork. taskId is force-unwrapped and throws if the intent
                    // carried no task_id.
                    viewModel.deleteTask(viewModel.taskId!!)
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().run {
                    setCancelable(false)
                    show()
                }
    }

    /**
     * Opens the parent request with position 0 and the task_details flag, using the request_id
     * read from the intent.
     */
    private fun openRequestDetailsActivity() {
        val intent = Intent(this, RequestDetailsActivity::class.java)
        intent.putExtra("request_id", viewModel.requestId)
        intent.putExtra("position", 0)
        intent.putExtra("task_details", true)
        startActivity(intent)
    }

    /**
     * The close button goes through onBackPressed, so a changed task still returns RESULT_OK to
     * the caller.
     */
    private fun setupOnClickListeners() {
        taskDetailsBinding.taskDetailsIbClose.setOnClickListener {
            onBackPressed()
        }
        taskDetailsBinding.fab.setOnClickListener {

            // Adding requires the addRequestTasks permission only for tasks opened from a request;
            // otherwise it is always allowed.
            val canAdd = if (viewModel.isFromRequest)
                AppDelegate.appDelegate.authenticationManager.addRequestTasks
            else
                true

            if (!canAdd) {
                showToast(getString(R.string.scp_mobile_permission_permission_denied), Toast.LENGTH_LONG)
                return@setOnClickListener
            }

            when {
                // Checks the network first, then the load state: LOADED opens the editor, LOADING
                // asks the user to wait, and any other state reports an error.
                isNetworkAvailable() -> {
                    when (viewModel.taskApiState.value) {
                        PaginationNetworkState.LOADED -> {
                            // If the state is LOADED but no details have been stored, the elvis
                            // branch shows an error snackbar instead of opening the editor.
                            viewModel.taskDetails.value?.run {
                                val intent = Intent(this@TaskDetailsActivity, TaskAddActivity::class.java)
                                intent.putExtra(
                                        "task_details",
                                        Gson().toJson(viewModel.taskDetails.value)
                                )
                                // request_id is attached only when it is non-null.
                                viewModel.requestId?.run { intent.putExtra("request_id", viewModel.requestId) }
                                intent.putExtra("account", viewModel.account)
                                startActivityForResult(intent, 1009)
                                return@setOnClickListener
                            } ?: showSnackBar(
                                    taskDetailsBinding.fab,
                                    getString(R.string.cross_promotion_something_went_wrong)
                            )
                        }
                        PaginationNetworkState.LOADING -> showSnackBar(
                                taskDetailsBinding.fab,
                                getString(R.string.scp_mobile_general_please_wait)
                        )
                        else -> showSnackBar(
                                taskDetailsBinding.fab,
                                getString(R.string.cross_promotion_something_went_wrong)
                        )
                    }
                }
                else -> {
                    showSnackBar(taskDetailsBinding.fab, getString(R.string.scp_mobile_general_no_network_available))
                }
            }
        }
        // Request code 1002 brings back the updated attachment count from the attachments screen;
        // isFromRequest is forwarded so that screen knows the task's context.
        taskDetailsBinding.attachmentLayout.setOnClickListener {
            val intent = Intent(this, AttachmentsActivity::class.java)
            intent.putExtra("type", "task_id")
            intent.putExtra("task_id",viewModel.taskId)
            intent.putExtra("isFromRequest",viewModel.isFromRequest)
            startActivityForResult(intent, 1002)
        }

    }

    private fun setupWebView() {
        // JavaScript stays off while images load automatically; the description is rendered only
        // as styled markup.
        taskDetailsBinding.wvDescription.settings.javaScriptEnabled = false
        taskDetailsBinding.wvDescription.settings.loadsImagesAutomatically = true
        taskDetailsBinding.wvDescription.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        taskDetailsBinding.wvDescription.webViewClient = SCPWebViewClient()
        // The background is cleared so the web view shows the layout behind it, which lets the CSS
        // template set the colours for each theme.
        taskDetailsBinding.wvDescription.setBackgroundColor(Color.parseColor("#00000000"))
    }

    private fun setupObservers() {

        viewModel.run {
            // handleNetwork receives every state change, both from the details fetch and from the
            // delete.
            taskApiState.observe(this@TaskDetailsActivity) {
                handleNetwork(it)
            }

            // setData runs for each new details value, including the reload started after an edit.
            taskDetails.observe(this@TaskDetailsActivity) {
                setData(it)
            }

            // Clears deleteLoading whatever the outcome. Only a true result reports success, sets
            // RESULT_OK and closes the screen; on false the screen stays open.
            deleteTask.observe(this@TaskDetailsActivity){
                deleteLoading = false
                if (it){
                    showToast(getString(R.string.scp_mobile_task_task_deleted), Toast.LENGTH_LONG)
                    setResult(RESULT_OK,Intent())
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // detailsChange is set after a successful edit, so leaving the screen then returns
        // RESULT_OK instead of the default back behaviour.
        if (viewModel.detailsChange){
            setResult(RESULT_OK,Intent())
            finish()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Fills every field from the response. Missing values fall back to the not-assigned or N/A
     * strings. The attachment count comes from viewModel.taskAttachments, not from this response.
     */
    private fun setData(taskDetailsResponse: TaskDetailsResponse) {
        val task = taskDetailsResponse.task
        val attachment = viewModel.taskAttachments
        // An empty or null description is replaced by the no-description string; setupDescription
        // compares against that same string.
        val description =
                if (!task.description.isNullOrEmpty()) task.description else getString(R.string.scp_mobile_contact_no_description)
        setupDescription(description)
        taskDetailsBinding.tvSubject.text = task.title
        val count = attachment.size
        taskDetailsBinding.tvAttachmentCount.text = count.toString()
        taskDetailsBinding.tvRequester.text = task.owner?.name ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.tvPriority.text =
                task.priority?.name ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.tvTaskStatus.text = task.status?.name ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.tvTaskType.text = task.taskType?.name ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.tvTaskGroup.text = task.group?.name ?: getString(R.string.scp_mobile_general_not_assigned)
        var startDate = getString(R.string.scp_mobile_task_na)
        var endDate = getString(R.string.scp_mobile_task_na)
        // When both scheduled times exist and lie less than one day apart, the end shows time
        // only. For example, a start at 10:00 and an end at 13:00 the same day give a 3-hour
        // difference, which is 0 whole days, so the end uses timeFormat.
        if (task.scheduledStartTime != null && task.scheduledEndTime != null) {
            // Scheduled times arrive as strings of epoch milliseconds and are converted with
            // toLong, which throws on a non-numeric value.
            val startDateObject = Date(task.scheduledStartTime.value.toLong())
            val endDateObject = Date(task.scheduledEndTime.value.toLong())
            if (TimeUnit.MILLISECONDS.toDays(endDateObject.time - startDateObject.time) < 1) {
                startDate = Constants.Constant.dateTimeFormat.format(startDateObject)
                endDate = Constants.Constant.timeFormat.format(endDateObject)
            } else {
                startDate = Constants.Constant.dateTimeFormat.format(startDateObject)
                endDate = Constants.Constant.dateTimeFormat.format(endDateObject)
            }
        } else if (task.scheduledStartTime != null) {
            val dateObject = Date(task.scheduledStartTime.value.toLong())
            startDate = Constants.Constant.dateTimeFormat.format(dateObject)
        } else if (task.scheduledEndTime != null) {
            val dateObject = Date(task.scheduledEndTime.value.toLong())
            endDate = Constants.Constant.dateTimeFormat.format(dateObject)
        }
        taskDetailsBinding.scheduledDate.text = "$startDate - $endDate"
        taskDetailsBinding.tvAccount.tvFieldKey.text = getString(R.string.scp_mobile_accounts_account_contact_detail)
        taskDetailsBinding.tvAccount.tvFieldValue.text = task.account
            ?: getString(R.string.scp_mobile_general_not_assigned)
        // Builds an effort string such as "2 days 30 minutes" by skipping each part whose value is
        // null or "0". A value that is not an integer still appears as text, but its plural form
        // is picked as if the count were 0.
        val estimatedEffort = StringBuilder()
        estimatedEffort.run {
            if (task.estimatedEffortDays != "0" && task.estimatedEffortDays != null) {
                append(task.estimatedEffortDays)
                append(" ")
                append(resources.getQuantityString(R.plurals.scp_mobile_task_details_days, task.estimatedEffortDays?.toIntOrNull() ?: 0))
                append(" ")
            }
            if (task.estimatedEffortHours != "0" && task.estimatedEffortHours != null) {
                append(task.estimatedEffortHours)
                append(" ")
                append(resources.getQuantityString(R.plurals.scp_mobile_task_details_hours, task.estimatedEffortHours?.toIntOrNull() ?: 0))
                append(" ")
            }
            if (task.estimatedEffortMinutes != "0" && task.estimatedEffortMinutes != null) {
                append(task.estimatedEffortMinutes)
                append(" ")
                append(resources.getQuantityString(R.plurals.scp_mobile_task_details_minutes, task.estimatedEffortMinutes?.toIntOrNull() ?: 0))
            }
        }
        taskDetailsBinding.tvEstimatedEffort.tvFieldKey.text = getString(R.string.scp_mobile_task_estimated_effort)
        // An empty builder means every part was skipped, so not-assigned is shown instead.
        taskDetailsBinding.tvEstimatedEffort.tvFieldValue.text =
                if (estimatedEffort.toString() == "") getString(R.string.scp_mobile_general_not_assigned) else estimatedEffort
        taskDetailsBinding.tvPercentage.tvFieldKey.text = getString(R.string.scp_mobile_task_percentage_completed)
        taskDetailsBinding.tvPercentage.tvFieldValue.text =
                "${task.percentageCompletion}" + "%"
        taskDetailsBinding.tvActualStartDate.tvFieldKey.text = getString(R.string.scp_mobile_task_actual_start_date_time)
        taskDetailsBinding.tvActualStartDate.tvFieldValue.text = task.actualStartTime?.displayValue
            ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.tvActualEndDate.tvFieldKey.text = getString(R.string.scp_mobile_task_actual_end_date_time)
        taskDetailsBinding.tvActualEndDate.tvFieldValue.text = task.actualEndTime?.displayValue
            ?: getString(R.string.scp_mobile_general_not_assigned)
        taskDetailsBinding.emailBefore.tvFieldKey.text = getString(R.string.scp_mobile_task_email_me_before_scheduled_date)
        // emailBefore is a millisecond count. A missing or non-numeric value becomes 0 and is
        // shown as never.
        var alertBefore: Long = task.emailBefore?.toLongOrNull() ?: 0
        val emailMe = when {
            alertBefore == 0.toLong() -> getString(R.string.scp_mobile_task_never)
            // The branches run from the smallest unit up, and each one truncates. 1,800,000 ms is
            // 30 minutes, which is under 60, so it shows 30 minutes. 7,200,000 ms is 120 minutes
            // and 2 hours, so it shows 2 hours. 86,400,000 ms is 24 hours, above 12, and 1 day, so
            // it shows 1 day.
            TimeUnit.MINUTES.convert(alertBefore, TimeUnit.MILLISECONDS) < 60 -> TimeUnit.MINUTES.convert(
                    alertBefore,
                    TimeUnit.MILLISECONDS
            ).toString() + " " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_minutes,
                    TimeUnit.MINUTES.convert(alertBefore, TimeUnit.MILLISECONDS).toInt()
            )
            TimeUnit.HOURS.convert(alertBefore, TimeUnit.MILLISECONDS) <= 12 -> TimeUnit.HOURS.convert(
                    alertBefore,
                    TimeUnit.MILLISECONDS
            )
                    .toString() + " " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_hours,
                    TimeUnit.HOURS.convert(alertBefore, TimeUnit.MILLISECONDS).toInt()
            )
            TimeUnit.DAYS.convert(alertBefore, TimeUnit.MILLISECONDS) < 7 -> TimeUnit.DAYS.convert(
                    alertBefore,
                    TimeUnit.MILLISECONDS
            )
                    .toString() + " " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_days,
                    TimeUnit.DAYS.convert(alertBefore, TimeUnit.MILLISECONDS).toInt()
            )
            // Exactly 7 whole days is shown as 1 week. Eight days or more matches no branch and
            // leaves the field empty.
            TimeUnit.DAYS.convert(alertBefore, TimeUnit.MILLISECONDS) == 7.toLong() -> (TimeUnit.DAYS.convert(
                    alertBefore,
                    TimeUnit.MILLISECONDS
            ) / 7)
                    .toString() + " " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_weeks,
                    (TimeUnit.DAYS.convert(alertBefore, TimeUnit.MILLISECONDS) / 7).toInt()
            )
            else -> ""
        }
        taskDetailsBinding.emailBefore.tvFieldValue.text = emailMe
        taskDetailsBinding.additionalCost.tvFieldKey.text = getString(R.string.scp_mobile_task_additional_cost)
        // A null additional cost shows the task_empty string.
        taskDetailsBinding.additionalCost.tvFieldValue.text =
                task.additionalCost ?: getString(R.string.scp_mobile_task_empty)
    }

    /**
     * Sets up the description web view based on the data it contains and based on the theme.
     */
    private fun setupDescription(description: String?) {
        // Picks the day or night CSS template from the current UI mode and formats it with the
        // account domain and the description. If the mode is neither night-yes nor night-no, the
        // empty string is loaded.
        var base64StringForWebView = ""
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                val dayModeCss = getString(R.string.day_mode_css)
                base64StringForWebView =
                        if (description == getString(R.string.scp_mobile_contact_no_description)) {
                            String.format(
                                    dayModeCss,
                                    AppDelegate.appDelegate.authenticationManager.domain,
                                    getString(R.string.scp_mobile_contact_no_description)
                            )
                        } else {
                            String.format(
                                    dayModeCss,
                                    AppDelegate.appDelegate.authenticationManager.domain,
                                    description
                            )
                        }
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                val nightModeCss = getString(R.string.night_mode_css)
                base64StringForWebView =
                        if (description == getString(R.string.scp_mobile_contact_no_description)) {
                            String.format(
                                    nightModeCss,
                                    AppDelegate.appDelegate.authenticationManager.domain,
                                    description
                            )
                        } else {
                            String.format(
                                    nightModeCss,
                                    AppDelegate.appDelegate.authenticationManager.domain,
                                    description
                            )
                        }
            }
        }
        // The formatted template is loaded as text/html in UTF-8 with a null base URL and null
        // history URL.
        taskDetailsBinding.wvDescription.loadDataWithBaseURL(
                null,
                base64StringForWebView,
                "text/html",
                "UTF-8",
                null
        )
        // Long-pressing either the container or the web view passes the same formatted string to
        // popup.
        taskDetailsBinding.layWebView.setOnLongClickListener {
            popup(base64StringForWebView)
            true
        }
        taskDetailsBinding.wvDescription.setOnLongClickListener {
            popup(base64StringForWebView)
            true
        }
    }

/**
 * Switches between the loading, error and content layouts for the details fetch. The state is
 * force-unwrapped, so a null value throws.
 */
private fun handleNetwork(paginationNetworkState: PaginationNetworkState?) {
    when (paginationNetworkState!!.status) {
        PaginationStatus.RUNNING -> {
            // During a delete, the RUNNING state shows a deleting-task progress dialog and leaves
            // the current details on screen.
            if (!viewModel.deleteLoading){
                taskDetailsBinding.nsvTaskDetails.visibility = View.GONE
                taskDetailsBinding.taskDetailsLayLoading.root.visibility = View.VISIBLE
                taskDetailsBinding.taskDetailsLayEmptyMessage.root.visibility = View.GONE
            } else
                showProgress(getString(R.string.scp_mobile_task_deleting_task))
        }
        // Failure, empty and no-network all show the error layout with the state's icon and
        // message. During a delete, they instead hide the progress dialog and show the message as
        // a snackbar when one is present.
        PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
            if (!viewModel.deleteLoading){
                taskDetailsBinding.nsvTaskDetails.visibility = View.GONE
                taskDetailsBinding.taskDetailsLayLoading.root.visibility = View.GONE
                taskDetailsBinding.taskDetailsLayEmptyMessage.root.visibility = View.VISIBLE
                taskDetailsBinding.taskDetailsLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                taskDetailsBinding.taskDetailsLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
            }else{
                hideProgress()
                paginationNetworkState.message?.let {
                    showSnackBar(taskDetailsBinding.nsvTaskDetails,it)
                    }
                }

            // These two exact server messages mean the session is no longer valid, so a logout
            // dialog is shown whether or not a delete was running.
            when(paginationNetworkState.message){
                "Support Rep key in the request is invalid. Unable to authenticate.",
                "Roles for the current user had changed. Login again." -> {
                    logoutDialog(paginationNetworkState.message)
                }
            }
        }
        else -> {
            // Any other status counts as success: the content is shown, or during a delete only
            // the progress dialog is hidden.
            if (!viewModel.deleteLoading){
                taskDetailsBinding.nsvTaskDetails.visibility = View.VISIBLE
                taskDetailsBinding.taskDetailsLayLoading.root.visibility = View.GONE
                taskDetailsBinding.taskDetailsLayEmptyMessage.root.visibility = View.GONE
            }else{
                hideProgress()
            }
        }
    }
}


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // The attachments screen reports success with result code 100 and an attachment_count
            // string extra. data is force-unwrapped here.
            1002 ->
                if (resultCode==100){
                    val Count= data!!.getStringExtra("attachment_count")
                    taskDetailsBinding.tvAttachmentCount.text = Count
                }
            // After a saved edit, detailsChange makes back navigation return RESULT_OK, and the
            // details are fetched again so the observers redraw the screen.
            1009 ->
                if (resultCode== RESULT_OK){
                    viewModel.detailsChange= true
                    viewModel.getTaskDetails()
                }
        }
    }

}
