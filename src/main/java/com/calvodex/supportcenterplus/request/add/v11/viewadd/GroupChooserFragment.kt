/*
 * Shows a bottom sheet that loads groups through RequestActionsViewModel, lists them, and hands
 * the tapped group to a caller-supplied callback before closing. On view creation, init reads the
 * arguments, builds an empty adapter and wires the search box. Next, setupObservers subscribes to
 * the group list and its network state, and only then is the first unfiltered page requested. The
 * isSearch flag is shared between the search listener and the network-state handler. It decides
 * whether a loading state hides the list and which empty icon is shown. setDataFetchCallback
 * supplies the receiver and the item to highlight, so it should be called before rows are bound or
 * tapped.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.details.viewmodel.RequestActionsViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import org.json.JSONObject

class GroupChooserFragment : BaseBottomSheetDialogFragment() {
    private var _binding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel: RequestActionsViewModel by viewModels()

    private var apiUrlString: String? = null
    private var selectedItem: SCPObject? = null
    private var isPickList: Boolean = false
    private lateinit var adapter: RecyclerViewAdapter<SCPObject>
    private var dataFetchCallback: ((SCPObject) -> Unit)? = null
    private var templateId: String? = null
    private var inputData: String? = null
    private var siteName: String? = ""
    private var siteId: String? = ""
    private var isSearchNeeded: Boolean = false
    /**
     * Set to true when a query is typed, and cleared by the next LOADMORE, failure or other
     * non-running state.
     */
    private var isSearch: Boolean = false
    /**
     * Bound to the main looper, so the delayed search runnable runs on the UI thread and can be
     * cancelled for debouncing.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetsForEdgeToEdge(requireActivity(), true)
        // Must run before setupObservers, because the groupList observer uses the lateinit adapter
        // that init creates.
        init()
        setupObservers()
        binding.tvRequesterHeading.text = requireContext().resources.getString(R.string.scp_mobile_request_details_group)

        binding.layoutEmptyView.emptyViewLayout.isVisible = false
        binding.doneTextView.isVisible = false

        // Calls getGroupsList with no arguments, so the first load carries no search filter.
        runGetGroupsTaskV3()
    }

    private fun setupObservers() {
        viewModel.groupsListNetworkState.observe(viewLifecycleOwner) {
            handleGroupsListNetworkState(it)
        }
        viewModel.groupList.observe(viewLifecycleOwner) {
            it?.let {
                // Inserts a "select" row with id "0" at index 0 only for pick lists with an empty
                // query. Search results therefore never get it. This mutates the emitted list in
                // place.
                if (isPickList && binding.addRequestSearchView.query == "")
                    it.add(0, SCPObject("0", getString(R.string.scp_mobile_request_add_select_message)))
                adapter.setItems(it)
                // The layout manager and adapter are reattached on every emission, so each new
                // list replaces what is shown.
                binding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
                binding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        }
    }

    private fun handleGroupsListNetworkState(
        it: PaginationNetworkState
    ) {
        with(binding) {
            when (it.status) {
                PaginationStatus.RUNNING -> {
                    // While searching, the current list stays visible and only the search view's
                    // own spinner shows, instead of swapping to the full loading layout.
                    if (!isSearch) {
                        layoutRecyclerView.recyclerListView.isVisible = false
                        multiSelectLayLoading.root.isVisible = true
                        multiSelectLayEmptyMessage.root.isVisible = false
                    }
                }

                PaginationStatus.LOADMORE -> {
                    layoutRecyclerView.recyclerListView.isVisible = true
                    multiSelectLayLoading.root.isVisible = false
                    multiSelectLayEmptyMessage.root.isVisible = false

                    isSearch = false
                }

                PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                    layoutRecyclerView.recyclerListView.isVisible = false
                    multiSelectLayLoading.root.isVisible = false
                    multiSelectLayEmptyMessage.root.isVisible = true
                    multiSelectLayEmptyMessage.tvErrorMessage.text = it.message
                    // An empty result during a search uses the search-empty icon; every other
                    // failure uses the icon carried by the state.
                    if (it.status == PaginationStatus.EMPTY && isSearch)
                        multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                    else
                        multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(it.imageRes)

                    isSearch = false
                    addRequestSearchView.setLoading(false)
                }

                PaginationStatus.LOGOUT -> {
                    layoutRecyclerView.recyclerListView.isVisible = false
                    multiSelectLayLoading.root.isVisible = false
                    multiSelectLayEmptyMessage.root.isVisible = false
                    // Falls back to the logout confirmation text when the state has no message.
                    logoutDialog(it.message ?: getString(R.string.scp_mobile_settings_logout_confirmation))
                }

                else -> {
                    layoutRecyclerView.recyclerListView.isVisible = true
                    multiSelectLayLoading.root.isVisible = false
                    multiSelectLayEmptyMessage.root.isVisible = false

                    isSearch = false
                    addRequestSearchView.setLoading(false)
                }
            }
        }
    }

    private fun init() {
        // Missing string arguments become "", except inputData, which stays null. A null inputData
        // makes the search listener do nothing.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false

        adapter = getListAdapter(emptyList())

        setupSearchView()
    }

    private fun setupSearchView() {
        with(binding) {
            addRequestSearchView.isVisible = isSearchNeeded
            addRequestSearchView.queryHint = requireContext().resources.getString(R.string.scp_mobile_request_details_search_groups)
            addRequestSearchView.setSearchIconDrawableResource(R.drawable.ic_search)
            // Typing "ne" then "net" within 500 ms cancels the first runnable, so only the "net"
            // query is sent. The JSON is re-parsed from inputData on each run, so only the latest
            // name is put into list_info.search_fields. inputData must contain those objects, or
            // JSONObject throws inside the posted runnable.
            addRequestSearchView.onQueryTextListener = { qs ->
                inputData?.let { inputDataString ->
                    isSearch = true
                    addRequestSearchView.setLoading(true)
                    // Debounce: drop the pending search and query again after a short pause
                    searchHandler.removeCallbacksAndMessages(null)
                    searchHandler.postDelayed({
                        val json = JSONObject(inputDataString)
                        val listInfo = json.getJSONObject("list_info")
                        val searchFields = listInfo.getJSONObject("search_fields")
                        searchFields.put("name", qs)
                        viewModel.getGroupsList(json.toString(), true)
                    }, 500)
                }
            }
        }
    }

    private fun runGetGroupsTaskV3() {
        viewModel.getGroupsList()
    }

    private fun getListAdapter(list: List<SCPObject>) =
        object : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view!!)
            }

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<SCPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)
                /**
                 * The when subject compares selectedItem to the row item with equals. A match gets
                 * the check icon and the secondary colour. Any other row, including every row when
                 * selectedItem is null, is shown unselected.
                 */
                override fun onBind(item: SCPObject, position: Int) {
                    textView.text = item.name
                    when (selectedItem) {
                        item -> {
                            isSelectedView.isVisible = true
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.colorSecondary
                                )
                            )
                        }

                        else -> {
                            isSelectedView.isVisible = false
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.highPriorityTextColor
                                )
                            )
                        }
                    }

                    // The callback runs before dismiss. If no callback has been set, the tap only
                    // closes the sheet.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }

    /**
     * Uses layoutEmptyView, which is separate from the multiSelectLayEmptyMessage layout that the
     * network-state handler toggles.
     */
    private fun setErrorMessage(errorMessage: String) = with(binding.layoutEmptyView) {
        binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        root.visibility = View.VISIBLE
        binding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * Stores both values on this instance. Calling it before the list binds lets the current
     * selection render highlighted.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        dataFetchCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released; any later binding
        // access throws.
        _binding = null
    }
}
