/*
 * Presents a bottom sheet where the user picks one or several SCPObject entries, loaded through
 * AddRequestViewModel from the endpoint and JSON body passed in the fragment arguments. The caller
 * registers a single-select or multi-select callback before the view is created. onViewCreated
 * then reads the arguments, builds the adapter and search box, observes the view model's network
 * state and result list, and sends the first request unless hit_api is false. Typed queries are
 * debounced and resent with the text placed in list_info.search_fields.name. Single choices are
 * delivered on tap and close the sheet, while multi-select choices collect in multiSelectList
 * until the done label is pressed.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.add.v11.viewmodel.AddRequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import org.json.JSONObject

class SearchDialogFragment : BaseBottomSheetDialogFragment() {
    private var title: String? = null
    /**
     * Read from the "type" argument. "CheckBox" and "Radio" switch rows to those controls; any
     * other value, including null, gives plain text rows with a tick image.
     */
    internal var displayType: String? = null
    private lateinit var doneView: TextView
    private var isPickList: Boolean = false
    private var _binding: LayoutRequestTemplateMultiSelectBinding? = null
    private lateinit var apiUrlString: String

    private var inputData: String? = null
    private lateinit var adapter: RecyclerViewAdapter<SCPObject>
    private val viewModel: AddRequestViewModel by viewModels()
    /**
     * Comes from the "hit_api" argument, which is true when absent or when there are no arguments.
     * When it is false, no request is made at start.
     */
    private var needToHitApi = true
    /**
     * Set when a query is typed and cleared by LOADMORE, by any failure or empty state, and by the
     * fallback state. While it is true, RUNNING leaves the current list on screen instead of
     * showing the full-screen loader.
     */
    private var isSearch = false
    /**
     * Used only to debounce search queries. Posts run on the looper of the thread that constructed
     * the fragment.
     */
    private val handler = Handler()
    private var isSearchNeeded: Boolean = false
    /**
     * init overwrites this with whether a multi-select callback exists, so that callback must be
     * registered before the view is created.
     */
    internal var isMultiSelect: Boolean = false
    private var templateId: String = ""
    /**
     * In single-select text rows and radio rows, each bound item is compared with this using
     * equals to decide highlight or check state.
     */
    internal var selectedItem: SCPObject? = null
    internal var dataFetchCallback: ((SCPObject) -> Unit)? = null
    private var multiSelectDataFetchCallback: ((List<SCPObject>) -> Unit)? = null
    /**
     * Holds the live multi-select selection for text rows and checkbox rows. The done label hands
     * this same list object to the callback, not a copy.
     */
    internal val multiSelectList: ArrayList<SCPObject> = ArrayList()

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: LayoutRequestTemplateMultiSelectBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyInsetsForEdgeToEdge(requireActivity(), true)

        // init must come first, because it creates the adapter and sets the title that the
        // observers and the lines below use.
        init()
        setupObservers()

        binding.tvRequesterHeading.text = title
        binding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        doneView = binding.doneTextView
        doneView.visibility = if (isMultiSelect) View.VISIBLE else View.GONE
        doneView.setOnClickListener {
            multiSelectDataFetchCallback?.invoke(multiSelectList)
            dismiss()
        }
        if (needToHitApi) {
            runGetResponseTask(inputData, false)
        } else {
            // With no request, every list except the status list shows a single placeholder with
            // id "0" and the select message. In single-select mode, tapping it hands that
            // placeholder to the callback.
            if (title != requireContext().getString(R.string.scp_mobile_request_status)) {
                val dataList = ArrayList<SCPObject>()
                dataList.add(
                    SCPObject(
                        "0",
                        getString(R.string.scp_mobile_request_add_select_message)
                    )
                )
                adapter.setItems(dataList)
                binding.layoutRecyclerView.recyclerListView.layoutManager =
                    LinearLayoutManager(context)
                binding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        }
    }

    private fun setupObservers() {
        viewModel.searchResponseNetworkState.observe(viewLifecycleOwner, Observer {
            handleSearchResponseNetworkState(it)
        })

        // Each emission replaces the items and reattaches a new LinearLayoutManager together with
        // the same adapter.
        viewModel.jsonResponseList.observe(viewLifecycleOwner, Observer {
            it?.let { list ->
                // The status list is shown without the "select" placeholder entry
                if (title == requireContext().getString(R.string.scp_mobile_request_status)){
                    // remove drops the first element that is equal to this newly built object
                    // under SCPObject's equals. The list must be mutable for this call.
                    list.remove( SCPObject(
                        "0",
                        getString(R.string.scp_mobile_request_add_select_message)
                    ))
                }
                adapter.setItems(list)
                binding.layoutRecyclerView.recyclerListView.layoutManager =
                    LinearLayoutManager(context)
                binding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        })

    }

    /**
     * Maps each pagination status to which of the list, the loader and the error panel is visible.
     * A null state, or any status not named here, falls to the else branch and shows the list.
     */
    internal fun handleSearchResponseNetworkState(networkState: PaginationNetworkState?) {
        val binding = binding
        when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                // During a search, the old results stay visible and the search view's own loading
                // indicator shows progress.
                if (!isSearch) {
                    binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                    binding.multiSelectLayLoading.root.visibility = View.VISIBLE
                    binding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                }
            }

            PaginationStatus.LOADMORE -> {
                binding.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                binding.multiSelectLayLoading.root.visibility = View.GONE
                binding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                binding.multiSelectLayLoading.root.visibility = View.GONE
                binding.multiSelectLayEmptyMessage.root.visibility = View.VISIBLE
                // For example, a query with no matches returns EMPTY while isSearch is true, so
                // the search-empty icon replaces the state's image. An EMPTY on the first load
                // shows networkState.imageRes.
                if (networkState.status == PaginationStatus.EMPTY && isSearch) {
                    binding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    binding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(networkState.imageRes)
                }
                binding.multiSelectLayEmptyMessage.tvErrorMessage.text = networkState.message
                isSearch = false
                binding.addRequestSearchView.setLoading(false)
            }

            PaginationStatus.LOGOUT -> {
                binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                binding.multiSelectLayLoading.root.visibility = View.GONE
                binding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                // The confirmation string is used when the state carries no message.
                logoutDialog(networkState.message ?: getString(R.string.scp_mobile_settings_logout_confirmation))
            }

            else -> {
                binding.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                binding.multiSelectLayLoading.root.visibility = View.GONE
                binding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                binding.addRequestSearchView.setLoading(false)
            }
        }
    }

    private fun init() {
        // Missing arguments give an empty URL, a null input body and false for the boolean flags
        // except hit_api.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        isMultiSelect = multiSelectDataFetchCallback != null
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        needToHitApi = arguments?.getBoolean("hit_api", true) ?: true
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        title = arguments?.getString("Title")
        displayType = arguments?.getString("type")

        // The adapter starts empty. It is filled by setItems, either from the list observer or
        // from the placeholder path in onViewCreated.
        adapter = getListAdapter(emptyList())
        setupSearchView()
    }

    private fun setupSearchView() = binding.apply {
        addRequestSearchView.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        addRequestSearchView.queryHint =
            requireContext().resources.getString(R.string.scp_mobile_request_search) + " " + title
        addRequestSearchView.setSearchIconDrawableResource(R.drawable.ic_search)
        addRequestSearchView.setOnQueryTextListener { query ->
            inputData?.let {
                isSearch = true
                binding.addRequestSearchView.setLoading(true)
                // Debounce typing so only the latest query hits the API
                handler.removeCallbacksAndMessages(null)
                val delayedAction = Runnable {
                    // Each run parses the original inputData afresh, so the name filter holds only
                    // the latest query and never accumulates. inputData must be JSON with a
                    // list_info object containing a search_fields object, otherwise getJSONObject
                    // throws.
                    val json = JSONObject(it)
                    json.getJSONObject("list_info")
                        .getJSONObject("search_fields")
                        .put("name", query)
                    runGetResponseTask(json.toString(), true, query)
                }
                // For example, typing "a", "ab" and "abc" 200 ms apart cancels the first two
                // runnables, and only "abc" is sent, 500 ms after the last keystroke.
                handler.postDelayed(delayedAction, 500)
            }
        }
    }

    /**
     * A URL containing "accounts" goes to getAccountProducts and ignores the body and search text.
     * Any other URL needs a non-null inputData. Returns true on both paths.
     */
    private fun runGetResponseTask(
        inputData: String?,
        isSearch: Boolean,
        searchText: String = ""
    ): Boolean {
        if (!apiUrlString.contains("accounts")) {
            viewModel.getResponse(apiUrlString, inputData!!, isPickList, isSearch, searchText)
        } else {
            viewModel.getAccountProducts(apiUrlString)
        }
        return true
    }

    /**
     * Shows the layoutEmptyView panel, which is separate from the pagination error panel, with a
     * fixed image and the given text.
     */
    private fun setErrorMessage(errorMessage: String) {
        binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        binding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        binding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * Rows read the fragment's displayType, isMultiSelect and selection fields when they are
     * bound, so a change to these takes effect on the next bind. Every row in the sheet shares one
     * display mode.
     */
    private fun getListAdapter(dataList: List<SCPObject>): RecyclerViewAdapter<SCPObject> =
        object : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, dataList) {
            override fun getViewHolder(
                itemView: View?,
                viewType: Int
            ): RecyclerView.ViewHolder = ViewHolder(itemView!!)

            private val fragment = this@SearchDialogFragment

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SCPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)
                val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
                val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)

                override fun onBind(item: SCPObject, position: Int) {
                    val holder = this
                    if ((fragment.displayType != "CheckBox") && (fragment.displayType != "Radio")) {
                        textView.text = item.name

                        if (fragment.isMultiSelect) {
                            if (fragment.multiSelectList.contains(item)) {
                                isSelectedView.visibility = View.VISIBLE
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.colorSecondary
                                    )
                                )
                            } else {
                                isSelectedView.visibility = View.GONE
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.highPriorityTextColor
                                    )
                                )
                            }
                        } else {
                            if (fragment.selectedItem == item) {
                                isSelectedView.visibility = View.VISIBLE
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.colorSecondary
                                    )
                                )
                            } else {
                                isSelectedView.visibility = View.GONE
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.highPriorityTextColor
                                    )
                                )
                            }
                        }

                        // In multi-select mode a tap toggles membership and the tick only; the
                        // text colour changes on the next rebind. In single-select mode a tap
                        // delivers the item and dismisses the sheet.
                        itemView.setOnClickListener {
                            if (fragment.isMultiSelect) {
                                if (fragment.multiSelectList.contains(item)) {
                                    fragment.multiSelectList.remove(item)
                                    holder.isSelectedView.visibility = View.GONE
                                } else {
                                    fragment.multiSelectList.add(item)
                                    holder.isSelectedView.visibility = View.VISIBLE
                                }
                            } else {
                                fragment.dataFetchCallback?.invoke(item)
                                fragment.dismiss()
                            }
                        }
                    } else if (fragment.displayType == "CheckBox") {
                        textView.visibility = View.GONE
                        isSelectedView.visibility = View.GONE
                        checkBox.visibility = View.VISIBLE
                        checkBox.text = item.name
                        // Clearing the listener before setting isChecked stops a recycled row's
                        // old listener from editing multiSelectList for its previous item.
                        checkBox.setOnCheckedChangeListener(null)
                        checkBox.isChecked = fragment.multiSelectList.contains(item)
                        // Changes made here reach the caller only through the done label, which is
                        // shown only when isMultiSelect is true.
                        checkBox.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                // The contains checks keep the list free of duplicates.
                                if (!fragment.multiSelectList.contains(item)) {
                                    fragment.multiSelectList.add(item)
                                }
                            } else {
                                if (fragment.multiSelectList.contains(item)) {
                                    fragment.multiSelectList.remove(item)
                                }
                            }
                        }
                    } else if (fragment.displayType == "Radio") {
                        textView.visibility = View.GONE
                        isSelectedView.visibility = View.GONE
                        radioButton.visibility = View.VISIBLE
                        radioButton.text = item.name
                        // Only the row equal to selectedItem starts checked. A tap delivers the
                        // item and closes the sheet, so no other selection state is kept.
                        radioButton.isChecked = (fragment.selectedItem == item)
                        radioButton.setOnClickListener {
                            fragment.dataFetchCallback?.invoke(item)
                            fragment.dismiss()
                        }
                    }
                }
            }
        }


    /**
     * Stores the current choice used for highlighting and the callback fired by taps on
     * single-select text rows and radio rows.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    fun setMultiSelectDataFetchCallback(selectedList: List<SCPObject>?,callback: (List<SCPObject>) -> Unit) {
        // Appends to the existing contents without clearing them, so repeated calls accumulate.
        // Multi-select mode turns on only if this runs before the view is created, since init
        // reads the callback then.
        selectedList?.let { this.multiSelectList.addAll(it) }
        this.multiSelectDataFetchCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, because the fragment can outlive its
        // view; later binding reads throw.
        _binding = null
    }

    /**
     * Gson model for a list response. list may be null, response_status is parsed into a list
     * through ResponseStatusV3Deserializer, and list_info carries the paging fields.
     */
    data class ResponseModel(
        var list: List<SCPObject>?,
        @SerializedName("list_info") val listInfo: ListInfo,
        @JsonAdapter(ResponseStatusV3Deserializer::class)
        @SerializedName("response_status") val responseStatus: List<SCPV3ResponseStatus>
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows") val hasMoreRows: Boolean = false,
            @SerializedName("row_count") val rowCount: Int
        )
    }

}
