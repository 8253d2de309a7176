/*
 * Shows one request that is waiting for approval and lets the user act on it. onCreate copies the
 * request and approval identifiers from the launching intent into ApprovalsViewModel, wires up the
 * views and observers, and then asks RequestViewModel for the request details. When
 * RequestViewModel publishes a template id, PropertiesViewModel loads the template-driven
 * properties. The load states of both view models decide whether the content, the loading layout
 * or an error layout is shown. Taking an action through the bottom sheet, pressing back and
 * pressing close all finish the screen with RESULT_OK.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.webkit.WebSettings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.attachment.view.AttachmentsActivity
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.conversation.view.ConversationListActivity
import com.calvodex.supportcenterplus.databinding.ActivityApprovalsDetailBinding
import com.calvodex.supportcenterplus.properties.view.PropertiesAdapter
import com.calvodex.supportcenterplus.properties.viewmodel.PropertiesViewModel
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

/**
 * Implements the bottom sheet's listener so the sheet can call onActionTaken on this activity once
 * an approval action completes.
 */
class ApprovalDetailActivity : BaseActivity(), ApprovalTakeActionBottomSheetFragment.IonActionTakenListener {

    /**
     * Assigned in onCreate before any setup method runs, and every setup method reads through it.
     */
    private lateinit var approvalDetailsBinding: ActivityApprovalsDetailBinding
    /**
     * The viewModels delegates tie these to the activity, so they survive recreation; the
     * null-state checks in onCreate and in the template observer depend on that.
     */
    private val viewModel by viewModels<ApprovalsViewModel>()
    private val requestViewModel by viewModels<RequestViewModel>()
    private val propertiesViewModel by viewModels<PropertiesViewModel>()
    private lateinit var propertiesAdapter: PropertiesAdapter
    /**
     * Set only by the templateId observer, so reading it before the first emission throws as an
     * uninitialised lateinit.
     */
    lateinit var templateId: String
    /**
     * Recomputed on every template id emission from the current authentication manager, not kept
     * from the intent.
     */
    private var isTechnician: Boolean = false
    /**
     * Replaced with a fresh instance each time the take-action button shows a new sheet.
     */
    private lateinit var bottomSheet: ApprovalTakeActionBottomSheetFragment

    /**
     * Registered while the activity is being constructed, before it starts, as the Activity Result
     * API requires. Only result code 100 carries an updated "attachment_count" string; any other
     * code leaves the badge as it was.
     */
    private val attachmentActivityLauncher:ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

