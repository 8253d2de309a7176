/*
 * Shows one or more service requests in a swipeable pager and starts every follow-up action on the
 * selected one: reply, close, edit, assign, pick up, delete, add note, sign off, and the module
 * screens. The id list comes from viewModel.getRequestId in pager mode, or is a single id
 * otherwise. ViewPagerAdapter builds one RequestViewPagerFragment per id, and the page-change
 * callback moves viewModel.requestDetailsId, the toolbar title and modulePos to the visible page.
 * Child fragments and dialogs report back through the listeners set in onAttachFragment, filling
 * networkState, currentRequest and the group, technician and requester ids that the menu handlers
 * read later.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.actions.view.ActionsActivity
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.contacts.view.ContactsBottomSheet
import com.calvodex.supportcenterplus.conversation.view.ConversationListActivity
import com.calvodex.supportcenterplus.databinding.ActivityRequestDetailsBinding
import com.calvodex.supportcenterplus.history.HistoryActivity
import com.calvodex.supportcenterplus.properties.view.PropertiesActivity
import com.calvodex.supportcenterplus.request.add.viewadd.RequestAddActivity
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.AssignTechnicianDialogFragment
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.IonRequestAssigned
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.view.RequestStatusCommentDialog
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.solutions.view.SolutionsActivity
import com.calvodex.supportcenterplus.task.view.RequestTaskList
import com.calvodex.supportcenterplus.utils.InAppReviewManager
import com.calvodex.supportcenterplus.worklog.view.WorklogActivity
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

import java.util.Locale

/**
 * Implements each callback its pages, module sheet and dialogs invoke. onAttachFragment hands this
 * instance to them, so callbacks only reach it from fragments attached to this activity's fragment
 * manager.
 */
