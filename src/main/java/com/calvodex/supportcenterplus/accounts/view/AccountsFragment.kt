/*
 * Shows a paginated, searchable list of accounts from AccountsViewModel in a RecyclerView, with a
 * footer adapter that displays the current network state after the rows. onViewCreated binds the
 * view, wires the adapter, swipe refresh, scroll listener, search view and LiveData observers, and
 * then requests the first page only if the view model has no state yet. Refresh and search reset
 * viewModel.currentItemPosition to 0, while scrolling advances it by fetchCount to request the
 * next page. The accountApiState observer decides which of the list, loader or empty message is
 * visible, and the accountList observer feeds rows to the adapter. The scrollToTop flag is shared:
 * refresh and search set it, and the list observer clears it.
 */
package com.calvodex.supportcenterplus.accounts.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.viewmodel.AccountsViewModel
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.databinding.FragmentAccountsBinding
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Receives row taps from AccountsListAdapter through IOnAccountListInteraction and opens a bottom
 * sheet for the tapped account.
 */
class AccountsFragment : BaseFragment(R.layout.fragment_accounts), AccountsListAdapter.IOnAccountListInteraction {
    private var _fragmentAccountsBinding : FragmentAccountsBinding? = null
    /**
     * Non-null view of the binding, valid only between onViewCreated and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val fragmentAccountsBinding get() = _fragmentAccountsBinding!!
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var accountsListAdapter: AccountsListAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var viewModel: AccountsViewModel
    /**
     * Set only when a non-empty query is typed; it picks the search-empty icon for an EMPTY result
     * and is cleared once the request ends.
     */
    private var isSearch = false
    private lateinit var bottomSheet: AccountsBottomSheet
    /**
     * Starts true so the first list submitted scrolls to the top, is set again by refresh and
     * search, and is cleared after one scroll so later pages do not jump.
     */
    private var scrollToTop = true

    override fun onListItemClicked(id: String, name: String) {
        ZAnalyticsEvents.addEvent(ZAEvents.Accounts.Details)
        val bottomSheetFragment = parentFragmentManager.findFragmentByTag("account_bottom_sheet")
        // A sheet already added under the same tag makes the click invalid, so a fast double tap
        // cannot stack two sheets.
        val isValidClick = !(bottomSheetFragment != null && bottomSheetFragment.isAdded)
        if (isValidClick) {
            bottomSheet = AccountsBottomSheet()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("name", name)
            bundle.putString("sub_account","")
            bottomSheet.arguments = bundle
            if (!bottomSheet.isInLayout) {
                bottomSheet.show(parentFragmentManager, "account_bottom_sheet")
            }
        }
    }

    companion object {
        fun newInstance() = AccountsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentAccountsBinding = FragmentAccountsBinding.bind(view)
        // The view model is scoped to this fragment, so its LiveData and paging position survive a
        // rotation and are replayed to the new observers.
        viewModel = ViewModelProviders.of(this)[AccountsViewModel::class.java]
        // The position is reset only when no state exists yet, so a reused view model keeps
        // the offset of the pages already loaded.
        if (viewModel.accountApiState.value == null) {
            viewModel.currentItemPosition=0
        }
        setupAccountsAdapter()
        setupSwipeRefresh()
        setupScrollListener()
        setupSearchView()
        setupAccountsObserver()
        // The first page is fetched only on a fresh view model; a recreated view relies on the
        // observers replaying the data already loaded.
        if (viewModel.accountApiState.value == null) {
            viewModel.getAccounts(viewModel.currentItemPosition, false, isRefresh = false)
        }
    }

    private fun setupSwipeRefresh() {
        fragmentAccountsBinding.swipeRefreshAccounts.setOnRefreshListener {
            // Pull-to-refresh restarts paging at the first page, and isRefresh = true keeps the
            // RUNNING state from swapping the list for the full-screen loader.
            accountsListAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            viewModel.getAccounts(viewModel.currentItemPosition, false, isRefresh = true)
            scrollToTop = true
        }
    }

