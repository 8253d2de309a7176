/*
 * Shows the details of one worklog entry and lets the user open an edit screen for it. onCreate
 * reads the launch extras, sets up the WebView, toolbar, observers and click listeners, then asks
 * WorklogViewmodel for the details. The view model's API state decides whether the loading view,
 * the error view or the detail card is visible, and its details response fills the fields and a
 * themed HTML description. Editing starts another activity with request code 1005. A result of 100
 * from it refetches the worklog and marks it edited, so that leaving this screen reports result
 * 100 to the caller.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.viewModels
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogDetailBinding
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel

/**
 * Keeps the identifiers from its launching Intent so that the edit screen can be started with the
 * same context extras.
 */
class WorklogDetailsActivity : BaseActivity() {

    private lateinit var worklogDetailBinding: ActivityWorklogDetailBinding
    /**
     * Set in readIntent, which must run before the fetch in onCreate and before the edit button is
     * used, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var worklogId: String
    /**
     * requestId and taskId stay empty unless the launch type names them, and they are forwarded to
     * the edit screen as received.
     */
    private var requestId: String = ""
    private var taskId: String = ""
    private var type: String = ""
    /**
     * Read from the Intent only on builds at or above 14000, and otherwise left false; it is
     * passed on to the edit screen unchanged.
     */
    private var respondedTime: Boolean = false
    /**
     * Obtained through viewModels(), so the view model and its LiveData outlive configuration
     * changes such as rotation.
     */
    private val viewModel: WorklogViewmodel by viewModels()
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        worklogDetailBinding = ActivityWorklogDetailBinding.inflate(layoutInflater)
        setContentView(worklogDetailBinding.root)

        // readIntent goes first because worklogId and the currency symbol must be set before the
        // observers render data or the fetch is issued.
        readIntent()
        setupWebView()
        setupToolbar()
        setupObservers()
        setupOnClickListeners()

