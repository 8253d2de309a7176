/*
 * Shows the time entries of one request as a paged list with cost totals, and lets the user add,
 * edit and delete them. The view model's worklogApiState decides which of the loading, empty/error
 * and list layouts is visible, and it also feeds the footer row. worklogDataV3 carries the entries
 * and totals built up so far. Scrolling near the end asks the view model for the next page, while
 * a swipe refresh or a successful add resets paging and reloads from position 0. A delete shares
 * the same state stream, so the deleteLoading flag makes handleRequestApiStatus show a progress
 * dialog and apply the result to the list instead of swapping layouts.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorkLogV3Binding
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponseV3
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel

class WorklogActivityV3 : BaseActivity(), WorklogListV3Adapter.IOnWorklogListInteraction {

    /**
     * The activity's copy of the shown entries. It is replaced on each data emission and edited in
     * place on delete, and the adapter only ever receives copies of it.
     */
    var currentWorklogListV3: ArrayList<WorklogListResponseV3.Worklog> = arrayListOf()
    private lateinit var workLogV3Binding: ActivityWorkLogV3Binding
    private lateinit var requestId: String
    private lateinit var viewModel: WorklogViewmodel
    private lateinit var worklogListAdapter: WorklogListV3Adapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    /**
     * True after a full reload starts, so the next non-empty emission scrolls to the first row
     * once. Load-more pages find it false and keep the scroll position.
     */
    private var scrollToTop: Boolean = true
    /**
     * Set when the user confirms a delete and cleared when that call's failure or finished state
     * arrives. While it is true, worklogApiState updates are read as delete progress, not as list
     * loading.
     */
    private var deleteLoading = false
    /**
     * Id of the entry being deleted, used to find which row to drop once the delete succeeds.
     */
    var currentDeleteWorklogId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workLogV3Binding = ActivityWorkLogV3Binding.inflate(layoutInflater)
        setContentView(workLogV3Binding.root)
        // The launching intent must carry request_id; without it the !! throws and the screen does
        // not open.
        requestId = intent.getStringExtra("request_id")!!
        viewModel = ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
        setupActionBar()
        setupSwipeRefresh()
        setupFab()
        // setupAdapter must run before setupScrollListener, which hands the lateinit layoutManager
        // to the listener and would throw if it were still unset.
        setupAdapter()
        setupScrollListener()
        setupObservers()
        // Fetches only when the view model has no state yet. After a configuration change, the
        // retained view model's LiveData replays its last state and data to the new observers
        // instead of reloading.
        if (viewModel.worklogApiState.value == null)
            viewModel.getWorklogsV3(requestId, viewModel.currentItemPosition, false)
    }

    private fun setupSwipeRefresh() {
        workLogV3Binding.swipeRefreshWorklogs.setOnRefreshListener{
            // The spinner is dismissed at once; the loading layout shown for the RUNNING state
            // takes its place.
            workLogV3Binding.swipeRefreshWorklogs.isRefreshing = false
            // Resets the paging position in both the view model and the adapter and empties the
            // list, so the reload starts again from position 0.
            viewModel.currentItemPosition = 0
            worklogListAdapter.currentItemPosition = 0
            worklogListAdapter.hasMoreRows = false
            currentWorklogListV3.clear()
            worklogListAdapter.submitList(null)
            viewModel.getWorklogsV3(requestId, viewModel.currentItemPosition, false)
            scrollToTop = true
        }
    }

    private fun setupObservers() {
        viewModel.worklogApiState.observe(this, { networkState ->
            workLogV3Binding.swipeRefreshWorklogs.isEnabled = true
            // Every state update re-enables swipe refresh before the layouts are switched.
            handleRequestApiStatus(networkState)
        })
        viewModel.worklogDataV3.observe(this, { worklogResponse ->
            if (worklogResponse!!.worklogListV3.isNotEmpty()) {
                // Each emitted value holds every page loaded so far (the view model appends a
                // load-more page to the earlier ones), so it replaces this list.
                currentWorklogListV3.clear()
                currentWorklogListV3.addAll(worklogResponse.worklogListV3)
                worklogListAdapter.currencySymbol(AppDelegate.appDelegate.authenticationManager.currencySymbol)
                // Passes a copy, so a later clear() or removeAt on currentWorklogListV3 cannot
                // change the list the adapter holds.
                worklogListAdapter.submitList(ArrayList(currentWorklogListV3))
                //Set the Totals
                if (worklogResponse.worklogInfo.timeSpentTotal != null && worklogResponse.worklogInfo.chargeTotal != null) {
                    workLogV3Binding?.tvTotalTime?.text = worklogResponse.worklogInfo.timeSpentTotal
                    workLogV3Binding?.tvTotalCost?.text = resources.getString(
                        R.string.scp_mobile_time_entry_total_cost_value,
                        AppDelegate.appDelegate.authenticationManager.currencySymbol,
                        worklogResponse.worklogInfo.chargeTotal
                    )
                } else {
                    workLogV3Binding?.tvTotalTime?.text =
                        getString(R.string.scp_mobile_general_hyphen)
                    workLogV3Binding?.tvTotalCost?.text =
                        getString(R.string.scp_mobile_general_hyphen)
                }

                // Copies the view model's paging flag to the adapter after each page.
                worklogListAdapter.hasMoreRows = viewModel.hasMoreRows
                if (scrollToTop) {
                    workLogV3Binding.rvWorklog.scrollToPosition(0)
                    scrollToTop = false
                }
            } else
                currentWorklogListV3.clear()
        })
    }

    private fun setupScrollListener() {
        workLogV3Binding.rvWorklog.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {
                // Pages only when the view model reports more rows and the list already has items,
                // so an empty list never triggers a load-more.
                if (hasMoreRows() && worklogListAdapter.itemCount != 0) {
                    worklogListAdapter.hasMoreRows = true
                    // Example: if fetchCount were 10, the first page was requested at 0; the first
                    // load-more moves the position to 10 and asks for 11, and the next moves it to
                    // 20 and asks for 21.
                    viewModel.currentItemPosition += viewModel.fetchCount
                    worklogListAdapter.currentItemPosition = viewModel.currentItemPosition
                    viewModel.getWorklogsV3(requestId, viewModel.currentItemPosition + 1, true)
                } else
                    worklogListAdapter.hasMoreRows = false
            }

            // The listener checks these to avoid calling loadMoreItems while a request is running
            // or after the last page.
            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }

            override fun hasMoreRows(): Boolean {
                return viewModel.hasMoreRows
            }
        })
    }

    private fun handleRequestApiStatus(networkState: PaginationNetworkState?) {
        networkState?.let {
            // The footer always gets the latest state, including FAILED_LOADMORE, which the when
            // below leaves untouched.
            footAdapter.submitList(listOf(it))
        }

        // networkState!! throws if a null state is posted.
        when (networkState!!.status) {
            PaginationStatus.RUNNING -> {
                // During a delete the list stays on screen under a progress dialog instead of the
                // full-screen loader.
                if (deleteLoading)
                    showProgress(getString(R.string.scp_mobile_time_entry_deleting_time_entry))
                else {
                    workLogV3Binding.layCost.visibility = View.GONE
                    workLogV3Binding.rvWorklog.visibility = View.GONE
                    workLogV3Binding.worklogLayLoading.root.visibility = View.VISIBLE
                    workLogV3Binding.worklogLayEmptyMessage.root.visibility = View.GONE
                }
            }

            // A load-more keeps the list and totals visible; only the footer reflects the pending
            // page.
            PaginationStatus.LOADMORE -> {
                workLogV3Binding.layCost.visibility = View.VISIBLE
                workLogV3Binding.rvWorklog.visibility = View.VISIBLE
                workLogV3Binding.worklogLayLoading.root.visibility = View.GONE
                workLogV3Binding.worklogLayEmptyMessage.root.visibility = View.GONE
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                // A failed delete clears the flag and reports the error over the list, which stays
                // as it was.
                if (deleteLoading) {
                    deleteLoading = false
                    hideProgress()
                    showError(networkState.message, false, networkState.imageRes)
                }
                else{
                    workLogV3Binding.layCost.visibility = View.GONE
                    workLogV3Binding.rvWorklog.visibility = View.GONE
                    workLogV3Binding.worklogLayLoading.root.visibility = View.GONE
                    workLogV3Binding.worklogLayEmptyMessage.ivErrorIcon.setImageResource(
                        networkState.imageRes
                    )
                    workLogV3Binding.worklogLayEmptyMessage.root.visibility = View.VISIBLE
                    workLogV3Binding.worklogLayEmptyMessage.tvErrorMessage.text =
                        networkState.message
                }
            }

            // Nothing is changed here; the rows already loaded stay, and the footer already holds
            // this state.
            PaginationStatus.FAILED_LOADMORE -> {
            }

            else -> {
                // Every other status counts as a finished request. For a delete, the server's
                // status string decides between removing the row and showing a failure toast; for
                // a list load, the list layout is shown.
                if (deleteLoading){
                    deleteLoading = false
                    if (viewModel.worklogDeleteResponse.operation.result.status == "Success"){
                        // If the id is not found, the index is -1 and nothing is removed and no
                        // toast appears, but the progress dialog is still hidden.
                        val index:Int = currentWorklogListV3.indexOfLast { worklog -> worklog.id == currentDeleteWorklogId }
                        if (index != -1){
                            currentWorklogListV3.removeAt(index)
                            // the view model's list too, which a later page or a recreated screen starts from
                            viewModel.worklogDataV3.value = viewModel.worklogDataV3.value!!.copy(worklogListV3 = ArrayList(currentWorklogListV3))
                            worklogListAdapter.submitList(ArrayList(currentWorklogListV3))
                            Toast.makeText(this,getString(R.string.scp_mobile_time_entry_delete_success),Toast.LENGTH_LONG).show()
                        }
                        hideProgress()
                    }else{
                        hideProgress()
                        Toast.makeText(this,getString(R.string.scp_mobile_time_entry_delete_failure),Toast.LENGTH_LONG).show()
                    }
                }else{
                    workLogV3Binding.layCost.visibility = View.VISIBLE
                    workLogV3Binding.rvWorklog.visibility = View.VISIBLE
                    workLogV3Binding.worklogLayLoading.root.visibility = View.GONE
                    workLogV3Binding.worklogLayEmptyMessage.root.visibility = View.GONE
                }
            }
        }
    }

    private fun setupFab() {
        workLogV3Binding.fabAddWorklog.setOnClickListener {
            val intent = Intent(this, WorklogAddActivity::class.java)
            intent.putExtra("request_id",requestId)
            // An empty id opens the add screen for a new entry; editing passes the item's id
            // instead.
            intent.putExtra("id","")
            // Add and edit share request code 1005, and onActivityResult handles both.
            startActivityForResult(intent, 1005)
        }
    }

    private fun setupAdapter() {
        worklogListAdapter = WorklogListV3Adapter(this)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        workLogV3Binding.rvWorklog.layoutManager = layoutManager
        footAdapter = RecyclerViewFooterAdapter(
            needEmptyView = true,
            needRetryOption = true,
            retryAction = null
        )
        // ConcatAdapter places the footer's state row after the entries.
        workLogV3Binding.rvWorklog.adapter = ConcatAdapter(worklogListAdapter, footAdapter)
    }

    private fun setupActionBar() {
        workLogV3Binding.tvWorklogRequestId.text = getString(R.string.scp_mobile_time_entry_details_toolbar, requestId)
        workLogV3Binding.worklogIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onListItemEdit(id: String) {
        val intent = Intent(this, WorklogAddActivity::class.java)
        intent.putExtra("request_id",requestId)
        intent.putExtra("id",id)
        startActivityForResult(intent, 1005)
    }

    /**
     * Tapping a row opens the same edit screen as the edit action.
     */
    override fun onWorkLogItemClicked(id: String) = onListItemEdit(id)

    override fun onListItemDelete(id: String) {
        MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_general_delete))
            .setMessage(getString(R.string.scp_mobile_general_delete_confirmation))
            .setPositiveButton(getString(R.string.scp_mobile_general_delete)) { d, _ ->
                deleteLoading = true
                // The flag is set before deleteWorklog is called, so the RUNNING state that call
                // posts is already shown as delete progress.
                currentDeleteWorklogId = id
                viewModel.deleteWorklog(requestId,id)
                d!!.dismiss()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { d, _ ->
                d!!.dismiss()
            }.create().apply {
                // Not cancelable, so the dialog closes only through Delete or Cancel.
                setCancelable(false)
                show()
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The add screen reports its result with code 100
        if (requestCode == 1005 && resultCode == 100) {
            // A result with code 100 must carry an intent; data!! throws otherwise.
            if (data!!.getBooleanExtra("worklog_added",false)) {
                // The reload starts from the first page after the position, the adapter paging
                // flags and the cached list have been reset, as a swipe refresh does.
                viewModel.currentItemPosition = 0
                worklogListAdapter.currentItemPosition = 0
                worklogListAdapter.hasMoreRows = false
                currentWorklogListV3.clear()
                worklogListAdapter.submitList(null)
                viewModel.getWorklogsV3(requestId, viewModel.currentItemPosition, false)
                scrollToTop = true
            }
        }
    }

}
