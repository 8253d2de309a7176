/*
 * Shows a bottom-sheet list of SCPObject choices for a request field and hands the user's pick
 * back through a callback. The caller registers a single-pick or multi-pick callback before the
 * view exists. onViewCreated reads the arguments, builds the adapter and observes
 * RequestViewModel. It then either requests the list or shows a single placeholder row. A
 * debounced search can re-request the list with the typed name. Multi-select mode depends only on
 * whether a multi callback was set. In that mode multiSelectList is shared by the rows and the
 * Done button.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.annotation.SuppressLint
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus
import org.json.JSONObject

class SearchDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Taken from the "api" argument, or empty if it is absent; runGetResponseTask picks the
     * view-model call by checking whether this string contains "accounts".
     */
    private lateinit var apiUrlString: String
    private lateinit var adapter: RecyclerViewAdapter<SCPObject>


    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so its LiveData is not shared
     * with the host; it is created lazily on first use in setupObservers or runGetResponseTask.
     */
    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)

    }
    private var isPickList = false
    private var isMultiSelect = false
    private var selectedItem: SCPObject? = null
    /**
     * Set while a typed query is pending. While set, RUNNING keeps the current list on screen and
     * EMPTY shows the search-empty icon. Every status other than RUNNING clears it.
     */
    private var isSearch = false
    private lateinit var doneView: TextView
    /**
     * JSON request body from the "input_data" argument. It must be non-null when the API is hit
     * and the URL lacks "accounts", because runGetResponseTask applies !! to it. While it is null
     * the search listener does nothing.
     */
    private var inputData: String? = null
    private var displayType: String? = null
    private var isSearchNeeded=false

    private var title: String? = null


    private var _requestTemplateMultiSelectBinding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val requestTemplateMultiSelectBinding
        get() = _requestTemplateMultiSelectBinding!!
    /**
     * From "hit_api", defaulting to true; when false no request is made and onViewCreated shows a
     * placeholder row instead.
     */
    private var needToHitApi = true

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and the debounced search runs there.
     */
    private val handler: Handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _requestTemplateMultiSelectBinding =
                LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return requestTemplateMultiSelectBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first: it reads the arguments and creates the adapter that the
        // jsonResponseList observer and the placeholder branch write into.
        init()

        setupObservers()
        requestTemplateMultiSelectBinding.tvRequesterHeading.text = title
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        doneView = requestTemplateMultiSelectBinding.doneTextView
        doneView.visibility = if (isMultiSelect) View.VISIBLE else View.GONE
        // Done is shown only in multi-select mode. It passes multiSelectList itself, not a copy,
        // to the callback and then closes the sheet.
        doneView.setOnClickListener {
            multiSelectDataFetchCallback?.invoke(multiSelectList)
            dismiss()
        }


        if (needToHitApi) {
            runGetResponseTask(inputData, false)
        } else {
            // With no request, every title except the request-status one gets a single row with id
            // "0" and the select-message text; for the status title the list stays empty.
            if (title != requireContext().getString(R.string.scp_mobile_request_status)) {
                val list = ArrayList<SCPObject>()
                list.add(SCPObject("0", getString(R.string.scp_mobile_request_add_select_message)))
                adapter.setItems(list)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        }
    }

    private fun setupObservers() {

        with(requestViewModel) {
            requestApiState.observe(viewLifecycleOwner, this@SearchDialogFragment::handleRequestApiStatus)

            jsonResponseList.observe(viewLifecycleOwner) { list ->
                if (list != null) {
                    // For the status field the "0" select-message placeholder is removed from the
                    // emitted list in place. The match goes through SCPObject's equals.
                    if (title == requireContext().getString(R.string.scp_mobile_request_status)) {
                        list.remove(SCPObject("0", getString(R.string.scp_mobile_request_add_select_message)))
                    }
                    // Each emission replaces the adapter's items and reattaches the layout manager
                    // and adapter.
                    adapter.setItems(list)
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.adapter = adapter
                }
            }
        }
    }

    /**
     * Maps each pagination status to exactly one visible block among the list, the loading view
     * and the empty/error message.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                // During a search the current results stay visible, and the search view's own
                // spinner (isLoading) shows the progress.
                if (!isSearch) {
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                    requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.VISIBLE
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                }
            }
            PaginationStatus.LOADMORE -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.VISIBLE
                // An EMPTY result for a typed query gets the search-empty icon. FAILED, NO_NETWORK
                // and a non-search EMPTY use the icon carried by the state.
                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                }
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                // Only these two exact server messages are passed to logoutDialog; any other text
                // is just shown in the message view.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }
            else -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }
        }
    }


    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        // Multi-select is inferred, not passed as an argument, so setMultiSelectDataFetchCallback
        // has to be called before the view is created.
        isMultiSelect = multiSelectDataFetchCallback != null
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        // Uses the getBoolean overload with a default, so a missing "hit_api" key means the list
        // is fetched.
        needToHitApi = arguments?.getBoolean("hit_api", true) ?: true
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        title = arguments?.getString("Title")
        displayType = arguments?.getString("type")

        adapter = getListAdapter(emptyList())
        setupSearchView()
    }

    private fun setupSearchView() {
        requestTemplateMultiSelectBinding.addRequestSearchView.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        // The hint is the search string, a space, then the title; a null title is concatenated as
        // the text "null".
        requestTemplateMultiSelectBinding.addRequestSearchView.queryHint = requireContext().resources.getString(R.string.scp_mobile_request_search) + " " + title
        requestTemplateMultiSelectBinding.addRequestSearchView.searchIconDrawableResource = R.drawable.ic_search
        // The listener receives the query text as it. It only acts when inputData exists, because
        // the search body is built from it.
        requestTemplateMultiSelectBinding.addRequestSearchView.onQueryTextListener = {
            inputData?.let { data ->
                isSearch = true
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = true
                // Debounce typing: only the last query within 500 ms is sent
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    // Each search parses the original inputData again, so only the latest query's
                    // name is set. getJSONObject throws JSONException if list_info or
                    // search_fields is missing.
                    val searchObject = JSONObject(data)
                    with(searchObject) {
                        getJSONObject("list_info").getJSONObject("search_fields").put("name", it)
                    }
                    // Passes isSearch = true and the query text to the view model, so the result
                    // is handled as a search.
                    runGetResponseTask(searchObject.toString(), true, it)
                }, 500)
            }
        }
    }

    private var templateId = ""

    @SuppressLint("CheckResult")
    private fun runGetResponseTask(inputData: String?, isSearch: Boolean, searchText: String = ""): Boolean {
        // Any URL containing "accounts" goes to getAccountProducts, which receives no body,
        // pick-list flag or search text.
        if (!apiUrlString.contains("accounts")) {
            requestViewModel.getResponse(apiUrlString, inputData!!, isPickList, isSearch, searchText)


        } else {
            requestViewModel.getAccountProducts(apiUrlString)
        }

        return true
    }

    private fun setErrorMessage(errorMessage: String?) {
        requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        requestTemplateMultiSelectBinding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * Builds an adapter over list_item_chooser_layout from the given starting items; init starts
     * it empty, and the observer fills it later.
     */
    private fun getListAdapter(list: List<SCPObject>): RecyclerViewAdapter<SCPObject> {
        return object : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, list) {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view)
            }

            /**
             * Looks up all four row widgets once per holder, and onBind decides which of them to
             * use for the current displayType.
             */
            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<SCPObject> {
                val textView = itemView.findViewById<TextView>(R.id.list_item_text_view)
                val isSelectedView = itemView.findViewById<ImageView>(R.id.selected_item_image_view)
                val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
                val radioButton = itemView.findViewById<RadioButton>(R.id.radio_button)

                override fun onBind(item: SCPObject, position: Int) {
                    // displayType "CheckBox" renders checkboxes and "Radio" renders radio buttons;
                    // any other value, including null, renders plain text with a tick image.
                    if (displayType != "CheckBox"&&displayType!="Radio") {
                        textView.text = item.name
                        // Multi-select marks rows found in multiSelectList. Single-select marks
                        // only the row equal to selectedItem. Marked rows get the tick and the
                        // secondary color.
                        if (isMultiSelect) {

                            if (multiSelectList.contains(item)) {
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
                            if (selectedItem == item) {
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
                        // In multi-select a tap toggles membership and the tick, and the text
                        // color updates on the next bind. In single-select a tap delivers the
                        // item, or only closes the sheet if no callback is set.
                        itemView.setOnClickListener {
                            if (isMultiSelect) {
                                if (multiSelectList.contains(item)) {
                                    multiSelectList.remove(item)
                                    isSelectedView.visibility = View.GONE
                                } else {
                                    multiSelectList.add(item)
                                    isSelectedView.visibility = View.VISIBLE
                                }
                            } else {
                                dataFetchCallback?.invoke(item)
                                dismiss()
                            }
                        }
                    }
                    else {
                            // Checkbox changes only update multiSelectList; they reach the caller
                            // through the Done button.
                            if(displayType=="CheckBox") {
                                textView.visibility = View.GONE
                                isSelectedView.visibility = View.GONE
                                checkBox.visibility = View.VISIBLE
                                checkBox.text = item.name
                                checkBox.setOnCheckedChangeListener(null)
                                checkBox.isChecked = multiSelectList.contains(item)
                                // The old listener is cleared before and the new one set after
                                // isChecked is assigned, so binding does not fire the previous
                                // item's listener on a recycled row. The
                                // contains checks keep duplicates out of the shared list.
                                checkBox.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        if (!multiSelectList.contains(item)) {
                                            multiSelectList.add(item)
                                        }
                                    } else {
                                        if (multiSelectList.contains(item)) {
                                            multiSelectList.remove(item)
                                        }
                                    }
                                }
                            }else if(displayType=="Radio"){
                                // Radio rows are checked when equal to selectedItem.
                                // setOnClickListener replaces the listener from any previous
                                // binding, and a click delivers the item and closes the sheet.
                                textView.visibility = View.GONE
                                isSelectedView.visibility = View.GONE
                                radioButton.visibility = View.VISIBLE
                                radioButton.text = item.name
                                radioButton.isChecked = selectedItem == item
                                radioButton.setOnClickListener {
                                    dataFetchCallback?.invoke(item)
                                    dismiss()
                                }

                            }

                    }
                }
            }
        }
    }

    /**
     * Single-pick result receiver; it is invoked with the tapped item just before dismiss.
     */
    private var dataFetchCallback: ((SCPObject) -> Unit)? = null
    private var multiSelectDataFetchCallback: ((List<SCPObject>) -> Unit)? = null

    /**
     * Shared selection state for multi-select. It is seeded by setMultiSelectDataFetchCallback,
     * changed by row taps and checkboxes, and delivered by Done.
     */
    private val multiSelectList = ArrayList<SCPObject>()

    /**
     * Call before the dialog is shown; selectedItem is used only to mark the current row, and
     * callback receives the newly picked item.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    /**
     * Must be called before onViewCreated, because init derives isMultiSelect from the callback.
     * Seed items are appended as given, so calling it twice adds them twice.
     */
    fun setMultiSelectDataFetchCallback(selectedItems: List<SCPObject>?, callback: (List<SCPObject>) -> Unit) {
        selectedItems?.let {
            multiSelectList.addAll(it)
        }
        this.multiSelectDataFetchCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view hierarchy is not held by the fragment.
        _requestTemplateMultiSelectBinding = null
    }

    /**
     * Gson shape of a list response: the items, list_info paging data and response_status, mapped
     * by the SerializedName keys.
     */
    data class ResponseModel(
        var list: List<SCPObject>?,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: SCPV3ResponseStatus
    ) {

        /**
         * Paging metadata mapped from has_more_rows and row_count.
         */
        data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean = false,
            @SerializedName("row_count")
            val rowCount: Int
        )
    }
}
