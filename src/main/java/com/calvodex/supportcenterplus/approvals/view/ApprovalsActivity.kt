/*
 * Shows the approval levels of one request as a list with a footer row for load state, and lets
 * the user add an approval or take action on one. The request id and status come from the
 * launching intent. The view model loads the levels, and three observed streams drive the screen:
 * the network state sets which of the list, the loader, the message panel and the add button are
 * visible; the level list goes to the adapter; and a single event redraws one row. Adding an
 * approval, taking an action or swiping to refresh reloads the list and sets scrollToTop. On back,
 * if anything changed, the request id is returned with RESULT_OK.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevel
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityApprovalBinding
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

class ApprovalsActivity : BaseActivity(), ApprovalLevelListAdapter.OnApprovalLevelClickListener,
    ApprovalTakeActionBottomSheetFragment.IonActionTakenListener {
    private val approvalsViewModel: ApprovalsViewModel by viewModels()

    /**
     * Filled from the "request_id" extra in readIntent. It is reused for every reload and passed
     * on to the add screen.
     */
    private var requestId: String = ""
    private val approvalLevelListAdapter = ApprovalLevelListAdapter(this)
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    /**
     * One-shot flag that is set before a reload. The next list emission scrolls to position 0 and
     * clears it. It starts true so the first load opens at the top.
     */
    private var scrollToTop = true
    /**
     * This flag and isActionTaken decide whether onBackPressed reports a change to the caller.
     */
    private var isApprovalAdded = false
    private var isActionTaken = false
    private lateinit var approvalBinding: ActivityApprovalBinding

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val addApprovalActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Result code 100 means an approval was added
            if (it.resultCode == 100) {
                isApprovalAdded = true
                // Setting scrollToTop after the call still works, because it is only read when the
                // list LiveData later emits.
                approvalsViewModel.getApprovalLevelList(requestId)
                scrollToTop = true
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        approvalBinding = ActivityApprovalBinding.inflate(layoutInflater)
        setContentView(approvalBinding.root)
        readIntent()
        initLayout()
        setupSwipeRefresh()
        setupObservers()

        // Skips the first fetch when the view model already holds a state, as after a
        // configuration change, so existing data is not reloaded.
        if (approvalsViewModel.approvalLevelListApiState.value == null) {
            approvalsViewModel.getApprovalLevelList(requestId)
        }
    }

    fun readIntent() {
        // Both extras are required. The `!!` throws if the activity is started without
        // "request_id" or "status".
        requestId = intent.getStringExtra("request_id")!!
        approvalsViewModel.requestStatus = intent.getStringExtra("status")!!
    }

    fun initLayout() {
        approvalBinding.tvApprovalRequestId.text = getString(
            R.string.scp_mobile_approvals_module_details_toolbar,
            requestId
        )
        footAdapter = RecyclerViewFooterAdapter(
            true,
            true,
            null
        )

        // The footer adapter comes after the levels, so its single state row always sits at the
        // end of the list.
        val concatAdapter = ConcatAdapter(approvalLevelListAdapter, footAdapter)
        approvalBinding.rvApprovalLevelList.adapter = concatAdapter

        approvalBinding.fabAddApproval.setOnClickListener {
            val addApprovalIntent = Intent(this, AddApprovalActivity::class.java)
            addApprovalIntent.putExtra("request_id", requestId)
            addApprovalActivityLauncher.launch(addApprovalIntent)
        }

        approvalBinding.approvalIbClose.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // The result is set only when something changed, so an unchanged visit returns the default
        // result.
        if (isApprovalAdded || isActionTaken) {
            val intent = Intent()
            intent.putExtra("request_id", requestId)
            setResult(RESULT_OK, intent)
        }
        // setResult is called before the dispatcher finishes the activity, so the caller receives
        // the intent.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun setupSwipeRefresh() = with(approvalBinding) {
        swipeRefreshApprovals.setOnRefreshListener {
            approvalsViewModel.getApprovalLevelList(requestId)
            scrollToTop = true
        }
    }

    fun setupObservers() {
        approvalsViewModel.approvalLevelListApiState.observe(this) {
            handleApprovalLevelApiState(it)
        }
        approvalsViewModel.approvalLevelDataListLiveData.observe(this) {
            if (scrollToTop) {
                approvalBinding.rvApprovalLevelList.scrollToPosition(0)
                scrollToTop = false
            }

            // Runs after the scroll check, so a reload first jumps to the top and then gets the
            // new items.
            approvalLevelListAdapter.submitList(it)
        }

        // The event carries an approval level id, and null values are ignored. indexOfFirst
        // returns -1 when the level is not in the current list, and then nothing is notified.
        // Passing the item as a payload lets the adapter rebind just that row.
        approvalsViewModel.updateApprovalLevelSingleLiveEvent.observe(this) { approvalLevelId ->
            approvalLevelId ?: return@observe

            val list = approvalLevelListAdapter.currentList
            val changedPosition = list.indexOfFirst {
                it.approvalLevel.id == approvalLevelId
            }

            if (changedPosition > -1) {
                approvalLevelListAdapter.notifyItemChanged(
                    changedPosition,
                    list[changedPosition]
                )
            }
        }
    }

    private fun handleApprovalLevelApiState(paginationNetworkState: PaginationNetworkState) =
        with(approvalBinding) {
            // The footer always receives a one-element list holding the latest state.
            footAdapter.submitList(listOf(paginationNetworkState))

            when (paginationNetworkState.status) {
                PaginationStatus.RUNNING -> {
                    approvalLayoutEmptyMessage.root.visibility = View.GONE
                    // During a pull-to-refresh the current list stays visible and the full-screen
                    // loader stays hidden. On a non-refresh load, the loader replaces the list.
                    rvApprovalLevelList.visibility =
                        if (swipeRefreshApprovals.isRefreshing) View.VISIBLE else View.GONE
                    approvalLayoutLoading.root.visibility =
                        if (swipeRefreshApprovals.isRefreshing) View.GONE else View.VISIBLE
                    // The add button is hidden for status "Closed" or "Cancelled", ignoring case,
                    // so "closed" also hides it. The same check repeats for SUCCESS and EMPTY.
                    fabAddApproval.visibility = if (approvalsViewModel.requestStatus
                            .equals("Closed", true) ||
                        approvalsViewModel.requestStatus.equals("Cancelled", true)
                    )
                        View.GONE
                    else
                        View.VISIBLE
                }

                PaginationStatus.SUCCESS -> {
                    swipeRefreshApprovals.isRefreshing = false
                    approvalLayoutEmptyMessage.root.visibility = View.GONE
                    approvalLayoutLoading.root.visibility = View.GONE
                    rvApprovalLevelList.visibility = View.VISIBLE
                    fabAddApproval.visibility = if (approvalsViewModel.requestStatus
                            .equals("Closed", true) ||
                        approvalsViewModel.requestStatus.equals("Cancelled", true)
                    )
                        View.GONE
                    else
                        View.VISIBLE
                }

                PaginationStatus.EMPTY,
                PaginationStatus.FAILED,
                PaginationStatus.NO_NETWORK,
                PaginationStatus.LOGOUT,
                -> {
                    swipeRefreshApprovals.isRefreshing = false
                    // An empty result still allows adding an approval on an open request, while
                    // FAILED, NO_NETWORK and LOGOUT always hide the button.
                    if (paginationNetworkState.status == PaginationStatus.EMPTY) {
                        fabAddApproval.visibility = if (approvalsViewModel.requestStatus
                                .equals("Closed", true) ||
                            approvalsViewModel.requestStatus.equals("Cancelled", true)
                        )
                            View.GONE
                        else
                            View.VISIBLE
                    } else {
                        fabAddApproval.visibility = View.GONE

                    }
                    approvalLayoutEmptyMessage.root.visibility = View.VISIBLE
                    approvalLayoutLoading.root.visibility = View.GONE
                    rvApprovalLevelList.visibility = View.GONE
                    // The error panel takes its icon and text from the state itself, so each
                    // status shows its own image and message.
                    approvalLayoutEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    approvalLayoutEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message

                    // LOGOUT first shows its message in the panel and then calls logout with the
                    // same message.
                    if (paginationNetworkState.status == PaginationStatus.LOGOUT) {
                        logout(paginationNetworkState.message)
                    }
                }

                else -> Unit
            }
        }

    /**
     * Loads the approvals inside one level. The `!!` throws if the level's status has no name.
     */
    override fun getApprovalsForApprovalLevel(approvalLevel: ApprovalLevel) {
        approvalsViewModel.getApprovalListFromLevel(
            requestId,
            approvalLevel.id,
            approvalLevel.status.name!!
        )
    }

    override fun onApprovalClicked(approval: ApprovalListResponse.Approvals) {

    }

    /**
     * The fixed tag lets findFragmentByTag detect a sheet that is already shown, so repeated taps
     * do not stack sheets.
     */
    override fun onTakeActionClicked(approval: ApprovalListResponse.Approvals) {
        AppticsEvents.addEvent(ZAEvents.ApprovalDetails.TakeAction)
        val modalBottomSheetTag = "approval_take_action_bottom_sheet"
        val approvalTakeActionFragment =
            supportFragmentManager.findFragmentByTag(modalBottomSheetTag)
        if (approvalTakeActionFragment == null || !approvalTakeActionFragment.isAdded) {
            val takeActionBottomSheet = ApprovalTakeActionBottomSheetFragment()
            takeActionBottomSheet.setOnActionTakenListener(this)
            // The sheet receives the request id from the approval's own level, not this activity's
            // requestId, plus the level and approval ids.
            takeActionBottomSheet.arguments = Bundle().apply {
                putString(
                    "request_id",
                    approval.approvalLevel.request.id
                )
                putString("approval_level", approval.approvalLevel.id)
                putString("approvals_id", approval.id)
            }
            if (!takeActionBottomSheet.isInLayout) {
                takeActionBottomSheet.show(supportFragmentManager, modalBottomSheetTag)
            }
        }
    }

    /**
     * Called back by the bottom sheet. It marks the screen as changed for the back result and
     * reloads from the top.
     */
    override fun onActionTaken() {
        isActionTaken = true
        approvalsViewModel.getApprovalLevelList(requestId)
        scrollToTop = true
    }
}