        // A null state means this view model has not started a request yet; after recreation the
        // retained state is replayed to the new observers instead of being fetched again.
        if (viewModel.worklogApiState.value == null) {
            viewModel.getWorklogV3Details(worklogId)
        }
    }

    private fun setupWebView() {
        // The description is a formatted HTML template, so JavaScript and automatic image loading
        // are turned on for it.
        worklogDetailBinding.wvDescription.settings.javaScriptEnabled = true
        worklogDetailBinding.wvDescription.settings.loadsImagesAutomatically = true
        worklogDetailBinding.wvDescription.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        worklogDetailBinding.wvDescription.webViewClient = SCPWebViewClient()
        // A transparent background lets the surrounding layout show behind the HTML instead of the
        // WebView's default white.
        worklogDetailBinding.wvDescription.setBackgroundColor(Color.TRANSPARENT)
    }

    fun readIntent() {
        // The "type" extra is required, and a missing one throws at the !! operator; a type not
        // matched below leaves both ids empty.
        this.type = intent.getStringExtra("type")!!
        when(type) {
            "request_id" -> {
                this.requestId = intent.getStringExtra("request_id")!!
            }
            "task_from_request_id" -> {
                this.requestId = intent.getStringExtra("request_id")!!
                this.taskId = intent.getStringExtra("task_id")!!
            }
            "task_id" -> {
                this.taskId = intent.getStringExtra("task_id")!!
            }
        }

        // On builds at or above 14000 the currency extra must be present, because !! throws
        // otherwise; older builds take the symbol from authManager.
        if (authManager.buildNumberValue >= 14000L) {
            respondedTime = intent.getBooleanExtra("responded_time", false)
            viewModel.currencySymbol = intent.getStringExtra("currency")!!
        } else {
            viewModel.currencySymbol = authManager.currencySymbol
        }
        // The "id" extra is required; a missing one throws before any fetch.
        worklogId = intent.getStringExtra("id")!!
    }

    private fun setupToolbar() {
        worklogDetailBinding.tvWorklogToolbarTitle.text =
            (getString(R.string.scp_mobile_time_entry_worklog_toolbar_title))
    }

    fun setupObservers() {
        viewModel.worklogApiState.observe(this) { paginationNetworkState ->
            handleWorklogApiStatus(paginationNetworkState)
        }

        viewModel.worklogDetailsV3Response.observe(this) { worklogModelV3 ->
            val worklogDetails = worklogModelV3.worklog
            worklogDetailBinding.tvWorklogSupportRep.text = worklogDetails.technician.name

            val worklogType = worklogDetails.worklogType
            // A worklog without a type shows "-".
            val worklogTypeName = worklogType?.name ?: "-"

            worklogDetailBinding.tvWorklogDetailType.text = worklogTypeName

            worklogDetailBinding.tvWorklogStartTime.text =
                worklogDetails.startTime.displayValue
            worklogDetailBinding.tvWorklogEndTime.text =
                worklogDetails.endTime.displayValue
            // Newer builds format hours and minutes through a string resource, so hours 1 and
            // minutes 30 become that resource filled with "1" and "30"; older builds show the
            // server's totalTimeSpent text as it is.
            var timeTaken = if (authManager.buildNumberValue >= 14000L) {
                getString(
                    R.string.scp_mobile_time_entry_time_hrs_mins, worklogDetails.timeSpentObject.hours.toString(),
                    worklogDetails.timeSpentObject.minutes.toString()
                )
            } else {
                worklogDetails.totalTimeSpent
            }
            worklogDetailBinding.tvWorklogTimeTaken.text = timeTaken
            // The label includes the currency symbol chosen in readIntent.
            worklogDetailBinding.tvTotalCharges.text = getString(R.string.scp_mobile_time_entry_total_charges,viewModel.currencySymbol)
            worklogDetailBinding.tvWorklogTotalCost.text =
                worklogDetails.totalCharge ?: "0.00"
            var modifiedDescription = ""
            // Masking uiMode isolates the night bits, which choose between the night and day CSS
            // templates; any other value leaves modifiedDescription empty, so the WebView loads an
            // empty page.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night mode is active, we're using dark theme
                    if (worklogDetails.description != null) {
                        var description =
                            SCPUtil.getDefaultValueString(worklogDetails.description)
                        // Each template is filled in order with the account domain and then the
                        // body text.
                        modifiedDescription = String.format(
                            getString(R.string.night_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            description
                        )
                    } else {
                        // With no description, the placeholder text is put into the same template
                        // so that the page still follows the theme.
                        modifiedDescription = String.format(
                            getString(R.string.night_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            getString(R.string.scp_mobile_contact_no_description)
                        )
                    }
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (worklogDetails.description != null) {
                        var description =
                            SCPUtil.getDefaultValueString(worklogDetails.description)
                        modifiedDescription = String.format(
                            getString(R.string.day_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            description
                        )
                    } else {
                        modifiedDescription = String.format(
                            getString(R.string.day_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            getString(R.string.scp_mobile_contact_no_description)
                        )
                    }
                }
            }

            // With no base URL, the string is rendered directly as UTF-8 HTML.
            worklogDetailBinding.wvDescription.loadDataWithBaseURL(
                null, modifiedDescription, "text/html", "UTF-8", null
            )
            // Set again on each emission, so the listener holds the latest HTML; it calls popup
            // only when a real description exists, and returning true consumes the long press
            // either way.
            worklogDetailBinding.wvDescription.setOnLongClickListener {
                if (worklogDetails.description != null) {
                    popup(modifiedDescription)
                }
                true
            }
        }
    }

    private fun handleWorklogApiStatus(paginationNetworkState: PaginationNetworkState) {
        // Maps each status to exactly one visible area: the loader, the error message, or the
        // detail card with its edit button.
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                worklogDetailBinding.worklogLayLoading.root.visibility = View.VISIBLE
                worklogDetailBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                // The edit button stays hidden until details have loaded, so editing cannot start
                // against an unloaded worklog.
                worklogDetailBinding.fabEditWorklog.visibility = View.GONE
                worklogDetailBinding.cvWorklogDetail.visibility = View.GONE
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                worklogDetailBinding.worklogLayLoading.root.visibility = View.GONE
                worklogDetailBinding.worklogLayEmptyMessage.root.visibility = View.VISIBLE
                // Error text and icon come from the state itself, so FAILED, EMPTY and NO_NETWORK
                // share one layout.
                worklogDetailBinding.worklogLayEmptyMessage.tvErrorMessage.text =
                    paginationNetworkState.message
                worklogDetailBinding.worklogLayEmptyMessage.ivErrorIcon.setImageResource(
                    paginationNetworkState.imageRes
                )
                worklogDetailBinding.fabEditWorklog.visibility = View.GONE
                worklogDetailBinding.cvWorklogDetail.visibility = View.GONE
            }

            else -> {
                // Any other status, including success, shows the card and the edit button.
                worklogDetailBinding.worklogLayLoading.root.visibility = View.GONE
                worklogDetailBinding.worklogLayEmptyMessage.root.visibility = View.GONE
                worklogDetailBinding.fabEditWorklog.visibility = View.VISIBLE
                worklogDetailBinding.cvWorklogDetail.visibility = View.VISIBLE
            }
        }
    }

    fun setupOnClickListeners() {

        worklogDetailBinding.worklogBackArrow.setOnClickListener {
            // Routed through the onBackPressed override so that an edit is reported back to the
            // caller.
            onBackPressed()
        }

        worklogDetailBinding.fabEditWorklog.setOnClickListener {
            // Without the edit/delete permission, only a long toast is shown.
            if (authManager.editDeleteTimeEntry) {
                if (authManager.buildNumberValue >= 14000L)
                {
                    val intent =
                        Intent(
                            this,
                            WorklogAddActivityV3::class.java
                        )
                    // Forwards the same ids that readIntent stored for this type.
                    when(type) {
                        "request_id" -> {
                            intent.putExtra("request_id", requestId)
                        }
                        "task_from_request_id" -> {
                            intent.putExtra("request_id", requestId)
                            intent.putExtra("task_id", taskId)
                        }
                        "task_id" -> {
                            intent.putExtra("task_id", taskId)
                        }
                    }
                    if (authManager.buildNumberValue >= 14000L) {
                        intent.putExtra("responded_time", respondedTime)
                    }
                    intent.putExtra("type", type)
                    intent.putExtra("id", worklogId)
                    // Request code 1005 is the one matched in onActivityResult.
                    startActivityForResult(intent, 1005)
                } else {
                    var intent: Intent
                    // Below build 14000 only the "request_id" type uses WorklogAddActivity; every
                    // other type goes to WorklogAddActivityV3 with just task_id, so a
                    // task_from_request_id launch does not pass its request id.
                    if (type == "request_id") {
                        intent = Intent(this, WorklogAddActivity::class.java)
                        intent.putExtra("request_id", requestId)
                    } else {
                        intent =Intent(this,WorklogAddActivityV3::class.java)
                        intent.putExtra("task_id", taskId)
                    }
                    intent.putExtra("type", type)
                    intent.putExtra("id", worklogId)
                    startActivityForResult(intent,1005)
                }
            } else {
                showToast(getString(R.string.scp_mobile_permission_permission_denied),Toast.LENGTH_LONG)
            }
        }
    }

    override fun onBackPressed() {
        // worklogEdited is kept in the view model, so an edit is still reported after a rotation;
        // result code 100 is sent with an empty Intent in place of the default back handling.
        if (viewModel.worklogEdited) {
            setResult(100, Intent())
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 100 for request 1005 is handled, and data must then be non-null because of
        // !!.
        if (requestCode == 1005 && resultCode == 100) { // Worklog Edit Screen
            if (data!!.getBooleanExtra("worklog_added", false) || data!!.getBooleanExtra(
                    "worklog_edited",
                    false
                )) {
                // Either flag marks the worklog edited and refetches it; the new API state shows
                // the loader and then renders the updated details through the observers.
                viewModel.worklogEdited = true
                viewModel.getWorklogV3Details(worklogId)
            }
        }
    }
}
