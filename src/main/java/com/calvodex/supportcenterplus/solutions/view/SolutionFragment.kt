/*
 * Shows a paged list of solutions with a status filter title, a search mode, pull-to-refresh and a
 * footer row that reflects the load state. onViewCreated binds the view, wires each control and
 * fetches the first page only when the view model holds no API state yet, so a recreated view
 * reuses data already loaded. Every fetch goes through the shared SolutionViewModel, whose
 * solutionApiState and requestSolutionList LiveData drive the view flipper, the loading and empty
 * panels, and the list adapter. Paging offset, the load-more flag and the filter and search field
 * names live in the view model, while the search text and the scroll-to-top flag live in this
 * fragment.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.FragmentSolutionListBinding
import com.calvodex.supportcenterplus.request.listing.view.SearchFilterSheetFragment
import com.calvodex.supportcenterplus.solutions.viewmodel.SolutionViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents
import java.util.Locale

/**
 * Acts as the listener for the two bottom sheets and the list adapter, so their selections come
 * back through the override methods below.
 */
class SolutionFragment : BaseFragment(R.layout.fragment_solution_list),
    SearchFilterSheetFragment.IonSearchFilterClicked, DashboardActivity.IDashboardActivity,
    SolutionListAdapter.IOnRequestSolutionListClick, FilterBottomSheet.IFilterSwitchInterface {

    private var _binding: FragmentSolutionListBinding? = null
    /**
     * Only valid after onViewCreated assigns _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val viewModel: SolutionViewModel by viewModels()
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var solutionListAdapter: SolutionListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Fixed indices used only by setupTitleView and never reassigned in this class, so the title
     * shows the first filter title and the search field starts at the second entry of
     * solution_search_filters.
     */
    private var selectedSolutionFilterPosition: Int = 0
    private var selectedSearchFilterPosition: Int = 1
    private val showFab = MutableLiveData<Boolean>()
    /**
     * Current query, passed to refresh and load-more fetches so that later pages stay within the
     * search results.
     */
    private var searchText = ""
    /**
     * One-shot flag read in the submitList callback: when true the list jumps to position 0 after
     * the new list is applied, and the flag is then cleared.
     */
    private var scrollToTop = true
    private val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSolutionListBinding.bind(view)
        // Restores the flipper page (0 for the list, 1 for search), because selectedChild is kept
        // in the view model across view recreation.
        binding.solutionViewflipper.displayedChild = viewModel.selectedChild
        // Paging starts again from zero only when no data has been loaded yet.
        if (viewModel.solutionApiState.value == null) {
            viewModel.currentItemPosition = 0
        }
        showFab.value = true
        setupSolutionActionBar()
        setupTitleView()
        setupSolutionAdapter()
        setupSwipeRefresh()
        setupScrollListener()
        setupFilter()
        setupSearchFilter()
        setupSearchView()
        setupObserver()
        if (viewModel.solutionApiState.value == null) {
            // First page from offset 0 with empty search text.
            viewModel.getSolutions(0, "", true)
        }
    }

    private fun setupSolutionActionBar() {
        with(binding) {
            // Opening search shows flipper child 1 and disables swipe refresh so a pull gesture
            // cannot refetch while searching; the child index is stored so onViewCreated can
            // restore it.
            solutionSearchView.setOnClickListener {
                swipeRefreshSolutionList.isEnabled = false
                solutionViewflipper.displayedChild = 1
                viewModel.selectedChild = 1
                svSolution.queryHint =
                    getString(
                        R.string.scp_mobile_solution_search_solutions_by,
                        viewModel.searchFilterName
                    )
                svSolution.showKeyBoard()
            }
            // Closing search hides the keyboard and returns to page 0; the back listener below
            // does the same apart from hiding the keyboard.
            svSolution.onCloseClickListener = {
                hideKeyboard(requireActivity())
                swipeRefreshSolutionList.isEnabled = true
                solutionViewflipper.displayedChild = 0
                viewModel.selectedChild = 0
            }
            svSolution.onBackClickListener = {
                swipeRefreshSolutionList.isEnabled = true
                solutionViewflipper.displayedChild = 0
                viewModel.selectedChild = 0
            }
        }
    }

    private fun setupTitleView() {
        binding.solutionTvFilter.text =
            resources.getStringArray(R.array.solution_filters_titles)[selectedSolutionFilterPosition]
        // The search field name feeds the query hint built in setupActionBar and setupSearchView.
        viewModel.searchFilterName = resources.getStringArray(R.array.solution_search_filters)[selectedSearchFilterPosition]
    }

    private fun setupSolutionAdapter() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvSolutionList.layoutManager = layoutManager
        solutionListAdapter = SolutionListAdapter(this)
        footAdapter = RecyclerViewFooterAdapter(
            true,
            true,
            null
        )
        // ConcatAdapter places the footer after the solution rows; the footer receives every
        // PaginationNetworkState in handleSolutionApiStatus.
        binding.rvSolutionList.adapter = ConcatAdapter(solutionListAdapter, footAdapter)
    }

    private fun setupSwipeRefresh() {
        // Refresh resets the offset to 0 and clears loadMore before fetching the first page with
        // the current search text, then sets scrollToTop so the refreshed list is shown from the
        // top once submitted.
        binding.swipeRefreshSolutionList.setOnRefreshListener {
            viewModel.currentItemPosition = 0
            viewModel.loadMore = false
            viewModel.getSolutions(viewModel.currentItemPosition, searchText)
            scrollToTop = true
        }
    }

    private fun setupSearchView() {
        with(binding) {
            svSolution.queryHint = getString(
                R.string.scp_mobile_solution_search_solutions_by,
                viewModel.searchFilterName
            )
            svSolution.query = searchText
            svSolution.onQueryTextListener = { query ->
                if (query.isNotBlank() || searchText.isNotBlank()) {
                    AppticsEvents.addEvent(ZAEvents.Solutions.Search)
                    searchText = query
                    swipeRefreshSolutionList.isEnabled = searchText == ""
                    scrollToTop = searchText == ""
                    scrollToTop = true
                    viewModel.currentItemPosition = 0
                    viewModel.getSearchSolution(searchText)
                }
            }
        }
    }

    /**
     * Stores the chosen search field, refetches the first page, picks the keyboard type, updates
     * the hint and clears any typed query.
     */
    override fun onSearchFilterClicked(filterName: String) {
        with(binding) {
            svSolution.enableSearch()
            svSolution.visibility = View.VISIBLE
            viewModel.searchFilterName = filterName.lowercase(Locale.ROOT)
            scrollToTop = true
            viewModel.loadMore = false
            viewModel.getSolutions(0, "", true)
            viewModel.currentItemPosition = 0
            // The comparison ignores case, so the lowercased name still matches the request-id
            // string and gets a numeric keyboard; any other field gets a text keyboard.
            svSolution.inputType = if (viewModel.searchFilterName.equals(
                    requireContext().getString(R.string.scp_mobile_request_id),
                    true
                )
            ) {
                InputType.TYPE_CLASS_NUMBER
            } else {
                InputType.TYPE_CLASS_TEXT
            }
            svSolution.queryHint =
                getString(R.string.scp_mobile_solution_search_solutions_by, filterName)
            // A null query counts as empty, so clearSearchText runs only when text is present.
            if ((svSolution.query ?: "").isNotBlank()) {
                svSolution.clearSearchText()

            }
        }
    }

    // Maps the selected filter title to the status value the server expects; newer builds use different names
    private fun getFilterName(filterName: String): String? {
        // Build number 11204 or higher receives names such as ApprovedSolutions; lower builds
        // receive plain labels and also accept the raw English labels, for example "Approved",
        // besides the localized titles. Example: the approved title gives "ApprovedSolutions" on
        // build 11300 and "Approved" on build 11000. The all-solutions title and any unmatched
        // name both yield null.
        val status: String?
        if (authManager.buildNumberValue >= 11204L) {
            status = when (filterName) {
                getString(R.string.scp_mobile_solution_all_solutions) -> {
                    null
                }

                getString(R.string.scp_mobile_solution_filter_approved_solutions) -> {
                    "ApprovedSolutions"
                }

                getString(R.string.scp_mobile_solution_filter_rejected_solutions) -> {
                    "RejectedSolutions"
                }

                getString(R.string.scp_mobile_solution_filter_approval_pending_solutions) -> {
                    "Approval_Pending"
                }

                getString(R.string.scp_mobile_solution_filter_un_approved_solutions) -> {
                    "UnApprovedSolutions"
                }

                else -> {
                    null
                }
            }
        } else {
            status = when (filterName) {
                getString(R.string.scp_mobile_solution_all_solutions) -> {
                    null
                }
                getString(R.string.scp_mobile_solution_filter_approved_solutions),
                "Approved" -> {
                    "Approved"
                }

                getString(R.string.scp_mobile_solution_filter_rejected_solutions),
                "Rejected" -> {
                    "Rejected"
                }

                getString(R.string.scp_mobile_solution_filter_approval_pending_solutions),
                "Approval Pending"-> {
                    "Approval Pending"
                }

                getString(R.string.scp_mobile_solution_filter_un_approved_solutions),
                "UnApproved" -> {
                    "UnApproved"
                }

                else -> {
                    null
                }
            }
        }
        return status
    }

    private fun setupSearchFilter() {
        binding.solutionIbFilter.setOnClickListener {
            val options = resources.getStringArray(R.array.solution_search_filters)
            val searchFilterSheet = SearchFilterSheetFragment(this, options)
            // Preselects the current search field in the sheet; the user's pick returns through
            // onSearchFilterClicked.
            searchFilterSheet.setSearchFilterPosition(viewModel.searchFilterName)
            searchFilterSheet.show(childFragmentManager, "search_bottom_sheet")
        }
    }

    private fun setupScrollListener() {
        // The listener reads hasMoreRows and isLoading from the view model and calls loadMoreItems
        // when it wants the next page.
        binding.rvSolutionList.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun hasMoreRows(): Boolean {
                return viewModel.hasMoreRows
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }

            override fun loadMoreItems() {
                // An empty adapter never pages. Example with fetchCount 20 and offset 0: the
                // offset becomes 20, the adapter mirrors it, loadMore is set, and the request
                // starts at 21.
                if (hasMoreRows() && solutionListAdapter.itemCount != 0) {
                    solutionListAdapter.hasMoreRows = true
                    viewModel.currentItemPosition += viewModel.fetchCount
                    solutionListAdapter.currentItemPosition = viewModel.currentItemPosition
                    viewModel.loadMore = true
                    viewModel.getSolutions(viewModel.currentItemPosition + 1, searchText)
                } else {
                    // Tells the adapter there is nothing further to load.
                    solutionListAdapter.hasMoreRows = false
                }
            }
        })
    }

    private fun setupFilter() {
        binding.solutionTvFilter.setOnClickListener {
            // Checking the tag keeps repeated taps from stacking a second filter sheet while one
            // is already added.
            val filterFragmentExist =
                childFragmentManager.findFragmentByTag("filter_bottom_sheet")?.isAdded ?: false
            if (!filterFragmentExist) {
                val filterSheet = FilterBottomSheet(
                    viewModel.solutionFilterName,
                    resources.getStringArray(R.array.solution_filters_titles),
                    getString(R.string.scp_mobile_solution_filters_title)
                )
                filterSheet.setFilterListener(this)
                filterSheet.show(childFragmentManager, "filter_bottom_sheet")
            }
        }
    }

    private fun setupObserver() {
        // State changes go to handleSolutionApiStatus, which switches between the list, loading
        // and error panels.
        viewModel.solutionApiState.observe(viewLifecycleOwner) { state ->
            handleSolutionApiStatus(state)
        }

        viewModel.requestSolutionList.observe(viewLifecycleOwner) { solutionList ->
            if (solutionList.isNotEmpty()) {
                // The scroll runs in the commit callback, after the new list has been applied, so
                // position 0 is the first row of the new data.
                solutionListAdapter.submitList(solutionList) {
                    if (scrollToTop) {
                        binding.rvSolutionList.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
                solutionListAdapter.hasMoreRows = viewModel.hasMoreRows
            }
        }

        viewModel.showToastLiveEvent.observe(this){
            showToast(it)
        }
    }

    /**
     * Every state is sent to the footer first. RUNNING shows the full-screen loader, EMPTY,
     * NO_NETWORK and FAILED show the error panel, LOADMORE keeps the list visible, and any other
     * status shows the list and stops both spinners.
     */
    private fun handleSolutionApiStatus(paginationNetworkState: PaginationNetworkState?) {
        with(binding) {
            paginationNetworkState?.let {
                footAdapter.submitList(listOf(it))
            }
            when (paginationNetworkState!!.status) {

                PaginationStatus.RUNNING -> {
                    // During a pull refresh the list stays visible under the swipe spinner instead
                    // of being replaced by the loading panel.
                    if (!swipeRefreshSolutionList.isRefreshing) {
                        binding.rvSolutionList.visibility = View.GONE
                        solutionLayLoading.root.visibility = View.VISIBLE
                        solutionLayEmptyMessage.root.visibility = View.GONE
                        svSolution.isLoading = true
                    }
                }

                PaginationStatus.EMPTY,
                PaginationStatus.NO_NETWORK,
                PaginationStatus.FAILED -> {
                    swipeRefreshSolutionList.isRefreshing = false
                    binding.rvSolutionList.visibility = View.GONE
                    solutionLayLoading.root.visibility = View.GONE
                    solutionLayEmptyMessage.root.visibility = View.VISIBLE
                    // The image and text shown come from the state, so each failure kind can show
                    // its own icon and message.
                    solutionLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    solutionLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                    with(paginationNetworkState) {
                        // Only these four exact messages open the logout dialog; any other failure
                        // just shows the error panel.
                        if (message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                            message == "The authtoken provided in the request is invalid. Please log in again." || message == "Session expired due to inactivity. Please log in again." || message == "Roles for the current user had changed. Login again."
                        ) {
                            logoutDialog(message, requireActivity())
                        }
                    }
                    svSolution.isLoading = false
                    // Swipe refresh is re-enabled after a failure, including one that happened in
                    // search mode.
                    swipeRefreshSolutionList.isEnabled = true
                }

                PaginationStatus.LOADMORE -> {
                    binding.rvSolutionList.visibility = View.VISIBLE
                    solutionLayLoading.root.visibility = View.GONE
                    solutionLayEmptyMessage.root.visibility = View.GONE
                }

                else -> {
                    swipeRefreshSolutionList.isRefreshing = false
                    binding.rvSolutionList.visibility = View.VISIBLE
                    solutionLayLoading.root.visibility = View.GONE
                    solutionLayEmptyMessage.root.visibility = View.GONE
                    svSolution.isLoading = false
                }
            }

        }

    }

    /**
     * Opens SolutionDetailsActivity with the id under the "solution_id" extra, recording two
     * analytics events first.
     */
    override fun onSolutionItemClicked(solutionId: String) {
        AppticsEvents.addEvent(ZAEvents.Resolution.SolutionDetails)
        val intent = Intent(context, SolutionDetailsActivity::class.java)
        AppticsEvents.addEvent(ZAEvents.Solutions.Details)
        intent.putExtra("solution_id", solutionId)
        startActivity(intent)
    }

    /**
     * Updates the title, stores the filter name, resets the search field name to the
     * scp_mobile_request_add_title string, maps the title to a status value through getFilterName,
     * and fetches the first page with that status.
     */
    override fun onFilterSwitched(updateList: Boolean, filterName: String) {
        with(binding) {
            solutionTvFilter.text = filterName
            viewModel.solutionFilterName = filterName
            viewModel.searchFilterName = getString(R.string.scp_mobile_request_add_title)
            viewModel.searchSolutionStatus = getFilterName(filterName)
            viewModel.loadMore = false
            viewModel.getSolutions(0, "", true)
        }
    }

    /**
     * Hides the adapter's more-rows state, shows the refresh spinner so the RUNNING state keeps
     * the list visible, and reloads from offset 0; the caller's flag decides whether the new list
     * scrolls to the top.
     */
    override fun onResultValue(scrollToTop: Boolean) {
        solutionListAdapter.hasMoreRows = false
        binding.swipeRefreshSolutionList.isRefreshing = true
        viewModel.currentItemPosition = 0
        viewModel.getSolutions(0, "", true)
        this.scrollToTop = scrollToTop
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state starts from the field defaults.
         */
        fun newInstance() = SolutionFragment()
    }
}
