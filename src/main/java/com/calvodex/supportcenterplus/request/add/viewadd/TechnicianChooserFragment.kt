/*
 * Bottom sheet that loads support reps (technicians), optionally narrowed by group and by a typed
 * name, and returns the tapped one through a callback. init reads the arguments and builds the
 * adapter and search view. Observers on the fragment-scoped RequestViewModel then react to the
 * loading state and to each new technician list, and the initial fetch runs last. Typing queues a
 * delayed search on the shared handler, and the isSearch flag tells the state handler to keep the
 * current list visible while that search loads. The opener sets selectedItem and dataFetchCallback
 * through setDataFetchCallback, and TechnicianListAdapter reads both and dismisses the sheet on a
 * tap.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.searchInputData
import com.calvodex.supportcenterplus.utils.technicianSearchInputData

class TechnicianChooserFragment : BaseBottomSheetDialogFragment() {
    private var _requestTemplateMultiSelectBinding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Throws while the backing field is null, so it may only be read once onCreateView has
     * assigned it.
     */
    private val requestTemplateMultiSelectBinding get() = _requestTemplateMultiSelectBinding!!
    private lateinit var apiUrlString: String
    private lateinit var templateId: String
    private var isPickList = false
    private var siteName = ""
    private var siteId = ""
    private var groupId = ""
    /**
     * Set on every query change and cleared by every status except RUNNING; while true, RUNNING
     * keeps the list on screen and EMPTY shows the search-empty icon.
     */
    private var isSearch = false
    private var isSearchNeeded = false
    private lateinit var adapter : RecyclerViewAdapter<SCPObject> // singlePickListAdapter

    // shared so that a pending search can be cancelled when the query changes again
    private val searchHandler = Handler(Looper.getMainLooper())

    /**
     * Scoped to this fragment rather than its activity, so the list and state are not shared with
     * the screen that opened the sheet.
     */
    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this@TechnicianChooserFragment).get(RequestViewModel::class.java)
    }

    /**
     * Each row is compared with this to mark the current choice.
     */
    var selectedItem: SCPObject? = null
    var dataFetchCallback: ((SCPObject) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _requestTemplateMultiSelectBinding =
            LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)

        return requestTemplateMultiSelectBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must come first: it creates the lateinit adapter that the technicianList observer
        // uses, and it reads the arguments the search view depends on.
        init()

        setupObservers()

        requestTemplateMultiSelectBinding.tvRequesterHeading.text = requireContext().resources.getString(R.string.scp_mobile_general_support_rep)
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        requestTemplateMultiSelectBinding.doneTextView.visibility = View.GONE

        // The first fetch is filtered only by the group id and carries no search input.
        runGetTechniciansTaskV3()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupObservers() {

        requestViewModel.requestApiState.observe(viewLifecycleOwner) {
            handleRequestApiStatus(it)
        }

        requestViewModel.technicianList.observe(viewLifecycleOwner) {
            // A null emission is ignored and leaves the rows already shown.
            it?.let { list ->
                if (
                    isPickList
                    && requestTemplateMultiSelectBinding.addRequestSearchView.query == ""
                ) {
                    val selectTemp = getString(R.string.scp_mobile_request_add_select_message)
                    list.add(0, SCPObject(id = "0", name = selectTemp))
                }

                adapter.setItems(list)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView
                    .layoutManager = LinearLayoutManager(context)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when(paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                // During a search the list stays visible and only the search view's own loading
                // flag shows progress; a full load swaps the list for the loading layout.
                if (!isSearch) {
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView
                        .visibility = View.GONE
                    requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility =
                        View.VISIBLE
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                }
            }
            // Unlike the failure branch and the default branch, this one leaves the search view's
            // loading flag as it is.
            PaginationStatus.LOADMORE -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView
                    .visibility = View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView
                    .visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility =
                    View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.tvErrorMessage
                    .text =
                    paginationNetworkState.message

                // Example: a name search with no match yields EMPTY while isSearch is true, so the
                // search-empty icon replaces the image carried by the state.
                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon
                        .setImageResource(R.drawable.ic_search_empty)
                } else {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon
                        .setImageResource(paginationNetworkState.imageRes)
                }

                // These two exact messages open the logout dialog; any other failure only shows
                // its message and icon.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(paginationNetworkState.message!!)
                }
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }
            else -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView
                    .visibility = View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }
        }
    }

    private fun init() {
        // Missing arguments fall back to empty strings and false, so without "group_id" the search
        // uses the plain input without a group filter, and without "is_search_needed" the search
        // view stays hidden.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        templateId = arguments?.getString("template_id") ?: ""
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        groupId = arguments?.getString("group_id", "") ?: ""
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        // Starts empty; the technicianList observer fills it once data arrives.
        adapter = getListAdapter(listOf())
        setupSearchView()
    }


    private fun setupSearchView() {
        val requestTemplateMultiSelectBinding = requestTemplateMultiSelectBinding
        requestTemplateMultiSelectBinding.addRequestSearchView.visibility =
            if (isSearchNeeded) View.VISIBLE else View.GONE

        requestTemplateMultiSelectBinding.addRequestSearchView.apply {
            queryHint = requireContext().resources.getString(R.string.scp_mobile_time_entry_search_support_rep)
            searchIconDrawableResource = R.drawable.ic_search

            // Each change cancels the search still pending and schedules a new one 500 ms later,
            // so typing "a", "an", "ann" within that time sends one request, for "ann". isSearch
            // is set before that request, so its RUNNING state keeps the current list shown.
            onQueryTextListener = { newText ->
                isSearch = true
                isLoading = true
                searchHandler.removeCallbacksAndMessages(null)
                searchHandler.postDelayed({
                    // Both inputs ask for the first 100 rows matched on the name field; with a
                    // group id, the technician-specific input also carries the group.
                    val searchInputData: String = if (groupId != "") {
                        technicianSearchInputData(
                            startIndex = 0,
                            rowCount = 100,
                            searchField = "name",
                            searchValue = newText,
                            groupId = groupId
                        )
                    } else {
                        searchInputData(0, 100, "name", newText)
                    }
                    requestViewModel.getTechniciansList(groupId, searchInputData, true)
                }, 500) // delaying search api
            }
        }

    }

    private fun runGetTechniciansTaskV3() {
        requestViewModel.getTechniciansList(groupId)
    }

    private fun getListAdapter(list: List<SCPObject>) = TechnicianListAdapter(list, this)

    private fun setErrorMessage(errorMessage: String) {
        requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        requestTemplateMultiSelectBinding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * The opener calls this before showing the sheet so that rows can mark the current choice and
     * report a tap; with no callback set, a tap only dismisses the sheet.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

}