    private fun setupAccountsObserver() {
        viewModel.accountApiState.observe(viewLifecycleOwner) { paginationRequestNetworkState ->
            handleRequestApiStatus(paginationRequestNetworkState)
        }

        viewModel.accountList.observe(viewLifecycleOwner) { newAccountsList ->
            if (newAccountsList.isNotEmpty()) {
                accountsListAdapter.hasMoreRows = viewModel.hasMoreRows
                // The adapter's position is seeded from the list size only when it is 0, which is
                // after the first load or after a search reset it.
                if (accountsListAdapter.currentItemPosition == 0) {
                    accountsListAdapter.currentItemPosition = newAccountsList.size
                }
                // The callback runs after the diff is applied, so the scroll to row 0 happens once
                // the new rows are in place.
                accountsListAdapter.submitList(newAccountsList) {
                    if (scrollToTop){
                        fragmentAccountsBinding.rvAccountsList.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
            paginationNetworkState?.let {
                // The footer always receives the latest state as a one-item list, so it can show
                // the page loader or error below the rows.
                footAdapter.submitList(listOf(it))
            }
        when (paginationNetworkState!!.status) {
                PaginationStatus.RUNNING -> {
                    // The full-screen loader replaces the list only for a plain first load;
                    // refresh and search keep the list visible with their own indicators.
                    if(!viewModel.isRefresh && !fragmentAccountsBinding.accountsSearchView.isLoading){
                        fragmentAccountsBinding.rvAccountsList.visibility = View.GONE
                        fragmentAccountsBinding.accountsLayLoading.root.visibility = View.VISIBLE
                        fragmentAccountsBinding.accountsLayEmptyMessage.root.visibility = View.GONE
                    }
                }
                PaginationStatus.LOADMORE -> {
                    fragmentAccountsBinding.rvAccountsList.visibility = View.VISIBLE
                    fragmentAccountsBinding.accountsLayLoading.root.visibility = View.GONE
                    fragmentAccountsBinding.accountsLayEmptyMessage.root.visibility = View.GONE
                }
                // Terminal states with nothing to show hide the list and loader, stop the refresh
                // spinner and show the message panel with the state's text.
                PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                    fragmentAccountsBinding.swipeRefreshAccounts.isRefreshing = false
                    fragmentAccountsBinding.rvAccountsList.visibility = View.GONE
                    fragmentAccountsBinding.accountsLayLoading.root.visibility = View.GONE
                    fragmentAccountsBinding.accountsLayEmptyMessage.root.visibility = View.VISIBLE
                    // For example, a search with no matches shows ic_search_empty, while an empty
                    // unfiltered list or a failure uses the state's own imageRes.
                    if(paginationNetworkState.status == PaginationStatus.EMPTY && isSearch){
                        fragmentAccountsBinding.accountsLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                    }
                    else {
                        fragmentAccountsBinding.accountsLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    }
                    fragmentAccountsBinding.accountsLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                    isSearch = false

                    // Session is no longer valid on the server, so the user has to log in again
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                        || paginationNetworkState.message == "Roles for the current user had changed. Login again."
                    ) {
                        logoutDialog(paginationNetworkState.message, requireActivity())
                    }
                    fragmentAccountsBinding.accountsSearchView.isLoading = false
                }
                // A failed next page leaves the visible rows as they are; only the footer, already
                // updated above, reflects the failure.
                PaginationStatus.FAILED_LOADMORE -> { }
                else -> {
                    // Any other status shows the list, hides the loader and message, and ends both
                    // the refresh spinner and the search view's loading state.
                    fragmentAccountsBinding.swipeRefreshAccounts.isRefreshing = false
                    fragmentAccountsBinding.rvAccountsList.visibility = View.VISIBLE
                    fragmentAccountsBinding.accountsLayLoading.root.visibility = View.GONE
                    fragmentAccountsBinding.accountsLayEmptyMessage.root.visibility = View.GONE
                    isSearch = false
                    fragmentAccountsBinding.accountsSearchView.isLoading = false
                }
            }
    }

    private fun setupScrollListener() {
        fragmentAccountsBinding?.rvAccountsList?.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                // Both checks read the view model, so no further page is requested while one is in
                // flight or after the last page.
                override fun isLoading(): Boolean = viewModel.isLoading
                override fun hasMoreRows() = viewModel.hasMoreRows

                override fun loadMoreItems() {
                    // An empty adapter never triggers a next page, because there is no first page
                    // to continue from.
                    if (hasMoreRows() && accountsListAdapter.itemCount != 0) {
                        accountsListAdapter.hasMoreRows = true
                        // With a fetchCount of 10 and a position of 0, the position becomes 10 and
                        // the request starts at 11, so the start index is one-based.
                        viewModel.currentItemPosition += viewModel.fetchCount
                        accountsListAdapter.currentItemPosition = viewModel.currentItemPosition
                        // A blank query requests the unfiltered next page; otherwise the current
                        // query is passed so the next page stays within the search results.
                        if (fragmentAccountsBinding?.accountsSearchView?.query.toString().isBlank()) {
                            viewModel.getAccounts(viewModel.currentItemPosition + 1, true, isRefresh = false)
                        } else {
                            val searchQuery = fragmentAccountsBinding?.accountsSearchView?.query.toString()
                            viewModel.getAccounts(viewModel.currentItemPosition + 1,true,searchQuery,false)
                        }
                    } else {
                        accountsListAdapter.hasMoreRows = false
                    }
                }
            })
    }

