/*
 * Shows the pending approvals list from ApprovalsViewModel and opens an approval's detail screen
 * when a row is tapped. The view model's pagination state and list are observed separately: the
 * list feeds the approvals adapter, while the state toggles between the list, a loading layout and
 * an error layout, and also feeds a footer row. When the detail screen returns RESULT_OK, the list
 * is reloaded from the start. Opening the search view flips the toolbar to the search child and
 * disables pull-to-refresh until search is closed.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.databinding.FragmentApprovalListBinding
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

/**
 * Implements the adapter's interaction callback, so row taps arrive in onApprovalClicked.
 */
class ApprovalFragment : BaseFragment(R.layout.fragment_approval_list),
    ApprovalsListAdapter.IOnApprovalsListInteraction {

    /**
     * Non-null only between onViewCreated and onDestroyView; the getter below throws outside that
     * window, so use it only while the view exists.
     */
    private var _fragmentApprovalListBinding: FragmentApprovalListBinding? = null
    private val fragmentApprovalListBinding
        get() = _fragmentApprovalListBinding!!

    private val viewModel: ApprovalsViewModel by viewModels()
    private lateinit var approvalListAdapter: ApprovalsListAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * When true, the next list submission jumps to the first row, and the flag is then cleared.
     * Pages appended later therefore leave the scroll position alone.
     */
    private var scrollToTop: Boolean = true

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private val approvalDetailActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Setting isRefresh makes the RUNNING branch of handleApprovalApiStatus keep the
            // current rows visible instead of showing the full-screen loading layout.
            // currentItemPosition is reset to 0 before fetching, as swipe refresh also does.
            viewModel.isRefresh = true
            viewModel.currentItemPosition = 0
            viewModel.getApprovalList()
            scrollToTop = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the binding must exist before any setup, and the adapters must be created
        // before the observers, because the observer callbacks read the lateinit adapters.
        _fragmentApprovalListBinding = FragmentApprovalListBinding.bind(view)
        setupToolbar()
        setupSwipeRefresh()
        setupApprovalsActionBar()
        setupApprovalsAdapter()
        setupApprovalsObservers()
        // Fetches only when the view model has no state yet. A recreated view, such as after
        // rotation or a return from the back stack, reuses the data the view model already holds.
        if (viewModel.approvalApiState.value == null) {
            viewModel.getApprovalList()
        }
    }

    private fun setupToolbar() {
        fragmentApprovalListBinding.approvalTvFilter.text =
            getString(R.string.scp_mobile_approvals_title)
    }

    /**
     * Unlike the detail-result path, this refresh leaves isRefresh unchanged.
     */
    private fun setupSwipeRefresh() {
        fragmentApprovalListBinding.swipeRefreshPendingApprovalList.setOnRefreshListener {
            viewModel.currentItemPosition = 0
            viewModel.getApprovalList()
            scrollToTop = true
        }
    }



    private fun setupApprovalsObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding they write to.
        viewModel.approvalApiState.observe(this.viewLifecycleOwner) { networkState ->
            handleApprovalApiStatus(networkState)
        }

        // Empty lists are ignored and the adapter keeps its previous rows; the empty screen comes
        // from the EMPTY state instead.
        viewModel.pendingApprovalList.observe(this.viewLifecycleOwner) { approvals ->
            if (approvals.isNotEmpty()) {
                // Copied only while the adapter's value is still 0. For example, a first page of
                // 20 items sets it to 20, and later pages leave it unchanged until something
                // resets it to 0.
                if (approvalListAdapter.currentItemPosition == 0) {
                    approvalListAdapter.currentItemPosition = approvals.size
                }
                // The scroll runs in the commit callback, after the diff has been applied, so
                // position 0 is the first row of the new list.
                approvalListAdapter.submitList(approvals) {
                    if (scrollToTop){
                        fragmentApprovalListBinding.rvApprovalsList.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        }
    }

    private fun setupApprovalsAdapter() {
        approvalListAdapter = ApprovalsListAdapter(this)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        fragmentApprovalListBinding.rvApprovalsList.layoutManager = layoutManager
        fragmentApprovalListBinding.rvApprovalsList.itemAnimator = DefaultItemAnimator()
        footAdapter = RecyclerViewFooterAdapter(
            true,
            true,
            null
        )
        // ConcatAdapter places the footer after all approval rows, so the pagination indicator
        // appears at the end of the list.
        val concatAdapter = ConcatAdapter(approvalListAdapter, footAdapter)
        fragmentApprovalListBinding.rvApprovalsList.adapter = concatAdapter
    }

    /**
     * Child 1 of the flipper is the search view and child 0 is the title bar. Swipe refresh stays
     * disabled while searching, and both close and back restore child 0 and re-enable it.
     */
    private fun setupApprovalsActionBar() {
        fragmentApprovalListBinding.approvalSearchView.setOnClickListener {
            fragmentApprovalListBinding.approvalViewflipper.displayedChild = 1
            fragmentApprovalListBinding.swipeRefreshPendingApprovalList.isEnabled = false
            fragmentApprovalListBinding.svApproval.showKeyBoard()
        }
        fragmentApprovalListBinding.svApproval.onCloseClickListener = {
            fragmentApprovalListBinding.approvalViewflipper.displayedChild = 0
            fragmentApprovalListBinding.swipeRefreshPendingApprovalList.isEnabled = true
        }
        fragmentApprovalListBinding.svApproval.onBackClickListener = {
            fragmentApprovalListBinding.approvalViewflipper.displayedChild = 0
            fragmentApprovalListBinding.swipeRefreshPendingApprovalList.isEnabled = true
        }

    }

    /**
     * Decides which of the list, the loading layout and the error layout is visible for each
     * pagination state, and stops the refresh spinner on terminal states.
     */
    private fun handleApprovalApiStatus(networkState: PaginationNetworkState?) {
           if (networkState != null) {
               // The footer is always given a one-item list holding the latest state.
               footAdapter.submitList(
           listOf(
               networkState
           )
           )
           }
           when (networkState!!.status) {
               PaginationStatus.RUNNING -> {
                   // The full-screen loading layout appears only for non-refresh loads; during a
                   // refresh the rows stay and the swipe spinner shows progress.
                   if (!viewModel.isRefresh) {
                       fragmentApprovalListBinding.rvApprovalsList.visibility = View.GONE
                       fragmentApprovalListBinding.approvalLayLoading.root.visibility = View.VISIBLE
                       fragmentApprovalListBinding.approvalLayEmptyMessage.root.visibility =
                           View.GONE
                   }
               }
               // These three states share the error layout, using the icon and message carried by
               // the state itself.
               PaginationStatus.FAILED,
               PaginationStatus.EMPTY,
               PaginationStatus.NO_NETWORK -> {
                   fragmentApprovalListBinding.swipeRefreshPendingApprovalList.isRefreshing = false
                   fragmentApprovalListBinding.rvApprovalsList.visibility = View.GONE
                   fragmentApprovalListBinding.approvalLayLoading.root.visibility = View.GONE
                   fragmentApprovalListBinding.approvalLayEmptyMessage.root.visibility =
                       View.VISIBLE
                   fragmentApprovalListBinding.approvalLayEmptyMessage.ivErrorIcon.setImageResource(
                       networkState.imageRes
                   )
                   fragmentApprovalListBinding.approvalLayEmptyMessage.tvErrorMessage.text =
                       networkState.message

                   // Authentication failures force the user to log in again
                   when (networkState.message) {
                       "Support Rep key in the request is invalid. Unable to authenticate.",
                       "The authtoken provided in the request is invalid. Please log in again.",
                       "Session expired due to inactivity. Please log in again.",
                       "Roles for the current user had changed. Login again." -> {
                           logoutDialog(
                               networkState.message,
                               requireActivity()
                           )
                       }
                   }
               }
               PaginationStatus.FAILED_LOADMORE -> {
               }
               // Keeps the list visible but leaves the refresh spinner untouched; the footer row
               // reflects the state.
               PaginationStatus.LOADMORE -> {
                   fragmentApprovalListBinding.rvApprovalsList.visibility = View.VISIBLE
                   fragmentApprovalListBinding.approvalLayLoading.root.visibility = View.GONE
                   fragmentApprovalListBinding.approvalLayEmptyMessage.root.visibility = View.GONE
               }
               else -> {
                   // The remaining states, LOADED among them, show the list and stop the spinner.
                   fragmentApprovalListBinding.swipeRefreshPendingApprovalList.isRefreshing = false
                   fragmentApprovalListBinding.rvApprovalsList.visibility = View.VISIBLE
                   fragmentApprovalListBinding.approvalLayLoading.root.visibility = View.GONE
                   fragmentApprovalListBinding.approvalLayEmptyMessage.root.visibility = View.GONE
               }
           }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy
        // while it sits on the back stack.
        _fragmentApprovalListBinding=null
    }

    companion object {
        fun newInstance() = ApprovalFragment()
    }

    override fun onApprovalClicked(approval: ApprovalListResponse.Approvals) {
        // Taps open details only when the state is LOADED; in any other state a toast asks the
        // user to wait.
        if (viewModel.approvalApiState.value == PaginationNetworkState.LOADED) {
            AppticsEvents.addEvent(ZAEvents.Approvals.Details)
            val intent = Intent(context, ApprovalDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("request_id", approval.approvalLevel.request.id)
            // Sends the level's id when buildNumberValue is at least 14105 and its level value
            // otherwise. For example, 14105 sends the id and 14104 sends the level.
            intent.putExtra(
                "approval_level",
                if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14105L) {
                    approval.approvalLevel.id
                } else {
                    approval.approvalLevel.level
                }
            )
            intent.putExtra("approvals_id", approval.id)
            intent.putExtra("approval_key", approval.approvalKey)
            // Launched through the result launcher, so a RESULT_OK from the detail screen triggers
            // the reload defined above.
            approvalDetailActivityLauncher.launch(intent)
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.scp_mobile_general_please_wait),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