        if (result.resultCode == 100){
            val data = result.data!!
            val attachmentCount = data.getStringExtra("attachment_count")
            approvalDetailsBinding.approvalDetailsLay.tvApprovalAttachmentCount.text = attachmentCount
            // For example, a count of "3" shows the badge with 3 and "0" hides it.
            approvalDetailsBinding.approvalDetailsLay.tvApprovalAttachmentCount.visibility = if (attachmentCount!!.toInt() > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        approvalDetailsBinding = ActivityApprovalsDetailBinding.inflate(layoutInflater)
        setContentView(approvalDetailsBinding.root)
        // Runs first because the fetch at the end of onCreate and the attachment and conversation
        // screens all read the ids it stores.
        readIntent()
        setupToolbar()
        setupBottomAppBar()
        setupWebView()
        setupAttachments()
        setupPropertiesAdapter()
        // Observers are registered before the fetch is started, so the first RUNNING state already
        // reaches the handlers.
        setupObservers()
        setupOnClickListeners()
        // After a rotation the retained view model already holds a state, so no second request
        // goes out.
        if (requestViewModel.requestApiState.value == null) {
            requestViewModel.getRequestDetails(viewModel.requestId!!,viewModel.approvalKey)
        }
    }

    /**
     * An absent extra leaves its field null. request_id must be present because onCreate and the
     * template observer dereference it with !!.
     */
    private fun readIntent() {
        viewModel.requestId = intent.getStringExtra("request_id")
        viewModel.approvalLevel = intent.getStringExtra("approval_level")
        viewModel.approvalsId = intent.getStringExtra("approvals_id")
        viewModel.approvalKey = intent.getStringExtra("approval_key")
    }

    private fun setupToolbar() {
        approvalDetailsBinding.tvApprovalDetailsTitle.text = getString(R.string.scp_mobile_approvals_approval_details)
    }

    private fun setupBottomAppBar() {
        approvalDetailsBinding.apply {
            fab.text = getString(R.string.scp_mobile_approvals_take_action)
            approvalDetailsBottomAppBar.replaceMenu(R.menu.menu_approval_details)
            // The conversation item only works once either load state is LOADED; before that a tap
            // is consumed and does nothing. Returning true marks the menu click as handled.
            approvalDetailsBottomAppBar.menu.findItem(R.id.approval_conversation).setOnMenuItemClickListener {
                if (propertiesViewModel.propertiesApiState.value == PaginationNetworkState.LOADED || requestViewModel.requestApiState.value == PaginationNetworkState.LOADED) {
                    AppticsEvents.addEvent(ZAEvents.ApprovalDetails.Conversations)
                    openConversationActivity()
                }
                true
            }
        }
    }

    /**
     * JavaScript stays off for the description HTML. The fully transparent background lets the
     * activity background show behind the page.
     */
    private fun setupWebView() {
        approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.settings.javaScriptEnabled = false
        approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.settings.loadsImagesAutomatically = true
        approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.webViewClient = SCPWebViewClient()
        approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.setBackgroundColor(0x00000000)
    }

    /**
     * The adapter starts empty and gets its rows from the propertiesData observer.
     */
    private fun setupPropertiesAdapter() {

        propertiesAdapter = PropertiesAdapter()
        approvalDetailsBinding.approvalDetailsLay.approvalPropertiesRecyclerView.layoutManager = LinearLayoutManager(this)
        approvalDetailsBinding.approvalDetailsLay.approvalPropertiesRecyclerView.adapter = propertiesAdapter
    }

    /**
     * Opens the attachment list for this request through the launcher, so the count badge can be
     * refreshed from the result code 100 path above.
     */
    private fun setupAttachments(){

        approvalDetailsBinding.approvalDetailsLay.approvalAttachmentLayout.setOnClickListener {
            AppticsEvents.addEvent(ZAEvents.RequestDetails.Attachments)
            val intent = Intent(this@ApprovalDetailActivity,AttachmentsActivity::class.java)
            intent.putExtra("type","request_id")
            intent.putExtra("request_id",viewModel.requestId)
            intent.putExtra("isFromApproval",true)
            attachmentActivityLauncher.launch(intent)
        }

    }

    private fun setupObservers() {
        requestViewModel.requestApiState.observe(this) {
            handleRequestApiStatus(it)
        }
        // The user counts as a technician only when technicianType equals the exact string
        // "Technician". The template fetch only starts while the properties state is still null,
        // so a repeated template id after recreation does not fetch again.
        requestViewModel.templateId.observe(this) {
            templateId = it
            isTechnician = AppDelegate.appDelegate.authenticationManager.technicianType == "Technician"
            if (propertiesViewModel.propertiesApiState.value == null) {
                propertiesViewModel.getRequestTemplate(templateId, isTechnician,viewModel.requestId!!,viewModel.approvalKey)
            }
        }
        // Fills each header field from the response. An empty subject or a null nested object
        // falls back to a localized "not available" style string instead.
        requestViewModel.requestDetails.observe(this) { requestDetailsResponse ->
            if (requestDetailsResponse.request.subject.isNotEmpty()) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalDetailSubject.text = requestDetailsResponse.request.subject
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalDetailSubject.text = getString(R.string.scp_mobile_request_details_subject_not_available)
            }
            if (requestDetailsResponse.request.technician != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestSupportRep.text = requestDetailsResponse.request.technician!!.name
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestSupportRep.text = getString(R.string.scp_mobile_request_details_support_rep_not_assigned)
            }
            if (requestDetailsResponse.request.accountContract != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestContract.text = requestDetailsResponse.request.accountContract!!.contractName
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestContract.text = getString(R.string.scp_mobile_request_details_contract_not_available)
            }
            if (requestDetailsResponse.request.account != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestAccount.text = requestDetailsResponse.request.account!!.name
                // Only a present account gets the ripple. The else branch clears the background so
                // a later response without an account does not keep the ripple.
                addRipple(approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestAccount)
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestAccount.text = getString(R.string.scp_mobile_request_details_account_not_available)
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestAccount.background = null
            }
            if (requestDetailsResponse.request.priority != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestPriority.text = requestDetailsResponse.request.priority!!.name
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestPriority.text = getString(R.string.scp_mobile_request_no_priority)
            }
            if (requestDetailsResponse.request.dueByTime != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestTime.text = requestDetailsResponse.request.dueByTime!!.displayValue
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestTime.text = getString(R.string.scp_mobile_request_no_due_date)
            }
            if (requestDetailsResponse.request.status != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestStatus.text = requestDetailsResponse.request.status!!.name
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequestStatus.text = getString(R.string.scp_mobile_request_no_status)
            }
            if (requestDetailsResponse.request.requester != null) {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequesterName.text = requestDetailsResponse.request.requester!!.name
            } else {
                approvalDetailsBinding.approvalDetailsLay.tvApprovalRequesterName.text = getString(R.string.scp_mobile_request_details_contact_not_available)
            }
            // A null attachments list counts as "0"; otherwise its size is used, so two
            // attachments give "2" and show the badge.
            val attachmentCount =  if (requestDetailsResponse.request.attachments != null)  requestDetailsResponse.request.attachments!!.size.toString() else "0"
            approvalDetailsBinding.approvalDetailsLay.tvApprovalAttachmentCount.text = attachmentCount
            approvalDetailsBinding.approvalDetailsLay.tvApprovalAttachmentCount.visibility = if (attachmentCount.toInt() > 0) View.VISIBLE else View.GONE
            // html stays empty when uiMode is neither night yes nor night no (undefined), and the
            // WebView then loads an empty page.
            var html = ""
            // Pick the stylesheet matching the current system night mode
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    // The chosen stylesheet string is used as a format template and filled with
                    // the authentication domain and the description. A null description is
                    // replaced by the localized no-description text.
                    html = if (requestDetailsResponse.request.description != null) {
                        String.format(
                            getString(R.string.night_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            SCPUtil.getDefaultValueString(requestDetailsResponse.request.description)
                        )
                    } else {
                        String.format(
                            getString(R.string.night_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            getString(R.string.scp_mobile_contact_no_description)
                        )
                    }
                }

                Configuration.UI_MODE_NIGHT_NO -> {
                    if (requestDetailsResponse.request.description != null) {
                        html = String.format(
                            getString(R.string.day_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            SCPUtil.getDefaultValueString(requestDetailsResponse.request.description)
                        )
                    } else {
                        html = String.format(
                            getString(R.string.day_mode_css),
                            AppDelegate.appDelegate.authenticationManager.domain,
                            getString(R.string.scp_mobile_contact_no_description)
                        )
                    }
                }
            }
            // A null base URL and a null history URL load the string directly, without resolving
            // it against any page.
            approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            // The long-press listeners on the container and on the WebView both open the same
            // formatted html, and only when a description exists. Returning true consumes the
            // press either way.
            approvalDetailsBinding.approvalDetailsLay.layApprovalRequestWebview.setOnLongClickListener {
                if (requestDetailsResponse.request.description != null) {
                    popup(html)
                }
                true
            }
            approvalDetailsBinding.approvalDetailsLay.wvApprovalRequestDetails.setOnLongClickListener {
                if (requestDetailsResponse.request.description != null) {
                    popup(html)
                }
                true
            }
        }
        // Each properties emission rebinds the adapter together with the view model's current
        // field and key lists, which are read at that moment.
        propertiesViewModel.propertiesData.observe(this) {
            propertiesAdapter.setData(
                it,
                propertiesViewModel.fieldsList,
                propertiesViewModel.fieldKeyList
            )
        }
        propertiesViewModel.propertiesApiState.observe(this) {
            handlePropertiesApiStatus(it)
        }
    }

    /**
     * Close goes through onBackPressed, so it returns the same RESULT_OK result as the back
     * button.
     */
    private fun setupOnClickListeners() {

        approvalDetailsBinding.approvalDetailsIbClose.setOnClickListener {
            onBackPressed()
        }
        approvalDetailsBinding.fab.setOnClickListener {
            // Uses the same LOADED gate as the conversation item, so the sheet cannot open before
            // any data has loaded.
            if (propertiesViewModel.propertiesApiState.value == PaginationNetworkState.LOADED || requestViewModel.requestApiState.value == PaginationNetworkState.LOADED) {
                AppticsEvents.addEvent(ZAEvents.ApprovalDetails.TakeAction)
                // Looking up the tag first keeps repeated taps from stacking a second sheet while
                // one is still added.
                val fragment: Fragment? = supportFragmentManager.findFragmentByTag("approval_take_action_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    bottomSheet = ApprovalTakeActionBottomSheetFragment()
                    // The listener is set on the new instance, and the ids go in as arguments for
                    // the sheet to read.
                    bottomSheet.setOnActionTakenListener(this)
                    val bundle = Bundle()
                    bundle.putString("request_id", viewModel.requestId)
                    bundle.putString("approval_level", viewModel.approvalLevel)
                    bundle.putString("approvals_id", viewModel.approvalsId)
                    bottomSheet.arguments = bundle
                    if (!bottomSheet.isInLayout) {
                        bottomSheet.show(supportFragmentManager, "approval_take_action_bottom_sheet")
                    }
                }
            }
        }
    }

    /**
     * Always returns RESULT_OK with an empty intent, whether or not an action was taken.
     */
    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * RUNNING shows the whole-screen loading layout. A failure, an empty result or no network
     * keeps the main content visible but swaps the properties list for an inline error. Every
     * other status, LOADED included, shows the list.
     */
    private fun handlePropertiesApiStatus(it: PaginationNetworkState) {
        when (it.status) {
            PaginationStatus.RUNNING -> {
                setupViewVisibility(View.GONE, View.VISIBLE, View.GONE)
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesRecyclerView.visibility = View.GONE
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesLayEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                setupViewVisibility(View.VISIBLE, View.GONE, View.GONE)
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesRecyclerView.visibility = View.GONE
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesLayEmptyMessage.root.visibility = View.VISIBLE
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesLayEmptyMessage.ivErrorIcon.setImageResource(
                    it.imageRes
                )
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesLayEmptyMessage.tvErrorMessage.text =
                    it.message
                // These server messages mean the session is no longer valid
                if (it.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || it.message == "The authtoken provided in the request is invalid. Please log in again."
                    || it.message == "Session expired due to inactivity. Please log in again."
                    || it.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(it.message)
                }
            }
            else -> {
                setupViewVisibility(View.VISIBLE, View.GONE, View.GONE)
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesRecyclerView.visibility = View.VISIBLE
                approvalDetailsBinding.approvalDetailsLay.approvalPropertiesLayEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    /**
     * A failure here hides all content and shows the full-screen error. The else branch changes
     * nothing, so after a successful request load the content only appears once
     * handlePropertiesApiStatus reaches its else branch.
     */
    private fun handleRequestApiStatus(it: PaginationNetworkState) {
        when (it.status) {
            PaginationStatus.RUNNING -> {
                setupViewVisibility(View.GONE, View.VISIBLE, View.GONE)
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                setupViewVisibility(View.GONE, View.GONE, View.VISIBLE)
                approvalDetailsBinding.approvalDetailsLayEmptyMessage.tvErrorMessage.text = it.message
                approvalDetailsBinding.approvalDetailsLayEmptyMessage.ivErrorIcon.setImageResource(it.imageRes)
                // These server messages mean the session is no longer valid
                if (it.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || it.message == "The authtoken provided in the request is invalid. Please log in again."
                    || it.message == "Session expired due to inactivity. Please log in again."
                    || it.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(it.message)
                }
            }
            else -> {}
        }
    }

    /**
     * Arguments are in the order content, loading, empty. The content value also drives the bottom
     * app bar and the FAB, so the actions are hidden whenever loading or an error is shown.
     */
    private fun setupViewVisibility(contentVisibility: Int, loadingLayVisibility: Int, emptyLayVisibility: Int) {
        approvalDetailsBinding.approvalDetailsLay.root.visibility = contentVisibility
        approvalDetailsBinding.approvalDetailsBottomAppBar.visibility = contentVisibility
        approvalDetailsBinding.fab.visibility = contentVisibility
        approvalDetailsBinding.approvalDetailsLayLoading.root.visibility = loadingLayVisibility
        approvalDetailsBinding.approvalDetailsLayEmptyMessage.root.visibility = emptyLayVisibility
    }

    /**
     * Passes the approval key with the request id so the conversation screen can load the
     * conversation in approval mode.
     */
    private fun openConversationActivity() {
        val intent = Intent(this, ConversationListActivity::class.java)
        intent.putExtra("request_id", viewModel.requestId)
        intent.putExtra("isFromApproval",true)
        intent.putExtra("approval_key",viewModel.approvalKey)
        startActivity(intent)
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to its resource id and sets it as
     * the background, which gives the account field touch feedback.
     */
    private fun addRipple(view: View) {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }

    /**
     * Called by the bottom sheet after an action. It finishes with RESULT_OK in the same way as
     * onBackPressed.
     */
    override fun onActionTaken() {
        val intent = Intent()
        setResult(RESULT_OK,intent)
        finish()
    }
}