    private fun setupSearchView() {
        // Each query change restarts paging at 0 on both the view model and the adapter, and marks
        // the search view as loading so RUNNING keeps the list on screen.
        fragmentAccountsBinding?.let { accountsFragmentBinding ->
            accountsFragmentBinding.accountsSearchView.onQueryTextListener = { newText ->
                ZAnalyticsEvents.addEvent(ZAEvents.Accounts.Search)
                if(newText != ""){isSearch = true}
                accountsListAdapter.hasMoreRows = false
                viewModel.currentItemPosition=0
                accountsListAdapter.currentItemPosition = 0
                accountsFragmentBinding.accountsSearchView.isLoading = true
                viewModel.updateAccountSearchQuery(newText)
                scrollToTop = true
            }
            // Leaving search restores the title and icon and re-enables swipe refresh; the query
            // and the results it loaded are not reset here.
            accountsFragmentBinding.accountsSearchView.onBackClickListener = {
                hideKeyboard(requireActivity())
                accountsFragmentBinding.swipeRefreshAccounts.isEnabled = true
                accountsFragmentBinding.tvAccountTitle.visibility = View.VISIBLE
                accountsFragmentBinding.searchViewIcon.visibility = View.VISIBLE
                accountsFragmentBinding.accountsSearchView.visibility = View.GONE
            }

            // Behaves the same as the back button, hiding the keyboard and returning to the title
            // bar.
            accountsFragmentBinding.accountsSearchView.onCloseClickListener = {
                hideKeyboard(requireActivity())
                accountsFragmentBinding.swipeRefreshAccounts.isEnabled = true
                accountsFragmentBinding.tvAccountTitle.visibility = View.VISIBLE
                accountsFragmentBinding.searchViewIcon.visibility = View.VISIBLE
                accountsFragmentBinding.accountsSearchView.visibility = View.GONE
            }

            accountsFragmentBinding.searchViewIcon.setOnClickListener {
                // Swipe refresh stays disabled while the search bar is open, and the back or close
                // listeners turn it on again.
                accountsFragmentBinding.swipeRefreshAccounts.isEnabled = false
                accountsFragmentBinding.accountsSearchView.visibility = View.VISIBLE
                accountsFragmentBinding.tvAccountTitle.visibility = View.GONE
                accountsFragmentBinding.searchViewIcon.visibility = View.GONE
                accountsFragmentBinding.accountsSearchView.showKeyBoard()
            }
        }

    }

    private fun setupAccountsAdapter() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        fragmentAccountsBinding.rvAccountsList.layoutManager = layoutManager
        accountsListAdapter = AccountsListAdapter(this)
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        // ConcatAdapter puts the footer after every account row, so accountsListAdapter.itemCount
        // counts the accounts alone.
        val concatAdapter = ConcatAdapter(accountsListAdapter, footAdapter)
        fragmentAccountsBinding.rvAccountsList.adapter = concatAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped when the view dies while the fragment lives on; the observers use
        // viewLifecycleOwner, so they stop at the same point.
        _fragmentAccountsBinding = null
    }
}
