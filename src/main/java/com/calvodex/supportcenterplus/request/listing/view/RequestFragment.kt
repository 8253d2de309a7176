/*
 * Shows a paged list of support requests and keeps it in step with a local database. Pages fetched
 * by RequestViewModel arrive through requestList, are written to the database with insertData, and
 * the database LiveData from requestDao then feeds the adapter. requestApiState decides which of
 * the list, the full-screen loading view and the empty message is visible, and what the footer row
 * shows. Search, sort, filter changes and swipe refresh each reset currentItemPosition to 0 and
 * call clearData before reloading; scrolling near the end adds fetchCount to fetch the next page.
 * Callbacks from the child sheets and dialogs are wired in onAttachFragment.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.FragmentRequestListBinding
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.filter.view.FilterSwitchBottomSheet
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.details.view.RequestTechnicianBottomSheetDismiss
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class RequestFragment :
    BaseFragment(R.layout.fragment_request_list),
    RequestListAdapter.IOnRequestListInteraction,
    FilterSwitchBottomSheet.IFilterSwitchInterface,
    QuickModifySheetFragment.IGetRequestItemName,
    RequestTechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    DashboardActivity.IDashboardActivity,
    RequestStatusCommentDialog.IStatusCommentChangeRequest,
    SearchFilterSheetFragment.IonSearchFilterClicked,
    SortBottomSheet.ISortByInterface {

    companion object {
        fun newInstance() = RequestFragment()
        const val GET_REQUEST = false
        const val GET_SEARCH_REQUEST = true
    }

    /**
     * Holds the view binding only between onViewCreated and onDestroyView; the non-null accessor
     * below throws if it is used outside that window.
     */
    private var _fragmentRequestListBinding : FragmentRequestListBinding?= null
    private val fragmentRequestListBinding get() = _fragmentRequestListBinding!!

    private lateinit var requestsListAdapter: RequestListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    /**
     * Scoped to this fragment, so paging position, sort settings and the last requestApiState
     * outlive a recreated view.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(RequestViewModel::class.java)}
    /**
     * Holds the trimmed text of the last query; it is compared with the untrimmed new text, so
     * adding a trailing space still counts as a change.
     */
    private var prevSearchQuery = ""
    private lateinit var sortBottomSheet: SortBottomSheet
    /**
     * Read once in the submitList commit callback and then reset to false, so it scrolls at most
     * once per list update.
     */
    private var scrollToTop = true
    /**
     * Selects the search-empty icon in the empty layout; every failed, empty or loaded status
     * resets it to false.
     */
    var isSearch = false
    /**
     * Both are public LiveData; within this file they are only written, never observed.
     */
    var listItemCount = MutableLiveData<Int>()
    var showFab = MutableLiveData<Boolean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentRequestListBinding = FragmentRequestListBinding.bind(view)

        // Order matters: setupRequestAdapter must run before setupScrollListener, which reads
        // layoutManager, and before setupRequestObservers, whose observers use
        // requestsListAdapter.
        setupRequestsActionBar()
        setupRequestAdapter()
        setupScrollListener()
        setupDb()
        setupSwipeRefresh()
        setupRequestObservers()
        setupSearchFilter()
        setupSearch()
        // Position restarts at zero only when no data has been loaded yet, so the first page is
        // treated as a fresh load and a reused ViewModel keeps its paging offset.
        if (viewModel.requestApiState.value == null) viewModel.currentItemPosition = 0
        // Same guard as the line above, so filters are loaded only when the ViewModel has no
        // request state yet.
        if (viewModel.requestApiState.value == null) viewModel.getFilters()
    }

    private fun setupSwipeRefresh() {
        // A pull resets paging and reloads; a non-blank query makes it a search reload, otherwise
        // the plain list. scrollToTop is false, so the current scroll position is kept.
        fragmentRequestListBinding.swipeRefreshRequests.setOnRefreshListener {
            viewModel.currentItemPosition = 0
            if(fragmentRequestListBinding.requestSearchView.query.toString()!="") {
                viewModel.clearData(true, fragmentRequestListBinding.requestSearchView.query.toString())
            }
            else {
                viewModel.clearData(false, "")
            }
            viewModel.isRefresh = true
            scrollToTop = false
        }
    }

    private fun setupSearch() {
        with(fragmentRequestListBinding) {
            // Example: typing "net" differs from "", stores "net" and runs a search. Typing "net "
            // then stores "net" again but ends in a space, so nothing is fetched. "net s" differs
            // and runs. Clearing the box runs clearData with an empty query without setting
            // isSearch.
            requestSearchView.onQueryTextListener = { newText ->
                if (prevSearchQuery != newText) {
                    prevSearchQuery = newText.trim()
                    if (newText.lastOrNull() != ' ') {
                        ZAnalyticsEvents.addEvent(ZAEvents.Requests.Search)
                        if (newText != "")
                            isSearch = true
                        // Paging on both the adapter and the ViewModel returns to 0, so the new
                        // results are a first page and are scrolled to the top when they arrive.
                        requestsListAdapter.hasMoreRows = false
                        viewModel.currentItemPosition = 0
                        requestSearchView.isLoading = true
                        viewModel.clearData(true,newText)
                        requestsListAdapter.currentItemPosition = 0
                        scrollToTop = true
                    }
                }
            }
        }
    }

    private fun setupSearchFilter() {
        fragmentRequestListBinding.ibFilter.setOnClickListener {
            // The tag lookup keeps a double tap from stacking a second field picker over one that
            // is already showing.
            val moveRequestVisible = childFragmentManager.findFragmentByTag(
                "search_bottom_sheet"
            )?.isAdded
            if (moveRequestVisible != true) {
                val searchFilters = resources.getStringArray(R.array.search_filters)
                SearchFilterSheetFragment(this, searchFilters).show(
                    childFragmentManager,
                    "search_bottom_sheet"
                )
            }
        }
    }

    private fun setupDb() {
        viewModel.setupDb()
    }

    private fun setupRequestObservers() {
        viewModel.currentFilterItem.observe(viewLifecycleOwner, {
            updateCurrentFilter(it)
        })

        // A non-empty page is stored in the database and reaches the screen through the DAO
        // observer below. An empty page clears dbClear, so an empty table is then reported as
        // empty.
        viewModel.requestList.observe(viewLifecycleOwner, {
            if(it.isNotEmpty())
                viewModel.insertData(it)
            else
                viewModel.dbClear = false
        })

        viewModel.requestApiState.observe(viewLifecycleOwner, {
            handleRequestApiStatus(it)
        })

        viewModel.updateRequest.observe(viewLifecycleOwner, {
            // Success shows a toast; any other value shows a snackbar anchored on parent_lay,
            // which must exist in the inflated layout.
            if (it == true) {
                Toast.makeText(
                    context,
                    requireContext().getString(R.string.scp_mobile_request_details_request_update_success),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                val snackbar = Snackbar.make(
                    requireView().findViewById(R.id.parent_lay),
                    requireContext().getString(R.string.scp_mobile_request_details_request_update_failure),
                    Snackbar.LENGTH_LONG
                )
                snackbar.show()
            }
        })

        viewModel.deleteRequest.observe(viewLifecycleOwner, {

        })

        // The database, not the network response, drives the adapter. An empty table posts the
        // empty state only while dbClear is false.
        viewModel.requestDao!!.getAllRequests().observe(viewLifecycleOwner) { mRequests ->
            if (mRequests.isNotEmpty()) {
                listItemCount.value = mRequests.size
                requestsListAdapter.hasMoreRows = viewModel.hasMoreRows
                // Zero marks a fresh load, so the position takes the row count; with 20 rows it
                // becomes 20, and later failures then show a snackbar instead of hiding the list.
                if(requestsListAdapter.currentItemPosition == 0)
                    requestsListAdapter.currentItemPosition = mRequests.size
                requestsListAdapter.submitList(mRequests) {
                    if (scrollToTop)
                        fragmentRequestListBinding.rvRequestList.scrollToPosition(0)
                    scrollToTop = false
                }
                // The list is still hidden after a RUNNING state, so LOADED is posted to let the
                // else branch of handleRequestApiStatus reveal it. postValue delivers it
                // asynchronously on the main thread.
                if(fragmentRequestListBinding.rvRequestList.visibility == View.GONE)
                    viewModel.requestApiState.postValue(PaginationNetworkState.LOADED)
            } else if (!viewModel.dbClear)
                viewModel.requestApiState.postValue(PaginationNetworkState.empty(requireContext().getString(
                    R.string.scp_mobile_request_no_request_under_selected_view
                )))
        }
    }

    private fun handleRequestApiStatus(requestApiState: PaginationNetworkState?) {

        if(requestApiState != null) {
            // The footer adapter always holds one item, the latest state, which becomes the footer
            // row after the request rows.
            footAdapter.submitList(listOf(requestApiState))

        }

        when (requestApiState!!.status) {
            PaginationStatus.RUNNING -> {
                // While the swipe spinner is already showing, the list stays visible instead of
                // being swapped for the full-screen loader.
                if (!fragmentRequestListBinding.swipeRefreshRequests.isRefreshing) {
                    fragmentRequestListBinding.rvRequestList.visibility = View.GONE
                    fragmentRequestListBinding.requestLayLoading.root.visibility = View.VISIBLE
                    fragmentRequestListBinding.requestLayEmptyMessage.root.visibility = View.GONE
                }
            }

            PaginationStatus.LOADMORE -> {
                fragmentRequestListBinding.requestViewflipper.visibility = View.VISIBLE
                fragmentRequestListBinding.rvRequestList.visibility = View.VISIBLE
                fragmentRequestListBinding.requestLayLoading.root.visibility = View.GONE
                fragmentRequestListBinding.requestLayEmptyMessage.root.visibility = View.GONE
            }

            PaginationStatus.FAILED_LOADMORE -> {
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                fragmentRequestListBinding.swipeRefreshRequests.isRefreshing = false
                // With rows already on screen, the error only appears as a snackbar and the list
                // stays. The fallback text is used when the state has no message.
                if(requestsListAdapter.currentItemPosition != 0) {
                    showSnackBar(fragmentRequestListBinding.rvRequestList,requestApiState.message?: getString(R.string.scp_mobile_request_no_request_under_selected_view))
                } else {
                    fragmentRequestListBinding.rvRequestList.visibility = View.GONE
                    fragmentRequestListBinding.requestLayLoading.root.visibility = View.GONE
                    fragmentRequestListBinding.requestLayEmptyMessage.root.visibility = View.VISIBLE
                            // The search-empty icon is used only for an empty result while
                            // searching; every other case takes the icon carried by the state.
                            if (requestApiState.status == PaginationStatus.EMPTY && isSearch) {
                                fragmentRequestListBinding.requestLayEmptyMessage.ivErrorIcon.setImageResource(
                                    R.drawable.ic_search_empty
                                )
                            } else
                                fragmentRequestListBinding.requestLayEmptyMessage.ivErrorIcon.setImageResource(requestApiState.imageRes)

                            fragmentRequestListBinding.requestLayEmptyMessage.tvErrorMessage.text = requestApiState.message
                }
               // When the message equals either of these two server texts, a logout dialog is
               // shown on top of the error view.
               if (requestApiState.message=="Support Rep key in the request is invalid. Unable to authenticate." || requestApiState.message=="Roles for the current user had changed. Login again.") {
                    logoutDialog(requestApiState.message, requireActivity())
                }
                isSearch = false
                fragmentRequestListBinding.requestSearchView.isLoading = false
            }

            else -> {
                // Handles LOADED and any other status not listed above: stops the spinner and
                // shows the list.
                fragmentRequestListBinding.swipeRefreshRequests.isRefreshing = false
                fragmentRequestListBinding.requestLayLoading.root.visibility = View.GONE
                Handler().postDelayed({
                }, 100)
                fragmentRequestListBinding.requestLayEmptyMessage.root.visibility = View.GONE
                fragmentRequestListBinding.requestViewflipper.visibility = View.VISIBLE
                fragmentRequestListBinding.rvRequestList.visibility = View.VISIBLE
                isSearch = false
                fragmentRequestListBinding.requestSearchView.isLoading = false
            }

        }
    }

    private fun setupScrollListener() {
        // Paging is decided by the ViewModel's hasMoreRows and isLoading flags.
        fragmentRequestListBinding.rvRequestList.addOnScrollListener(object :PaginationScrollListener(layoutManager){
            override fun hasMoreRows(): Boolean = viewModel.hasMoreRows
            override fun isLoading(): Boolean = viewModel.isLoading
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down hides the FAB and scrolling up shows it; a zero dy leaves it
                // unchanged.
                if (dy > 0) {
                    showFab.value = false
                } else if (dy < 0) {
                    showFab.value = true
                }
            }
            override fun loadMoreItems() {
                if (hasMoreRows()) {
                    if (requestsListAdapter.itemCount != 0) {
                        requestsListAdapter.hasMoreRows = true
                        // Example: with a fetchCount of 20, the position moves from 0 to 20 and
                        // the next call asks for start index 21, since one is added to the
                        // position.
                        viewModel.currentItemPosition += viewModel.fetchCount
                        requestsListAdapter.currentItemPosition = viewModel.currentItemPosition
                        // A search page is fetched only while the search bar is shown (flipper
                        // child not 0) and the query is non-blank; otherwise the plain list page
                        // is fetched.
                        if (fragmentRequestListBinding.requestViewflipper.displayedChild != 0 && !fragmentRequestListBinding.requestSearchView.query.toString().isBlank()) {
                            isSearch = true
                            viewModel.getSearchRequest(viewModel.currentItemPosition + 1, fragmentRequestListBinding.requestSearchView.query.toString())
                        } else
                            viewModel.getRequests(viewModel.currentItemPosition + 1, true)
                    } else {
                        // An empty adapter never pages; the adapter's flag is cleared so it stops
                        // showing the more-rows state.
                        requestsListAdapter.hasMoreRows = false
                    }
                } else {
                    requestsListAdapter.hasMoreRows = false
                }
            }
        })
    }

    private fun setupRequestsActionBar() {
        with(fragmentRequestListBinding) {

            // Opening search disables swipe refresh and switches the flipper to the search bar.
            // The hint names the field that searchFilterName currently selects.
            searchView.setOnClickListener {
                swipeRefreshRequests.isEnabled = false
                requestViewflipper.displayedChild = 1
                requestSearchView.queryHint = (
                    getString(
                        R.string.scp_mobile_request_search_text,
                        viewModel.searchFilterName
                    )
                )
                requestSearchView.showKeyBoard()
            }

            // Close also hides the keyboard; back only restores the toolbar and swipe refresh.
            requestSearchView.onCloseClickListener = {
                hideKeyboard(requireActivity() as Activity)
                swipeRefreshRequests.isEnabled = true
                requestViewflipper.displayedChild = 0

            }

            requestSearchView.onBackClickListener = {
                swipeRefreshRequests.isEnabled = true
                requestViewflipper.displayedChild = 0
            }


            tvFilter.setOnClickListener {
                val filterFragment =
                    childFragmentManager.findFragmentByTag("request_filter_bottom_sheet")
                if (filterFragment?.isAdded != true) {
                    FilterSwitchBottomSheet()
                        .show(childFragmentManager, "request_filter_bottom_sheet")
                }
            }

            ibSortView.setOnClickListener {
                val sortFragment =
                    childFragmentManager.findFragmentByTag("request_sort_bottom_sheet")
                if (sortFragment?.isAdded != true) {
                    val sortByName = viewModel.sortRequestsBy
                    val sortByAscending = viewModel.sortRequestsAscending
                    // The sheet opens with the current sort field and direction. It is kept in a
                    // field so onSortByUpdated can dismiss it or delay its selection.
                    sortBottomSheet = SortBottomSheet.getInstance(
                        sortByName,
                        sortByAscending
                    )
                    sortBottomSheet.show(childFragmentManager, "request_sort_bottom_sheet")
                }
            }

        }
    }

    private fun setupRequestAdapter() {
        requestsListAdapter = RequestListAdapter(this)
        layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        fragmentRequestListBinding.rvRequestList.layoutManager = layoutManager
        fragmentRequestListBinding.rvRequestList.itemAnimator = DefaultItemAnimator()

        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        // ConcatAdapter puts the single footer row, which shows the network state, after all
        // request rows.
        val concatAdapter = ConcatAdapter(requestsListAdapter, footAdapter)
        fragmentRequestListBinding.rvRequestList.adapter = concatAdapter
    }

    override fun onStatusButtonClicked(requestId: String, requestStatus: String) {
        val appDelegate = AppDelegate.appDelegate
        val manager = appDelegate.authenticationManager
        // Only users with the modifyRequest permission get the status sheet; others get a
        // permission-denied toast.
        val modifyRequestPermission = manager.modifyRequest
        if (modifyRequestPermission) {
            if (childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet")?.isAdded != true) {
                val bundle = Bundle()
                // QuickModifySheetFragment reads these keys; type picks status editing and the
                // current status preselects it.
                bundle.putString("type", "status")
                bundle.putString("request_id", requestId)
                bundle.putString("status", requestStatus) // Status
                val infoBottomSheet = QuickModifySheetFragment()
                infoBottomSheet.arguments = bundle
                if (!infoBottomSheet.isInLayout) {
                    // This overload commits the given transaction itself.
                    infoBottomSheet.show(
                        childFragmentManager.beginTransaction(),
                        "quick_modify_bottom_sheet"
                    )
                }
            }
        } else {
            Toast.makeText(
                context,
                getString(R.string.scp_mobile_permission_permission_denied),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    override fun onPriorityButtonClicked(requestId: String, requestPriority: String) {
        // Follows the same flow as the status button, with type priority and no permission check.
        if (childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet")?.isAdded != true) {
            val bundle = Bundle()
            bundle.putString("type", "priority")
            bundle.putString("request_id", requestId)
            bundle.putString("priority", requestPriority) // Priority
            val infoBottomSheet = QuickModifySheetFragment()
            infoBottomSheet.arguments = bundle
            if (!infoBottomSheet.isInLayout) {
                infoBottomSheet.show(
                    childFragmentManager,
                    "quick_modify_bottom_sheet"
                )
            }
        }
    }


    override fun onTechnicianClicked(
        requestId: String,
        requestTechnician: RequestListResponse.Request.Technician?
    ) {
        // Code for opening the technician pop up window
        if (childFragmentManager.findFragmentByTag("technician_bottom_sheet")?.isAdded != true) {
            val bundle = Bundle()
            bundle.putString("request_id", requestId)
            // A request without a technician passes an empty id.
            bundle.putString("technician", requestTechnician?.id ?: "")
            val infoBottomSheet = RequestTechnicianBottomSheetDismiss()
            infoBottomSheet.arguments = bundle
            infoBottomSheet.show(
                childFragmentManager,
                "technician_bottom_sheet"
            )
        }
    }

    override fun onListItemClicked(requestId: String, position: Int) {
        // Details open only once the list state is LOADED; during any other state the user gets a
        // please-wait toast.
        if(viewModel.requestApiState.value ==  PaginationNetworkState.LOADED) {
            ZAnalyticsEvents.addEvent(ZAEvents.Requests.Details)

            val intent = Intent(context, RequestDetailsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("request_id", requestId)
            intent.putExtra("position", position)
            intent.putExtra("add_request", false)
            intent.putExtra("sort", viewModel.sortRequestsAscending)
            intent.putExtra("sort_by", viewModel.sortRequestsBy)
          // Request code 1001 is matched in onActivityResult below. The extras pass along the
          // current sort field and direction.
          startActivityForResult(intent , 1001)
        }
        else {
            Toast.makeText(
                requireContext(),
                getString(R.string.scp_mobile_general_please_wait),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCallButtonClicked(name: String, mobileNumber: String, phoneNumber: String) {
        // With neither number it shows a toast. With only a phone number it asks before dialing
        // it. Otherwise it offers the mobile number, even when a phone number is also set.
        if(mobileNumber == "" && phoneNumber == ""){
            Toast.makeText(requireContext(), requireContext().getString(R.string.scp_mobile_contact_number_not_available), Toast.LENGTH_LONG)
                .show()
        }
        else if(mobileNumber == "" && phoneNumber != "") {
            val mDialogView = MaterialAlertDialogBuilder(
                requireContext(),
                R.style.MyDialogTheme
            )
            mDialogView
                .setTitle(
                    getString(
                        R.string.scp_mobile_contact_call
                    )
                )
                .setMessage(
                    getString(
                        R.string.scp_mobile_contact_mobile_not_available_call_question
                    )
                )
                .setPositiveButton(
                    getString(
                        R.string.scp_mobile_contact_call
                    ),
                ) { dialog, _ ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    intent.data = Uri.parse("tel:$phoneNumber")
                    startActivity(intent)
                    dialog.dismiss()
                }
                .setNegativeButton(
                    getString(
                        R.string.scp_mobile_general_cancel
                    )
                ) { dialog, _ ->
                    dialog.dismiss()
                }

            val alertDialog = mDialogView.create()
            // The dialog cannot be dismissed by tapping outside; the user must pick Call or
            // Cancel.
            alertDialog.setCancelable(false)
            alertDialog.show()
        }

        else {
            val mDialogView = MaterialAlertDialogBuilder(
                requireContext(),
                R.style.MyDialogTheme
            )
            mDialogView
                .setTitle(
                    getString(
                        R.string.scp_mobile_contact_call
                    )
                )
                .setMessage(
                    getString(
                        R.string.scp_mobile_contact_call_mobile_question,
                        name
                    )
                )
                .setPositiveButton(
                    getString(
                        R.string.scp_mobile_contact_call
                    ),
                ) { dialog, _ ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$mobileNumber")
                    startActivity(intent)
                    dialog.dismiss()
                }
                .setNegativeButton(
                    getString(
                        R.string.scp_mobile_general_cancel
                    )
                ) { dialog, _ ->
                    dialog.dismiss()
                }

            val alertDialog = mDialogView.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
    }

    /**
     * Quick-modify sheet callback: logs the list-status event and saves the change with
     * deleteRequest set.
     */
    override fun getRequest(request: RequestListResponse.Request, type: String) {
        ZAnalyticsEvents.addEvent(ZAEvents.Requests.List_Status)
        viewModel.updateRequest(request, deleteRequest = true)
    }

    /**
     * The status comment dialog saves its change the same way as a quick-modify result.
     */
    override fun getStatusCommentChangeRequest(request: RequestListResponse.Request) {
        ZAnalyticsEvents.addEvent(ZAEvents.Requests.List_Status)
        viewModel.updateRequest(request, deleteRequest = true)
    }

    override fun statusCommentChange(requestItemName: String, requestId: String) {
        // Opens the comment dialog for the chosen status. The tag check keeps a second dialog from
        // opening over the first.
        if (childFragmentManager.findFragmentByTag("status_dialog")?.isAdded != true) {
            val dialog = RequestStatusCommentDialog()
            val bundle = Bundle()
            bundle.putString("status", requestItemName)
            bundle.putString("request_id", requestId)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "status_dialog")
        }
    }

    override fun onTechnicianItemClicked(request: RequestListResponse.Request) {
        // The technician sheet saves through the same update, passing true positionally.
        viewModel.updateRequest(request, true)
    }

    /**
     * Runs for every attached child, including sheets restored after recreation, so listeners are
     * wired here instead of where the sheets are shown.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is FilterSwitchBottomSheet) {
            Log.e("TAG","Onattach")
            childFragment.setFilterSwitchListener(this)
            // The filter sheet gets the filter list held by the ViewModel.
            childFragment.setFilterList(viewModel.filterItem)   //Set request module filter to sheet
        } else if (childFragment is SearchFilterSheetFragment)
            childFragment.setSearchFilterPosition(viewModel.searchFilterName)
        else if (childFragment is RequestTechnicianBottomSheetDismiss)
            childFragment.setCallback(this)
        else if (childFragment is QuickModifySheetFragment)
            childFragment.setupCallback(this)
        else if (childFragment is RequestStatusCommentDialog)
            childFragment.setCallback(this)
        else if (childFragment is SortBottomSheet) {
            // A restored sort sheet replaces the field, so later dismiss calls reach the sheet
            // that is actually showing.
            sortBottomSheet = childFragment
            childFragment.setSortByListener(this)
        }
    }

    private fun updateCurrentFilter(it: FilterItem?) {
        // Resets everything for the new filter: FAB shown, paging at 0, database cleared, adapter
        // emptied immediately with a null list, and the next load scrolled to the top.
        showFab.value = true //To show fab on change of filter
        requestsListAdapter.hasMoreRows = false
        viewModel.currentItemPosition = 0
        viewModel.clearData(false,"")
        requestsListAdapter.submitList(null)
        requestsListAdapter.currentItemPosition = 0
        // Expects a non-null filter and throws if the observed value is null.
        fragmentRequestListBinding.tvFilter.text = it!!.viewName
        viewModel.isRefresh = true
        scrollToTop = true
    }

    override fun onFilterSwitched(updateList: Boolean) {
        // Reloads filters only when the sheet reports that the list must change.
        if (updateList) {
            viewModel.updateFilter()
        }
    }

    override fun onSearchFilterClicked(filterName: String) {
        // Maps a localized field label to the name kept in searchFilterName. Add-contact and
        // support-rep keep their label; an unknown label gives an empty string.
        val value = when(filterName) {
            requireContext().getString(R.string.scp_mobile_request_id) -> "Id"
            requireContext().getString(R.string.scp_mobile_request_subject) -> "Subject"
            requireContext().getString(R.string.scp_mobile_request_priority) -> "Priority"
            requireContext().getString(R.string.scp_mobile_request_status) -> "Status"
            requireContext().getString(R.string.scp_mobile_request_add_contact) -> filterName
            requireContext().getString(R.string.scp_mobile_general_support_rep) -> filterName
            else -> ""
        }

        viewModel.searchFilterName = value
        fragmentRequestListBinding.requestSearchView.queryHint = (
            getString(
                R.string.scp_mobile_request_search_text,
                viewModel.searchFilterName
            )
        )
        val query = fragmentRequestListBinding.requestSearchView.query ?: ""
        // After the field changes, a non-blank query is cleared; a blank one is left alone.
        if (query.isNotBlank()) {
            fragmentRequestListBinding.requestSearchView.clearSearchText()
        }
    }

    /**
     * Host activity callback: dbClear is cleared so an empty table shows the empty message, and
     * the caller's scroll preference is stored for the next list update.
     */
    override fun onResultValue(scrollToTop: Boolean) {
        viewModel.dbClear = false
            this.scrollToTop = scrollToTop
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 from the details screen started with 1001 clears dbClear.
        if (requestCode == 1001 && resultCode == 100) {
                viewModel.dbClear = false
            }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the views can be released while the fragment instance lives on.
        _fragmentRequestListBinding = null
    }

    override fun onSortByUpdated(sortBy: String, sortAscending: Boolean) {
        // Picking the current field and direction only closes the sheet.
        if (sortBy == viewModel.sortRequestsBy && sortAscending == viewModel.sortRequestsAscending) {
            sortBottomSheet.dismiss()
        } else {
            // A new sort applies only when no load is running: paging resets and the list reloads
            // as a search or plain list and scrolls to the top. During a load, delaySelection is
            // called and the sheet stays open.
            if(viewModel.requestApiState.value != PaginationNetworkState.LOADING) {
                sortBottomSheet.dismiss()
                viewModel.sortRequestsBy = sortBy
                viewModel.sortRequestsAscending = sortAscending
                viewModel.currentItemPosition = 0
                if(fragmentRequestListBinding.requestSearchView.query.toString()!="") {
                  viewModel.clearData(true, fragmentRequestListBinding.requestSearchView.query.toString())
                }
                else {
                    viewModel.clearData(false, "")
                }
                viewModel.isRefresh = true
                scrollToTop = true
            } else {
                sortBottomSheet.delaySelection()
            }
        }

    }


}
