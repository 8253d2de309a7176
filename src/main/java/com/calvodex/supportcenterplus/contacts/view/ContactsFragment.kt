/*
 * Shows a paginated, searchable contact list in a RecyclerView backed by ContactsViewModel.
 * onViewCreated wires the adapters, swipe refresh, scroll paging, search view and LiveData
 * observers, in that order. It fetches the first page only when the view model has no API state
 * yet, so a recreated view reuses data already loaded. The paging offset lives in
 * viewModel.currentItemPosition and is mirrored into the adapter. Refresh and search reset the
 * offset and set scrollToTop. Each API state decides whether the list, the loading layout or the
 * message layout is visible, and a footer row after the list shows the same state.
 */
package com.calvodex.supportcenterplus.contacts.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.contacts.viewmodel.ContactsViewModel
import com.calvodex.supportcenterplus.databinding.FragmentContactsBinding
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class ContactsFragment : BaseFragment(R.layout.fragment_contacts), ContactListAdapter.IOnContactListInteraction {

    private lateinit var viewModel: ContactsViewModel

    /**
     * Set only by a non-empty search query and cleared after any final state, so the search-empty
     * icon is used only for the search that produced the EMPTY result.
     */
    private var isSearch = false
    private lateinit var contactsListAdapter: ContactListAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter

    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val fragmentContactsBinding get() = _fragmentContactsBinding!!

    private var _fragmentContactsBinding: FragmentContactsBinding? = null
    private lateinit var bottomSheet: ContactsBottomSheet

    /**
     * Starts true so the first list shown is scrolled to the top; it is consumed once, inside the
     * submitList callback.
     */
    private var scrollToTop = true

    companion object {
        fun newInstance() = ContactsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentContactsBinding = FragmentContactsBinding.bind(view)
        viewModel = ViewModelProviders.of(this).get(ContactsViewModel::class.java)
        // A null state means nothing has been requested through this view model yet, so the offset
        // starts at 0.
        if (viewModel.contactsApiState.value == null) viewModel.currentItemPosition = 0
        // Must run before setupScrollListener, which reads the lateinit layoutManager created
        // here; swapping the two calls would throw UninitializedPropertyAccessException.
        setupContactsAdapter()
        setupSwipeRefresh()
        setupScrollListener()
        setupSearchView()
        setupContactsObserver()

        if (viewModel.contactsApiState.value == null) {
            viewModel.getContacts(viewModel.currentItemPosition,
                isLoadMore = false,
                isRefresh = false
            )
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _fragmentContactsBinding = null
    }

    private fun setupSwipeRefresh() = fragmentContactsBinding.swipeRefreshContacts.run {
        setOnRefreshListener {
            // Only the view model's offset is reset here; the adapter keeps its own position, and
            // hasMoreRows is set again when the refreshed list arrives.
            contactsListAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            viewModel.getContacts(viewModel.currentItemPosition,
                isLoadMore = false,
                isRefresh = true
            )
            scrollToTop = true
        }
    }


    private fun setupContactsObserver() {

        viewModel.contactsApiState.observe(viewLifecycleOwner, { state ->
            handleRequestApiStatus(state)
        })

        viewModel.contactsList.observe(viewLifecycleOwner, { contactsList ->
            if (contactsList.isNotEmpty()) {
                contactsListAdapter.hasMoreRows = viewModel.hasMoreRows
                if (contactsListAdapter.currentItemPosition == 0) {
                    contactsListAdapter.currentItemPosition = contactsList.size
                }
                // Scrolling happens in the commit callback so it runs after the diff is applied,
                // and clearing the flag keeps later pages from jumping back to the top.
                contactsListAdapter.submitList(contactsList) {
                    if (scrollToTop) {
                        fragmentContactsBinding.rvContactsList.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        })

    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        paginationNetworkState?.let {
            // The footer always receives the latest non-null state as a one-item list, including
            // FAILED_LOADMORE, which changes nothing else here.
            footAdapter.submitList(listOf(paginationNetworkState))
        }

        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                // During a pull-to-refresh or a search the list stays visible, and their own
                // spinners show progress in place of the full-screen loader.
                if (!viewModel.isRefresh && !fragmentContactsBinding.contactsSearchView.isLoading) {
                    fragmentContactsBinding.rvContactsList.visibility = View.GONE
                    fragmentContactsBinding.contactsLayLoading.root.visibility = View.VISIBLE
                    fragmentContactsBinding.contactsLayEmptyMessage.root.visibility = View.GONE
                }
            }
            PaginationStatus.LOADMORE -> {
                fragmentContactsBinding.rvContactsList.visibility = View.VISIBLE
                fragmentContactsBinding.contactsLayLoading.root.visibility = View.GONE
                fragmentContactsBinding.contactsLayEmptyMessage.root.visibility = View.GONE
            }
            // All three states hide the list and show the message layout, using the state's
            // message text and, except for an empty search, its icon.
            PaginationStatus.FAILED, PaginationStatus.EMPTY ,PaginationStatus.NO_NETWORK  -> {
                fragmentContactsBinding.swipeRefreshContacts.isRefreshing = false
                fragmentContactsBinding.rvContactsList.visibility = View.GONE
                fragmentContactsBinding.contactsLayLoading.root.visibility = View.GONE
                fragmentContactsBinding.contactsLayEmptyMessage.root.visibility = View.VISIBLE

                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    fragmentContactsBinding.contactsLayEmptyMessage.ivErrorIcon
                        .setImageResource(R.drawable.ic_search_empty)
                } else {
                    fragmentContactsBinding.contactsLayEmptyMessage.ivErrorIcon
                        .setImageResource(paginationNetworkState.imageRes)
                }

                fragmentContactsBinding.contactsLayEmptyMessage.tvErrorMessage
                    .setText(paginationNetworkState.message)

                isSearch = false

                // Only an exact match of one of these two message texts opens the logout dialog.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    val message = paginationNetworkState.message
                    logoutDialog(message, requireActivity())
                }
                fragmentContactsBinding.contactsSearchView.isLoading = false
            }
            PaginationStatus.FAILED_LOADMORE -> {}
            else -> {
                fragmentContactsBinding.swipeRefreshContacts.isRefreshing = false
                fragmentContactsBinding.rvContactsList.visibility = View.VISIBLE
                fragmentContactsBinding.contactsLayLoading.root.visibility = View.GONE
                fragmentContactsBinding.contactsLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                fragmentContactsBinding.contactsSearchView.isLoading = false

            }
        }
    }

    private lateinit var layoutManager: LinearLayoutManager
    private fun setupScrollListener() {
        fragmentContactsBinding.rvContactsList.addOnScrollListener(object : PaginationScrollListener(layoutManager) {

            override fun hasMoreRows(): Boolean = viewModel.hasMoreRows

            override fun isLoading(): Boolean = viewModel.isLoading

            // Advances the offset by one page and requests from the next item. For example, with
            // fetchCount 20 and offset 0, the offset becomes 20 and the request starts at 21.
            override fun loadMoreItems() {

                // Paging is skipped when the list is empty, and the adapter is told there are no
                // more rows.
                if (hasMoreRows() && contactsListAdapter.itemCount != 0) {
                    contactsListAdapter.hasMoreRows = true
                    viewModel.currentItemPosition += viewModel.fetchCount
                    contactsListAdapter.currentItemPosition = viewModel.currentItemPosition

                    // A blank query pages the plain list. Otherwise the current query is sent too,
                    // so the next page stays within the search results.
                    if (fragmentContactsBinding.contactsSearchView.query.toString().isBlank()) {
                        viewModel.getContacts(viewModel.currentItemPosition + 1,
                            true, isRefresh = false)
                    } else {
                        viewModel.getContacts(viewModel.currentItemPosition + 1,
                            true, fragmentContactsBinding.contactsSearchView.query.toString(), false)
                    }
                } else {
                    contactsListAdapter.hasMoreRows = false
                }
            }

        })
    }

    private fun setupSearchView() {

        fragmentContactsBinding.run {
            contactsSearchView.onQueryTextListener = { query ->
                ZAnalyticsEvents.addEvent(ZAEvents.Contacts.Search)
                query.run {
                    // An empty query still resets paging and re-queries, but it does not set
                    // isSearch.
                    if (this != "") {
                        isSearch = true
                    }
                    contactsListAdapter.hasMoreRows = false
                    viewModel.currentItemPosition = 0
                    contactsListAdapter.currentItemPosition = 0
                    contactsSearchView.isLoading = true
                    viewModel.updateContactSearchQuery(this)
                    scrollToTop = true
                }

            }

            // Back and close behave the same: they restore the title and search icon and re-enable
            // swipe refresh. The current query is not cleared.
            contactsSearchView.onBackClickListener = {
                hideKeyboard(requireActivity())
                swipeRefreshContacts.isEnabled = true
                tvContactsTitle.visibility = View.VISIBLE
                searchViewIcon.visibility = View.VISIBLE
                contactsSearchView.visibility = View.GONE
            }

            contactsSearchView.onCloseClickListener = {
                hideKeyboard(requireActivity())
                swipeRefreshContacts.isEnabled = true
                tvContactsTitle.visibility = View.VISIBLE
                searchViewIcon.visibility = View.VISIBLE
                contactsSearchView.visibility = View.GONE
            }

            /* SearchView */
            searchViewIcon.setOnClickListener {
                // Swipe refresh is disabled while the search view is open, so a refresh cannot
                // reset paging during a search.
                swipeRefreshContacts.isEnabled = false
                contactsSearchView.visibility = View.VISIBLE
                tvContactsTitle.visibility = View.GONE
                searchViewIcon.visibility = View.GONE
                contactsSearchView.showKeyBoard()
            }


        }
    }

    private fun setupContactsAdapter() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        fragmentContactsBinding.rvContactsList.layoutManager = layoutManager
        contactsListAdapter = ContactListAdapter(this)
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        // The footer adapter comes after the contacts adapter, so the state row always sits below
        // the last contact.
        val concatAdapter = ConcatAdapter(contactsListAdapter, footAdapter)
        fragmentContactsBinding.rvContactsList.adapter = concatAdapter
    }

    override fun onListItemClicked(id: String, name: String) {
        ZAnalyticsEvents.addEvent(ZAEvents.Contacts.Details)

        // A sheet is shown only when none with this tag is already added, so repeated taps do not
        // stack several sheets.
        if (parentFragmentManager.findFragmentByTag("contact_bottom_sheet")?.isAdded != true) {

            bottomSheet = ContactsBottomSheet()
            val bundle = Bundle()
            // The sheet receives the contact's id and name as arguments under the keys "id" and
            // "name".
            bundle.putString("id", id)
            bundle.putString("name", name)
            bottomSheet.arguments = bundle

            if (!bottomSheet.isInLayout)
                bottomSheet.show(parentFragmentManager, "contact_bottom_sheet")

        }
    }
}
