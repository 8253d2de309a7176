/*
 * Shows a paged, filterable, searchable list of tasks and keeps the screen in step with
 * TaskViewModel. Setup methods wire the views to the ViewModel: a filter change, a search, a
 * pull-to-refresh, a result from a child sheet or the details screen, or a scroll near the end
 * each call getTaskList. Results come back through two LiveData streams: taskList fills the
 * adapter, and taskApiState switches the loader, list, empty message and footer. Fields such as
 * scrollToTop, isSearch and searchText carry state between a user action and the result that
 * arrives later.
 */
package com.calvodex.supportcenterplus.task.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.FragmentTaskListBinding
import com.calvodex.supportcenterplus.request.listing.view.SearchFilterSheetFragment
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse
import com.calvodex.supportcenterplus.task.viewmodel.TaskViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter

/**
 * Also acts as the listener for task clicks, search-field choice, dashboard callbacks and filter
 * switches from the bottom sheet.
 */
class TaskFragment : BaseFragment(R.layout.fragment_task_list),
    TaskListAdapter.IOnTaskListInteraction,
    SearchFilterSheetFragment.IonSearchFilterClicked,
    DashboardActivity.IDashboardActivity,
    TaskFilterBottomSheet.IFilterSwitchInterface {
    private lateinit var viewModel: TaskViewModel
    private lateinit var taskListAdapter: TaskListAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only between onViewCreated and onDestroyView; reading fragmentTaskListBinding outside
     * that window throws through the !! in its getter.
     */
    private var _fragmentTaskListBinding: FragmentTaskListBinding? = null
    val fragmentTaskListBinding get() = _fragmentTaskListBinding!!
    /**
     * Kept on the fragment rather than in the view, so setupSearchView can restore the query when
     * the view is created again.
     */
    private var searchText = ""
    /**
     * One-shot flag: set by refresh, filter and result paths, and cleared after the next submitted
     * list has been scrolled to position 0.
     */
    private var scrollToTop = true
    /**
     * Set only by a non-empty query, read once when the result is EMPTY to pick the search-empty
     * icon, then reset by the next non-running state.
     */
    private var isSearch = false
    /**
     * Hidden when the list scrolls down, shown when it scrolls up, on view creation and after a
     * filter switch.
     */
    var showFab = MutableLiveData<Boolean>()

    companion object {
        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentTaskListBinding = FragmentTaskListBinding.bind(view)
        viewModel = ViewModelProvider(this)[TaskViewModel::class.java]
        // A null API state means the ViewModel has never loaded anything. A ViewModel that
        // survived a configuration change keeps its position and its data, so neither is reset
        // here.
        if (viewModel.taskApiState.value == null) viewModel.currentItemPosition = 0
        showFab.value = true
        // Order matters: the adapters and layoutManager must exist before the scroll listener and
        // the observers use them.
        setupTaskAdapter()
        setupSwipeRefresh()
        setupScrollListener()
        setupFilter()
        setupSearchFilter()
        setupSearchView()
        setupTaskObserver()
        if (viewModel.taskApiState.value == null) {
            // Filters are fetched only on a first load; any later change to currentTaskFilterItem
            // triggers a new task request through the observer.
            viewModel.getTaskFilters()
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Child sheets can attach before onViewCreated, for example when they are restored, so the
        // ViewModel is fetched here when needed. ViewModelProvider(this) hands back the same
        // instance later.
        if (!::viewModel.isInitialized) viewModel = ViewModelProvider(this)[TaskViewModel::class.java]
        when (childFragment) {
            is TaskFilterBottomSheet -> {
                childFragment.setFilterSwitchListener(this)
                // Feeds a restored or new filter sheet the current filter list and this fragment
                // as its listener, since the sheet is built with no arguments.
                childFragment.setFilterList(viewModel.taskFilterItem)
            }

            is SearchFilterSheetFragment -> {
                childFragment.setSearchFilterPosition(viewModel.searchField)
            }
        }
    }

    fun onBackButtonPressed() {
        // Same reset as the search view's back and close listeners: it leaves search mode and
        // brings back the filter row.
        requireActivity().apply { hideKeyboard(this) }
        fragmentTaskListBinding.apply {
            viewflipper.displayedChild = 0
            swipeRefreshTaskList.isEnabled = true
            llFilter.visibility = View.VISIBLE
            searchViewIcon.visibility = View.VISIBLE
            svTask.visibility = View.GONE
        }
    }

    private fun setupTaskAdapter() {
        layoutManager = LinearLayoutManager(context)
        fragmentTaskListBinding.rvTaskList.layoutManager = layoutManager
        taskListAdapter = TaskListAdapter(this)
        // The footer sits after the task rows in one ConcatAdapter, and handleRequestApiStatus
        // feeds it the latest network state so it can show paging progress or errors.
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        fragmentTaskListBinding.rvTaskList.adapter =
            ConcatAdapter(taskListAdapter, footAdapter)
    }

    private fun setupFilter() {
        fragmentTaskListBinding.tvFilter.setOnClickListener {
            val bottomSheet =
                childFragmentManager.findFragmentByTag("task_filter_bottom_sheet")
            // The tag lookup stops repeated taps from stacking several filter sheets.
            if (bottomSheet == null || !bottomSheet.isAdded) {
                TaskFilterBottomSheet().apply {
                    show(
                        this@TaskFragment.childFragmentManager,
                        "task_filter_bottom_sheet"
                    )
                }
            }
        }
    }

    private fun setupSearchFilter() {
        fragmentTaskListBinding.tasksSearchByFilter.setOnClickListener {
            val bottomSheet =
                childFragmentManager.findFragmentByTag("search_bottom_sheet")
            if (bottomSheet == null || !bottomSheet.isAdded) {
                // The sheet lists the entries of the task_search_filters array; the one the user
                // picks comes back through onSearchFilterClicked.
                val listData = resources.getStringArray(R.array.task_search_filters)
                SearchFilterSheetFragment(this, listData).apply {
                    show(
                        this@TaskFragment.childFragmentManager,
                        "search_bottom_sheet"
                    )
                }
            }
        }
    }

    private fun setupTaskObserver() {
        viewModel.taskApiState.observe(viewLifecycleOwner) {
            handleRequestApiStatus(it)
        }
        viewModel.currentTaskFilterItem.observe(viewLifecycleOwner) {
            // A new filter replaces the whole list, so the ViewModel is told to clear the old
            // tasks before it requests from currentItemPosition.
            viewModel.clearTasks = true
            viewModel.getTaskList(viewModel.currentItemPosition, false, searchText, false)
        }
        viewModel.taskList.observe(viewLifecycleOwner) {
            // An empty list is ignored here, so LOADED is never posted for it; empty results are
            // shown only through the EMPTY state.
            if (it.isNotEmpty()) {
                taskListAdapter.hasMoreRows = viewModel.hasMoreRows
                // After a reset to 0, the adapter's position takes the size of the first page; for
                // example, 20 rows sets it to 20.
                if (taskListAdapter.currentItemPosition == 0) {
                    taskListAdapter.currentItemPosition = it.size
                }
                // The callback runs once the diff is applied, so scrolling to 0 and posting LOADED
                // happen after the new rows are in place.
                taskListAdapter.submitList(it) {
                    if (scrollToTop) {
                        fragmentTaskListBinding.rvTaskList.scrollToPosition(0)
                        scrollToTop = false
                    }
                    viewModel.taskApiState.postValue(PaginationNetworkState.LOADED)
                }
            }
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // The footer always gets a one-item list holding the newest state.
        paginationNetworkState?.let { footAdapter.submitList(listOf(it)) }
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                // The full-screen loader is skipped during a swipe refresh and while the search
                // bar shows its own progress, so the current rows stay visible.
                if (!viewModel.isRefresh && !fragmentTaskListBinding.svTask.isLoading) {
                    fragmentTaskListBinding.apply {
                        rvTaskList.visibility = View.GONE
                        taskLayLoading.root.visibility = View.VISIBLE
                        taskLayEmptyMessage.root.visibility = View.GONE
                    }
                }
            }

            PaginationStatus.LOADMORE -> {
                fragmentTaskListBinding.apply {
                    rvTaskList.visibility = View.VISIBLE
                    taskLayLoading.root.visibility = View.GONE
                    taskLayEmptyMessage.root.visibility = View.GONE
                }
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                fragmentTaskListBinding.swipeRefreshTaskList.isRefreshing = false
                fragmentTaskListBinding.apply {
                    rvTaskList.visibility = View.GONE
                    taskLayLoading.root.visibility = View.GONE
                    taskLayEmptyMessage.root.visibility = View.VISIBLE
                }
                if (paginationNetworkState.status == PaginationStatus.EMPTY) {
                    fragmentTaskListBinding.tvFilter.text =
                        (viewModel.currentTaskFilterItem.value as? TaskFilterResponse.ShowAll)?.name
                    fragmentTaskListBinding.viewflipper.visibility = View.VISIBLE
                    if (isSearch) {
                        // With no search, the icon already in the empty layout is left in place;
                        // with a search, it shows the search-empty image.
                        fragmentTaskListBinding.taskLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                    }
                } else {
                    fragmentTaskListBinding.taskLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                }
                fragmentTaskListBinding.taskLayEmptyMessage.tvErrorMessage.text =
                    paginationNetworkState.message
                isSearch = false
                // The session is no longer valid, so the user has to log in again
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message, requireActivity())
                }
                // Ends the search bar's progress, which setupSearchView turned on when it sent the
                // query.
                fragmentTaskListBinding.svTask.isLoading = false

            }

            // A failed page load changes nothing here; the footer adapter above has already
            // received this state.
            PaginationStatus.FAILED_LOADMORE -> {
            }

            else -> {
                // This branch handles every remaining status, including LOADED posted after
                // submitList, and it brings the list back into view.
                fragmentTaskListBinding.swipeRefreshTaskList.isRefreshing = false
                fragmentTaskListBinding.tvFilter.text =
                    (viewModel.currentTaskFilterItem.value as? TaskFilterResponse.ShowAll)?.name
                fragmentTaskListBinding.viewflipper.visibility = View.VISIBLE
                fragmentTaskListBinding.rvTaskList.visibility = View.VISIBLE
                fragmentTaskListBinding.taskLayLoading.root.visibility = View.GONE
                fragmentTaskListBinding.taskLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                fragmentTaskListBinding.svTask.isLoading = false
            }
        }
    }

    private fun setupSwipeRefresh() {
        fragmentTaskListBinding.swipeRefreshTaskList.setOnRefreshListener {
            // Pull-to-refresh restarts from position 0 and passes true as the last argument, as
            // the other full-reload paths do.
            taskListAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            viewModel.getTaskList(viewModel.currentItemPosition, false, searchText, true)
            scrollToTop = true
        }
    }

    private fun setupScrollListener() {
        fragmentTaskListBinding.rvTaskList.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun hasMoreRows(): Boolean {
                return viewModel.hasMoreRows
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }

            override fun loadMoreItems() {
                // Pages only when the ViewModel reports more rows and at least one item (task or
                // footer) is present.
                if (hasMoreRows() && taskListAdapter.itemCount != 0) {
                    taskListAdapter.hasMoreRows = true
                    // For example, with position 0 and a fetchCount of 20, the position becomes 20
                    // and the request starts at 21, one past the rows already held.
                    viewModel.currentItemPosition += viewModel.fetchCount
                    taskListAdapter.currentItemPosition = viewModel.currentItemPosition
                    viewModel.getTaskList(
                        viewModel.currentItemPosition + 1,
                        true,
                        searchText,
                        false
                    )
                } else {
                    taskListAdapter.hasMoreRows = false
                }
            }

            // This override replaces the base onScrolled and does not call super; it only toggles
            // the FAB by scroll direction.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    showFab.value = false
                } else if (dy < 0) {
                    showFab.value = true
                }
            }
        })
    }

    private fun setupSearchView() {
        fragmentTaskListBinding.svTask.queryHint =
            "${getString(R.string.scp_mobile_task_search_tasks, viewModel.searchField)}"
        fragmentTaskListBinding.svTask.query = searchText
        fragmentTaskListBinding.svTask.onQueryTextListener = { searchQuery ->
            if (searchQuery.isNotBlank() || searchText.isNotBlank()) {
                searchText = searchQuery
                if (searchQuery != "") {
                    isSearch = true
                }
                taskListAdapter.hasMoreRows = false
                // Pull-to-refresh and scroll-to-top come back only once the query is empty.
                fragmentTaskListBinding.swipeRefreshTaskList.isEnabled = searchText == ""
                scrollToTop = searchText == ""
                viewModel.currentItemPosition = 0
                taskListAdapter.currentItemPosition = 0
                fragmentTaskListBinding.svTask.isLoading = true
                // The query goes to the ViewModel here instead of to getTaskList, and paging
                // restarts at 0 for both the ViewModel and the adapter.
                viewModel.updateAccountSearchQuery(searchText)
            }
        }
        fragmentTaskListBinding.svTask.onBackClickListener = {
            requireActivity().apply { hideKeyboard(this) }
            fragmentTaskListBinding.apply {
                viewflipper.displayedChild = 0
                swipeRefreshTaskList.isEnabled = true
                llFilter.visibility = View.VISIBLE
                searchViewIcon.visibility = View.VISIBLE
                svTask.visibility = View.GONE
            }
        }
        fragmentTaskListBinding.svTask.onCloseClickListener = {
            requireActivity().apply { hideKeyboard(this) }
            fragmentTaskListBinding.apply {
                viewflipper.displayedChild = 0
                swipeRefreshTaskList.isEnabled = true
                llFilter.visibility = View.VISIBLE
                searchViewIcon.visibility = View.VISIBLE
                svTask.visibility = View.GONE
            }
        }
        fragmentTaskListBinding.searchViewIcon.setOnClickListener {
            fragmentTaskListBinding.apply {
                // The flipper's second child holds the search bar; swipe refresh is turned off
                // while searching.
                viewflipper.displayedChild = 1
                swipeRefreshTaskList.isEnabled = false
                svTask.visibility = View.VISIBLE
                llFilter.visibility = View.GONE
                searchViewIcon.visibility = View.GONE
                svTask.showKeyBoard()
            }
        }
    }

    override fun onTaskItemClicked(taskId: String, requestId: String?) {
        Intent(requireContext(), TaskDetailsActivity::class.java).apply {
            putExtra("task_id", taskId)
            putExtra("request_id", requestId)
            putExtra("isFromRequest", false)
        }.also { startActivityForResult(it, 1010) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view tree is not held after the view is destroyed; the fragment
        // and the ViewModel live on.
        _fragmentTaskListBinding = null
    }

    override fun onSearchFilterClicked(filterName: String) {
        // The hint is updated at once, but a reload happens only when a search is active, since
        // the field changes how the text is matched.
        viewModel.searchField = filterName
        fragmentTaskListBinding.svTask.queryHint =
            "${getString(R.string.scp_mobile_task_search_tasks, viewModel.searchField)}"
        if (searchText.isNotBlank()) {
            fragmentTaskListBinding.svTask.clearSearchText()
            taskListAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            viewModel.getTaskList(viewModel.currentItemPosition, false, searchText, true)
            scrollToTop = true
        }
    }

    override fun onFilterSwitched(updateList: Boolean) {
        if (updateList) {
            showFab.value = true
            scrollToTop = true
            // Only when the sheet reports a change; the new filter then arrives through the
            // currentTaskFilterItem observer, which reloads the list.
            viewModel.updateFilter()
        }
    }

    override fun onResultValue(scrollToTop: Boolean) {
        taskListAdapter.hasMoreRows = false
        // Shows the refresh spinner, which is stopped by the FAILED, EMPTY, NO_NETWORK or final
        // branch of handleRequestApiStatus.
        fragmentTaskListBinding.swipeRefreshTaskList.isRefreshing = true
        viewModel.currentItemPosition = 0
        viewModel.getTaskList(viewModel.currentItemPosition, false, searchText, true)
        this.scrollToTop = scrollToTop
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result from the details screen keeps the current list and scroll position.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            fragmentTaskListBinding.swipeRefreshTaskList.isRefreshing = true
            taskListAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            viewModel.getTaskList(viewModel.currentItemPosition, false, searchText, true)
            scrollToTop = true
        }
    }
}
