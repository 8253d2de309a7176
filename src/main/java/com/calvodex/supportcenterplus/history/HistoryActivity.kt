/*
 * Shows the paged history of one request in a vertical list, taking the request id from the
 * launching intent. onCreate builds the view binding, then sets up the toolbar, the ViewModel
 * observer, the RecyclerView and swipe refresh before asking the ViewModel to fetch. The fetch is
 * skipped when the ViewModel already holds paging data, so a recreated activity reuses it. Each
 * paging emission goes to the adapter, whose load-state listener switches between the list, a
 * loading layout and a message layout. Pull-to-refresh reloads through the adapter.
 */
package com.calvodex.supportcenterplus.history

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityHistoryBinding
import com.calvodex.supportcenterplus.utils.PagingFailureException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class HistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var historyBinding: ActivityHistoryBinding
    private lateinit var historyAdapter: HistoryListAdapter
    private val viewModel by lazy {
        ViewModelProviders.of(this)[HistoryViewModel::class.java]
    }
    private lateinit var layoutManager: LinearLayoutManager
    private var scrollToTop: Boolean = false
    private var requestId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyBinding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(historyBinding.root)
        // The extra must be present, because the non-null assertion throws here if "request_id" is
        // missing.
        requestId = intent.getStringExtra("request_id")!!
        setupToolbar()
        setupObservers()
        setupRecyclerView()
        setupSwipeRefresh()
        // Fetching only when the LiveData has no value yet avoids a second server call after a
        // configuration change.
        if (viewModel.historyPagingData.value == null) {
            viewModel.getRequestHistoryFromServer(requestId)
        }
    }

    /**
     * Refreshing the adapter reloads its paging source, and the spinner keeps turning until
     * onDataLoaded or onError clears isRefreshing.
     */
    override fun onRefresh() {
        historyAdapter.refresh()
    }

    private fun setupToolbar() {
        historyBinding.tvHistoryRequestId.text =
            getString(R.string.scp_mobile_history_history_title, requestId)
        historyBinding.historyIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupObservers() {
        viewModel.historyPagingData.observe(this) {
            // Passing the activity lifecycle lets the adapter stop consuming this paging data when
            // the activity is destroyed.
            historyAdapter.submitData(lifecycle, it)
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        historyBinding.rvHistory.layoutManager = layoutManager
        historyAdapter = HistoryListAdapter()
        historyBinding.rvHistory.adapter = historyAdapter
        // Only the source refresh state is inspected, so append and prepend states never change
        // the screen here.
        historyAdapter.addLoadStateListener {
            when (it.source.refresh) {
                is LoadState.NotLoading -> {
                    // This branch always reports a non-empty list, and the real emptiness check is
                    // made by the collector started in initLoadStateFlow.
                    onDataLoaded(false)
                }

                is LoadState.Loading -> {
                    onDataLoading()
                    initLoadStateFlow()
                }

                is LoadState.Error -> {
                    onError(it.source.refresh as LoadState.Error)
                }
            }
        }
    }

    private fun onDataLoading() {
        // During a swipe refresh the list stays visible under the spinner, and only a load without
        // a swipe swaps in the full loading layout.
        if (!historyBinding.swipeRefreshHistory.isRefreshing) {
            historyBinding.swipeRefreshHistory.isVisible = false
            historyBinding.historyLayLoading.root.isVisible = true
            historyBinding.historyLayEmptyMessage.root.isVisible = false
        }
    }

    /**
     * isEmpty chooses the view, so with zero items the list is hidden and the no-data text and
     * icon are shown.
     */
    fun onDataLoaded(isEmpty: Boolean) {
        historyBinding.swipeRefreshHistory.isRefreshing = false
        historyBinding.swipeRefreshHistory.isVisible = isEmpty.not()
        historyBinding.historyLayLoading.root.isVisible = false
        historyBinding.historyLayEmptyMessage.root.isVisible = isEmpty
        if (historyBinding.historyLayEmptyMessage.root.isVisible) {
            historyBinding.historyLayEmptyMessage.tvErrorMessage.setText(R.string.scp_mobile_general_no_data_under_selected_view)
            historyBinding.historyLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_nothing_in_here_currently)
        }
    }

    private fun initLoadStateFlow() {
        lifecycleScope.launch {
            // distinctUntilChangedBy passes only changes of the refresh state, and the filter
            // keeps the moment it becomes NotLoading. The list then jumps to the top, and
            // emptiness is judged from itemCount once the refresh has finished.
            historyAdapter.loadStateFlow.distinctUntilChangedBy {
                it.refresh
            }.filter {
                it.refresh is LoadState.NotLoading
            }.collect {
                historyBinding.rvHistory.scrollToPosition(0)
                onDataLoaded(historyAdapter.itemCount == 0)
            }
        }
    }

    /**
     * Clears the spinner and hides both the list and the loading layout, so only the message
     * layout remains visible.
     */
    private fun onError(errorState: LoadState.Error) {
        historyBinding.swipeRefreshHistory.isRefreshing = false
        historyBinding.swipeRefreshHistory.isVisible = false
        historyBinding.historyLayLoading.root.isVisible = false
        historyBinding.historyLayEmptyMessage.root.isVisible = true
        val throwable = errorState.error
        // The throwable's message fills the text. A PagingFailureException supplies its own icon
        // and may require logout, while any other throwable gets the generic icon.
        historyBinding.historyLayEmptyMessage.tvErrorMessage.text = throwable.message
        if (throwable is PagingFailureException) {
            if (throwable.haveToLogout) {
                logout(throwable.message)
            }
            historyBinding.historyLayEmptyMessage.ivErrorIcon.setImageResource(throwable.imageRes)
        } else {
            historyBinding.historyLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_something_went_wrong)
        }
    }

    private fun setupSwipeRefresh() {
        // The activity itself is the listener, so a pull gesture calls onRefresh.
        historyBinding.swipeRefreshHistory.setOnRefreshListener(this)
    }
}