class RequestDetailsActivity : BaseActivity(),
    IOnModuleInterface,
    IonRequestAssigned,
    RequestStatusCommentDialog.IStatusCommentChangeRequest,
    RequestViewPagerFragment.IViewPagerInterface {

    private lateinit var requestDetailsBinding: ActivityRequestDetailsBinding
    private lateinit var viewModel: RequestViewModel
    /**
     * Assigned only by onNetworkStateChange, and only for the selected request id.
     * onOptionsItemSelected checks isInitialized before reading it, because the lateinit read
     * throws until a page has reported.
     */
    private lateinit var networkState: PaginationNetworkState
    private var confirmationDialog: AlertDialog? = null

    /**
     * All three flags are read from intent extras. isAddRequest is only forwarded to each page
     * fragment. When showViewPager is false, the pager holds exactly one page and no page-change
     * callback is registered.
     */
    private var isAddRequest = false
    private var isTaskRequest = false
    private var showViewPager = true
    /**
     * These lateinit ids are written in onDetailsReceive from the latest matching details, so
     * reading them before any details arrive throws. groupId falls back to "-1", and technicianId
     * and requesterId fall back to an empty string.
     */
    lateinit var templateId: String
    lateinit var groupId: String
    lateinit var groupName: String
    lateinit var technicianId: String
    lateinit var requesterId: String

    /**
     * Index of the page to open, taken from the intent. It must be below requestIdList.size,
     * because setupViewPagerAdapter indexes the list with it to set the title.
     */
    private var position = 0
    /**
     * Index of the page last reported by onPageSelected; the FAB uses it to choose the id for the
     * module sheet. It stays 0 without pager mode, which matches the single-entry list.
     */
    private var modulePos = 0

    /**
     * Holds the pickup label from the moment a pickup is confirmed until the next matching
     * onDetailsReceive. That method then logs the pickup, asks for a review once, and clears it so
     * later refreshes do not repeat the prompt.
     */
    private var action: String? = null

    /**
     * Backs the pager, one page per entry. getItemCount and createFragment read it directly, so
     * setupViewPagerAdapter replaces it just before creating a fresh adapter.
     */
    private var requestIdList: List<String> = ArrayList()
    /**
     * Last details received for the selected id. The FAB waits for it to be non-null, and the
     * task, resolution and reply paths read fields from it with !!.
     */
    private var currentRequest: RequestListResponse.Request? = null

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    private var sortOrderAsc = false
    private var sortOrderBy: String? = null

    /**
     * Drops reports for any id other than the selected one. This stops a page the pager built off
     * screen from overwriting the state the menu checks. Example: with pages A and B and B
     * selected, a FAILED report for A leaves networkState as it was.
     */
    override fun onNetworkStateChange(networkState: PaginationNetworkState, requestId: String) {
        if (viewModel.requestDetailsId == requestId) {
            this.networkState = networkState
        }
    }

    /**
     * Applies details only when they belong to the selected page; a null request or another page's
     * request is ignored. A match refreshes the close item, templateId and the ids used by the
     * assign, edit and sign-off actions, then runs any pending pickup follow-up.
     */
    override fun onDetailsReceive(request: RequestListResponse.Request?) {
        request?.let {
            if (viewModel.requestDetailsId == it.id) {
                this.currentRequest = it
                templateId = it.template?.id ?: ""
                val requestStatus = it.status?.name ?: ""
                requestDetailsBinding.requestDetailsBottomAppBar.menu.findItem(R.id.close_request)
                    .apply {
                        // Close is hidden only when the status name is exactly "Closed". A missing
                        // status becomes "" and leaves the item visible.
                        this.isVisible = requestStatus != "Closed"
                    }
                if (it.group != null) {
                    // name!! requires any group that is present to carry a name; a group without
                    // one throws here.
                    groupId = it.group!!.id
                    groupName = it.group!!.name!!
                } else {
                    // Without a group, "-1" and the localized default label are what the assign
                    // dialog later receives as group_id and name.
                    groupId = "-1"
                    groupName = getString(R.string.scp_mobile_request_details_default_group_value)
                }
                technicianId = it.technician?.id ?: ""
                if (it.requester != null) {
                    requesterId = it.requester!!.id
                } else {
                    requesterId = ""
                }

                // Fires only after the pickup confirmation set action, compared against the same
                // localized string it was set from. Clearing action afterwards means later detail
                // updates for this request do not log or prompt again.
                if (this.action != null && this.action.equals(getString(R.string.scp_mobile_request_details_pickup))) {
                    ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Pickup)
                    InAppReviewManager.requestGooglePlayInAppRatingPopUp(this@RequestDetailsActivity)
                    this.action = null
                }
            }
        }
    }

    /**
     * Applies the same "Closed" rule as onDetailsReceive as soon as a page reports a new status,
     * without waiting for full details.
     */
    override fun onStatusChange(statusName: String) {
        requestDetailsBinding.requestDetailsBottomAppBar.menu.findItem(R.id.close_request)
            .apply {
                this.isVisible = statusName != "Closed"
            }
    }

    /**
     * templateId is lateinit and set in onDetailsReceive, so this path relies on details having
     * arrived for the selected request.
     */
    override fun onPropertiesClicked(id: String) {
        val properties = Intent(this, PropertiesActivity::class.java)
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Properties)
        properties.putExtra("request_id", id)
        properties.putExtra("template_id", templateId)
        startActivity(properties)
    }

    override fun onConversationClicked(id: String) {
        val conversation = Intent(this, ConversationListActivity::class.java)
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Conversations)
        conversation.putExtra("request_id", id)
        startActivity(conversation)
    }

    /**
     * currentRequest!! relies on onDetailsReceive having stored the selected request; the account
     * is forwarded so the task list can use it together with the id.
     */
    override fun onTaskClicked(id: String) {
        val taskIntent = Intent(this, RequestTaskList::class.java)
        taskIntent.putExtra("request_id", id)
        taskIntent.putExtra("account", currentRequest!!.account)
        startActivity(taskIntent)
    }

    override fun onWorklogClicked(id: String) {
        val worklog = Intent(this, WorklogActivity::class.java)
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.WorkLogs)
        worklog.putExtra("type", "request_id")
        worklog.putExtra("request_id", id)
        startActivity(worklog)
    }

    /**
     * Opens the contact sheet by name only, passing an empty id; the sheet reads both values from
     * its arguments.
     */
    override fun onContactClicked(name: String) {
        val contactDialog = ContactsBottomSheet()
        val arguments = Bundle()
        arguments.putString("name", name)
        arguments.putString("id", "")
        contactDialog.arguments = arguments
        if (!contactDialog.isInLayout) {
            contactDialog.show(supportFragmentManager, contactDialog.tag)
        }
    }

    /**
     * Uses currentRequest!! for the subject, so details must already be loaded for the selected
     * page.
     */
    override fun onResolutionClicked(id: String) {
        val resolution = Intent(this, SolutionsActivity::class.java)
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Resolution)
        resolution.putExtra("request_id", id)
        resolution.putExtra("subject", currentRequest!!.subject)
        startActivity(resolution)
    }

    override fun onHistoryClicked(id: String) {
        val history = Intent(this, HistoryActivity::class.java)
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.History)
        history.putExtra("request_id", id)
        startActivity(history)
    }

    /**
     * The setup order matters. The view model id must be set before setupViewPagerAdapter reads
     * it, setupDb is called before the adapter asks the view model for ids, and the adapter must
     * exist before setCurrentItem.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestDetailsBinding = ActivityRequestDetailsBinding.inflate(layoutInflater)
        setContentView(requestDetailsBinding.root)

        viewModel = ViewModelProviders.of(this)[RequestViewModel::class.java]

        // The id is taken from the intent only on a fresh start. After recreation the view model
        // survives and keeps the id of the page the user had swiped to, so the intent value must
        // not overwrite it.
        if (savedInstanceState == null) {
            viewModel.requestDetailsId = intent.getStringExtra("request_id")!!
        }
        position = intent.getIntExtra("position", 0)
        showViewPager = intent.getBooleanExtra("show_view_pager", true)
        isAddRequest = intent.getBooleanExtra("add_request", false)
        isTaskRequest = intent.getBooleanExtra("task_details", false)

        sortOrderAsc = intent.getBooleanExtra("sort", false)
        sortOrderBy = intent.getStringExtra("sort_by")

        setupActionBar()
        setupFab()
        setupObservers()
        setupDb()
        setupViewPagerAdapter()
        setupRequestId()
        setupMenu()

        // Passing false jumps straight to the chosen request without a scroll animation.
        requestDetailsBinding.requestDetailsViewPager.setCurrentItem(position, false)

        requestDetailsBinding.requestDetailsIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupMenu() {

    }

    private fun setupDb() {
        viewModel.setupDb()
    }

    /**
     * Registered only in pager mode. Each selection moves the toolbar title, requestDetailsId and
     * modulePos to the new page, so later menu actions and detail callbacks target it. onNewIntent
     * registers it again only if pager mode was previously off, because it is never unregistered.
     */
    private fun setupRequestId() {
        if (showViewPager) {
            requestDetailsBinding.requestDetailsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requestDetailsBinding.tvRequestDetailsId.text = getString(R.string.scp_mobile_request_details_toolbar_details, requestIdList[position])
                    viewModel.requestDetailsId = requestIdList[position]
                    modulePos = position
                }
            })
        }
    }

    /**
     * Builds the id list and then a new adapter over it. In pager mode a task request still shows
     * only its own id; otherwise the list comes from viewModel.getRequestId. Example: ids [101,
     * 102, 103] with position 1 title the toolbar with 102, and the pager then opens on that page.
     */
    private fun setupViewPagerAdapter() {
        if (showViewPager) {
            when (sortOrderBy) {
                "subject" -> {
                    "Subject".lowercase(Locale.ROOT)
                }
                "status.name" -> {
                    "Status".lowercase(Locale.ROOT)
                }
                "requester.name" -> {
                    "Requester".lowercase(Locale.ROOT)
                }
                "priority.name" -> {
                    "Priority".lowercase(Locale.ROOT)
                }
                else -> {
                    "Id".lowercase(Locale.ROOT)
                }
            }
            requestIdList = if (!isTaskRequest) {
                viewModel.getRequestId()
            } else {
                listOf(viewModel.requestDetailsId)
            }
        } else {
            requestIdList = listOf(viewModel.requestDetailsId)
        }

        // Sets the title for the starting page directly rather than waiting for a page callback;
        // requestIdList[position] throws if position is outside the list.
        requestDetailsBinding.tvRequestDetailsId.text = getString(R.string.scp_mobile_request_details_toolbar_details, requestIdList[position])

        // A fresh adapter on every call means onNewIntent rebuilds all pages against the new list
        // instead of reusing fragments built for the old ids.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, lifecycle)
        requestDetailsBinding.requestDetailsViewPager.adapter = viewPagerAdapter
    }

    /**
     * A true delete result logs the event, shows a toast and leaves through onBackPressed, so the
     * caller gets the usual result code. Any other value shows a failure snackbar in the parent
     * layout.
     */
    private fun setupObservers() {
        viewModel.deleteRequest.observe(this) {
            if (it == true) {
                ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Delete)
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_request_details_request_deleted_message),
                    Toast.LENGTH_LONG
                ).show()
                onBackPressed()
            } else {
                val snackBar = Snackbar.make(
                    findViewById(R.id.request_details_parent),
                    getString(R.string.scp_mobile_request_details_request_delete_failed),
                    Snackbar.LENGTH_LONG
                )
                snackBar.show()
            }
        }

        // FAILED and NO_NETWORK are handled the same way. Either of the two fixed session messages
        // opens logoutDialog; any other message is shown as a long toast and must be non-null
        // because of the !!. All other statuses are ignored.
        viewModel.requestApiState.observe(this) {
            when (it.status) {
                PaginationStatus.FAILED -> {
                    if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        it.message == "Roles for the current user had changed. Login again."
                    ) {
                        logoutDialog(it.message)
                    } else {
                        showToast(it.message!!, Toast.LENGTH_LONG)
                    }
                }
                PaginationStatus.NO_NETWORK -> {
                    if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        it.message == "Roles for the current user had changed. Login again."
                    ) {
                        logoutDialog(it.message)
                    } else {
                        showToast(it.message!!, Toast.LENGTH_LONG)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The module sheet opens only once details exist, and always for the id at modulePos. The tag
     * lookup prevents a second tap from stacking another sheet while one is already added.
     */
    private fun setupFab() {
        requestDetailsBinding.fab.setOnClickListener {
            if (currentRequest != null) {
                val moduleOptions =
                    supportFragmentManager.findFragmentByTag("module_bottom_sheet")
                if (moduleOptions == null || !moduleOptions.isAdded) {
                    val modulesBottomSheetFragment = ModulesBottomSheetFragment()
                    val argument = Bundle()
                    argument.putString("request_id", requestIdList[modulePos])
                    modulesBottomSheetFragment.arguments = argument
                    modulesBottomSheetFragment.show(supportFragmentManager, "module_bottom_sheet")
                }
            } else {
                showSnackBar(requestDetailsBinding.fab, getString(R.string.scp_mobile_general_please_wait))
            }
        }
    }

    /**
     * The bottom app bar serves as the support action bar, so onCreateOptionsMenu inflates into it
     * and onDetailsReceive and onStatusChange find close_request in its menu.
     */
    private fun setupActionBar() {
        requestDetailsBinding.requestDetailsBottomAppBar.fabAlignmentMode =
            BottomAppBar.FAB_ALIGNMENT_MODE_END
        setSupportActionBar(requestDetailsBinding.requestDetailsBottomAppBar)
    }

    /**
     * Sets this activity as callback for each known child as it attaches. This includes fragments
     * the fragment manager restores after recreation, so restored dialogs still report here.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is ModulesBottomSheetFragment) {
            fragment.setNavigationListener(this)
        }

        if (fragment is RequestViewPagerFragment) {
            fragment.setTemplateIdListener(this)
        }

        if (fragment is AssignTechnicianDialogFragment) {
            fragment.setCallback(this)
        }

        if (fragment is RequestStatusCommentDialog) {
            fragment.setCallback(this)
        }
    }

    /**
     * Inflates the request menu into the bottom app bar set up in setupActionBar; returning true
     * shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_request_details, menu)
        return true
    }

    /**
     * Always returns true. Without a network state it only shows the wait message. Each item then
     * requires a SUCCESS state, and close, edit, assign, pickup, delete and sign-off also require
     * their permission flag on the authentication manager.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!::networkState.isInitialized) {
            showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
            return true
        }
        when (item.itemId) {
            // Reply is sent to the actions screen with the selected id, the subject and the
            // requester's mail; the mail may be null when the request has no requester.
            R.id.reply_menu -> {
                // The lateinit networkState is set only once a page reports its state for the
                // selected id. Tapping a menu item before that shows the wait message.
                if (networkState.status == PaginationStatus.SUCCESS) {
                    val actions = Intent(this, ActionsActivity::class.java)
                    actions.putExtra("request_id", viewModel.requestDetailsId)
                    actions.putExtra("action", "Reply")
                    actions.putExtra("subject", currentRequest!!.subject)
                    actions.putExtra("mail", currentRequest!!.requester?.emailId)
                    startActivity(actions)
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.close_request -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    // Closing needs the closeRequest permission. The closing itself happens only
                    // from the positive button of the confirmation dialog.
                    if (AppDelegate.appDelegate.authenticationManager.closeRequest) {
                        val builder =
                            MaterialAlertDialogBuilder(
                                this,
                                R.style.MyDialogTheme
                            )
                                .setTitle(getString(R.string.scp_mobile_request_details_close))
                                .setMessage(getString(R.string.scp_mobile_request_details_close_request_confirmation))
                                .setPositiveButton(
                                    getString(R.string.scp_mobile_request_details_close),
                                    { dialog, which ->
                                        val isCloseComment = AppDelegate.appDelegate.authenticationManager.closeComment
                                        // When closing or any status change requires a comment,
                                        // the close goes through RequestStatusCommentDialog with
                                        // status "Closed", which reports back via
                                        // getStatusCommentChangeRequest. Otherwise the close is
                                        // logged and sent to the view model directly.
                                        if (isCloseComment || AppDelegate.appDelegate.authenticationManager.statusChangeComment) {
                                            val statusCommentDialog =
                                                supportFragmentManager.findFragmentByTag("status_dialog")
                                            // The same tag lookup as the FAB keeps a second
                                            // comment dialog from opening over an existing one.
                                            if (statusCommentDialog == null || !statusCommentDialog.isAdded) {
                                                val commentDialog = RequestStatusCommentDialog()
                                                val args = Bundle()
                                                args.putString("status", "Closed")
                                                args.putString("request_id", viewModel.requestDetailsId)
                                                commentDialog.arguments = args
                                                commentDialog.show(supportFragmentManager, "status_dialog")
                                            }
                                        } else {
                                            ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Close)
                                            viewModel.closeRequest(viewModel.requestDetailsId)
                                        }
                                        dialog.dismiss()
                                    })
                                .setNegativeButton(
                                    getString(R.string.scp_mobile_general_cancel),
                                    { dialog, which ->
                                        dialog.dismiss()
                                    })

                        val closeRequestConfirmationDialog = builder.create()
                        // Not cancelable, so only the two buttons can dismiss this confirmation;
                        // the same applies to the pickup, delete and sign-off dialogs.
                        closeRequestConfirmationDialog.setCancelable(false)
                        closeRequestConfirmationDialog.show()
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.edit_menu -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    if (AppDelegate.appDelegate.authenticationManager.modifyRequest) {
                        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.InitiateEdit)
                        val editIntent = Intent(this, RequestAddActivity::class.java)
                        editIntent.putExtra("template_id", templateId)
                        editIntent.putExtra("request_id", viewModel.requestDetailsId)
                        startActivity(editIntent)
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.assign_menu -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    // Assign shares the assignPickup permission with pickup. The group, name and
                    // technician extras come from the last onDetailsReceive, including the "-1"
                    // and default-label fallback.
                    if (AppDelegate.appDelegate.authenticationManager.assignPickup) {
                        val assignDialog = AssignTechnicianDialogFragment()
                        val extras = Bundle()
                        extras.putString("request_id", viewModel.requestDetailsId)
                        extras.putString("group_id", groupId)
                        extras.putString("name", groupName)
                        extras.putString("technician", technicianId)
                        assignDialog.arguments = extras
                        assignDialog.show(supportFragmentManager, assignDialog.tag)
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.pickup_request -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    if (AppDelegate.appDelegate.authenticationManager.assignPickup) {
                        val builder =
                            MaterialAlertDialogBuilder(
                                this,
                                R.style.MyDialogTheme
                            )
                                .setTitle(getString(R.string.scp_mobile_request_details_pickup))
                                .setMessage(
                                    getString(R.string.scp_mobile_request_details_pickup_request_confirmation)
                                )
                                .setPositiveButton(
                                    getString(R.string.scp_mobile_request_details_pickup),
                                    { dialog, which ->
                                        action = getString(R.string.scp_mobile_request_details_pickup)
                                        // action is set before the pickup call, so the next
                                        // onDetailsReceive for this id logs the pickup and shows
                                        // the review prompt.
                                        viewModel.pickupRequest(viewModel.requestDetailsId)
                                        dialog.dismiss()
                                    })
                                .setNegativeButton(
                                    getString(R.string.scp_mobile_general_cancel),
                                    { dialog, which ->
                                        dialog.dismiss()
                                    })

                        val closeRequestConfirmationDialog = builder.create()
                        closeRequestConfirmationDialog.setCancelable(false)
                        closeRequestConfirmationDialog.show()
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            // The delete outcome is not handled here; it arrives through the deleteRequest
            // observer registered in setupObservers.
            R.id.delete_request -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    if (AppDelegate.appDelegate.authenticationManager.deleteRequest) {
                        val builder =
                            MaterialAlertDialogBuilder(
                                this,
                                R.style.MyDialogTheme
                            )
                                .setTitle(getString(R.string.scp_mobile_general_delete))
                                .setMessage(getString(R.string.scp_mobile_general_delete_confirmation))
                                .setPositiveButton(getString(R.string.scp_mobile_general_delete), { dialog, which ->
                                    viewModel.deleteRequest(viewModel.requestDetailsId)
                                    dialog.dismiss()
                                })
                                .setNegativeButton(getString(R.string.scp_mobile_general_cancel), { dialog, which ->
                                    dialog.dismiss()
                                })

                        val deleteRequestConfirmationDialog = builder.create()
                        deleteRequestConfirmationDialog.setCancelable(false)
                        deleteRequestConfirmationDialog.show()
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.add_note_menu -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    val noteIntent = Intent(this, NotesAddActivity::class.java)
                    noteIntent.putExtra("request_id", viewModel.requestDetailsId)
                    noteIntent.putExtra("id", "")
                    // Request code 1008 is matched in onActivityResult, which logs the note and
                    // asks for a review when the result is RESULT_OK.
                    startActivityForResult(noteIntent, 1008)
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
            R.id.signoff_request -> {
                if (networkState.status == PaginationStatus.SUCCESS) {
                    // Sign-off needs both the close permission and the isSignOff flag.
                    if (AppDelegate.appDelegate.authenticationManager.closeRequest &&
                        AppDelegate.appDelegate.authenticationManager.isSignOff
                    ) {
                        // The confirmation text depends on whether close_request is visible,
                        // meaning the request is not yet "Closed".
                        val signOffText = if (requestDetailsBinding.requestDetailsBottomAppBar.menu.findItem(
                                R.id.close_request).isVisible
                        ) {
                            getString(R.string.scp_mobile_request_details_sign_off_close_request_confirmation)
                        } else {
                            getString(R.string.scp_mobile_request_details_sign_off_request_confirmation)
                        }
                        val builder =
                            MaterialAlertDialogBuilder(
                                this,
                                R.style.MyDialogTheme
                            )
                                .setTitle(getString(R.string.scp_mobile_request_details_sign_off))
                                .setMessage(signOffText)
                                .setPositiveButton(
                                    getString(R.string.scp_mobile_request_details_sign_off)
                                ) { _, _ ->
                                    val signOffIntent = Intent(this, SignOffActivity::class.java)
                                    signOffIntent.putExtra("request_id", viewModel.requestDetailsId)
                                    signOffIntent.putExtra("id", requesterId)
                                    // requesterId comes from onDetailsReceive and is empty when
                                    // the request has no requester. Request code 1007 is handled
                                    // in onActivityResult.
                                    startActivityForResult(signOffIntent, 1007)
                                }
                                .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                                    dialog.dismiss()
                                }
                        val closeRequestConfirmationDialog = builder.create()
                        closeRequestConfirmationDialog.setCancelable(false)
                        closeRequestConfirmationDialog.show()
                    } else {
                        showToast(
                            getString(R.string.scp_mobile_permission_permission_denied),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_LONG)
                }
            }
        }
        return true
    }

    /**
     * Always finishes with result code 100. scroll_to_top is true only when the screen was opened
     * without pager mode. The close button and a successful delete also leave through this method.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        resultIntent.putExtra("scroll_to_top", !showViewPager)
        setResult(100, resultIntent)
        finish()
    }

    /**
     * Reloads details for the given id. onDetailsReceive applies them only if that id is still the
     * selected page.
     */
    override fun onRequestAssigned(requestId: String) {
        viewModel.getRequestDetails(requestId)
    }

    /**
     * Reuses the running screen for a new request: it replaces the id, position and mode, rebuilds
     * the list and adapter, and registers the page callback only if it was not registered before.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.requestDetailsId = intent!!.getStringExtra("request_id")!!
        position = intent.getIntExtra("position", 0)
        val wasViewPager = showViewPager
        showViewPager = intent.getBooleanExtra("show_view_pager", true)
        setupViewPagerAdapter()
        if (!wasViewPager) {
            setupRequestId()
        }
        requestDetailsBinding.requestDetailsViewPager.setCurrentItem(position, false)
    }

    /**
     * Inner class, so it reads requestIdList, showViewPager and isAddRequest from the activity at
     * the moment each page is created.
     */
    inner class ViewPagerAdapter(
        supportFragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(supportFragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return requestIdList.size
        }

        /**
         * Each page receives its own id plus the mode flags current at creation. The page later
         * reports back through onNetworkStateChange and onDetailsReceive.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = RequestViewPagerFragment.newInstance()
            val arguments = Bundle()
            arguments.putString("request_id", requestIdList[position])
            arguments.putBoolean("show_view_pager", showViewPager)
            arguments.putBoolean("add_request", isAddRequest)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * For 1007, a sign-off result of 100 with filed_to_be_updated true and a non-null id reloads
     * that request's details. For 1008, RESULT_OK logs the note and asks for a review. Any other
     * code goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1007 -> {
                if (resultCode == 100) {
                    // data!! requires the sign-off screen to return an intent whenever it finishes
                    // with result code 100.
                    val isFieldToBeUpdated = data!!.getBooleanExtra("filed_to_be_updated", false)
                    val requestId = data.getStringExtra("id")
                    if (isFieldToBeUpdated && requestId != null) {
                        viewModel.getRequestDetails(requestId)
                    }
                }
            }
            1008 -> {
                if (resultCode == Activity.RESULT_OK) {
                    ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.AddNote)
                    InAppReviewManager.requestGooglePlayInAppRatingPopUp(this@RequestDetailsActivity)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Called after the status-comment dialog completes a close. It logs the close and reloads
     * details, so the close item and the stored ids reflect the new status.
     */
    override fun getStatusCommentChangeRequest(request: RequestListResponse.Request) {
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Close)
        viewModel.getRequestDetails(request.id)
    }
}
