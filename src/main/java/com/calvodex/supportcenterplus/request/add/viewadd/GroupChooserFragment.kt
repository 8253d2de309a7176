/*
 * Shows a bottom sheet listing groups fetched through RequestViewModel, optionally filtered by a
 * delayed search, and hands the tapped group to a caller-supplied callback before dismissing.
 * onViewCreated reads the fragment arguments, wires the search view, subscribes to the view
 * model's API state and group list, then starts the first unfiltered fetch. The API state decides
 * which of the list, loading and error layouts is visible, while each emitted group list replaces
 * the adapter's contents. The host calls setDataFetchCallback to receive the tapped group and to
 * choose which group is highlighted; without it a tap only dismisses the sheet.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject

import org.json.JSONObject

class GroupChooserFragment : BaseBottomSheetDialogFragment() {

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so its LiveData and
     * requests belong to this sheet alone and not to the host activity.
     */
    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }

    private var _requestTemplateMultiSelectBinding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * NullPointerException because the backing field is null.
     */
    private val requestTemplateMultiSelectBinding get() = _requestTemplateMultiSelectBinding!!

    private lateinit var adapter: RecyclerViewAdapter<SCPObject>
    private lateinit var apiUrlString: String
    /**
     * When true, the unfiltered list gets a placeholder entry with id "0" at the top.
     */
    private var isPickList = false
    private lateinit var templateId: String
    /**
     * JSON request body containing list_info.search_fields; searching does nothing while this is
     * null.
     */
    private var inputData: String? = null
    private var siteName: String = ""
    private var siteId: String = ""
    /**
     * True from a typed query until the next LOADMORE or terminal state, so the full-screen loader
     * stays hidden during searches and an empty result shows the search-empty icon.
     */
    private var isSearch = false
    /**
     * Rows whose item equals this object with == are drawn highlighted.
     */
    private var selectedItem: SCPObject? = null
    private var isSearchNeeded = false

    // Shared so that pending searches are cancelled when the query changes again
    private val searchHandler = Handler(Looper.getMainLooper())

    private var dataFetchCallback: ((SCPObject) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        _requestTemplateMultiSelectBinding =
            LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return requestTemplateMultiSelectBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setupObservers because it assigns the lateinit adapter, which the
        // groupList observer uses at once if the LiveData already holds a value; the fetch comes
        // last so its result is observed.
        init()
        setupObservers()
        requestTemplateMultiSelectBinding.tvRequesterHeading.text =
            requireContext().resources.getString(R.string.scp_mobile_request_details_group)
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        requestTemplateMultiSelectBinding.doneTextView.visibility = View.GONE
        runGetGroupsTaskV3()
    }

    private fun setupObservers() {
        requestViewModel.requestApiState.observe(viewLifecycleOwner) {
            handleRequestApiStatus(it)
        }
        requestViewModel.groupList.observe(viewLifecycleOwner) { it ->
            it?.let {
                // The placeholder is added only when no query is typed, e.g. [A, B] becomes
                // [placeholder, A, B], while search results stay unchanged; the emitted list
                // itself is modified in place.
                if (isPickList&&requestTemplateMultiSelectBinding.addRequestSearchView.query=="") {
                    val pickListDefaultValue = getString(R.string.scp_mobile_request_add_select_message)
                    it.add(0, SCPObject("0",pickListDefaultValue))
                }
                adapter.setItems(it)
                // The layout manager and adapter are reassigned on every emission, not just the
                // first.
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.layoutManager =
                    LinearLayoutManager(context)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.adapter =
                    adapter
            }
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                // During a search the current list stays on screen and the search view's own
                // loading indicator (set in the query listener) shows progress instead.
                if (!isSearch) {
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility =
                        View.GONE
                    requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility =
                        View.VISIBLE
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility =
                        View.GONE
                }
            }

            PaginationStatus.LOADMORE -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility =
                    View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility =
                    View.GONE
                // Resetting isSearch here means a later RUNNING state shows the full-screen loader
                // again.
                isSearch = false
            }

            // Failed, empty and no-network states share one error layout, filled with the state's
            // message.
            PaginationStatus.FAILED,
            PaginationStatus.EMPTY,
            PaginationStatus.NO_NETWORK -> {
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility =
                    View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility =
                    View.VISIBLE

                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.tvErrorMessage.text =
                    paginationNetworkState.message

                // An empty result from a search gets the search-empty icon; every other case uses
                // the image carried by the state.
                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                }
                // These two exact server messages mean the session can no longer be used, so the
                // user is offered a logout; the comparison is exact, so any other wording does not
                // trigger it.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                    paginationNetworkState.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(paginationNetworkState.message)
                }
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }

            else -> {
                // Every remaining status shows the list and clears both search flags.
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility =
                    View.VISIBLE
                requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.GONE
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility =
                    View.GONE
                isSearch = false
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = false
            }
        }
    }

    private fun init() {
        // Missing arguments fall back to empty strings or false, and inputData stays null, which
        // turns searching off.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        // The adapter starts empty and is filled by the groupList observer.
        adapter = getListAdapter(listOf())
        setupSearchView()
    }

    private fun setupSearchView() {
        requestTemplateMultiSelectBinding.addRequestSearchView.visibility =
            if (isSearchNeeded) View.VISIBLE else View.GONE

        requestTemplateMultiSelectBinding.addRequestSearchView.queryHint =
            requireContext().resources.getString(R.string.scp_mobile_request_details_search_groups)
        requestTemplateMultiSelectBinding.addRequestSearchView.searchIconDrawableResource = R.drawable.ic_search
        requestTemplateMultiSelectBinding.addRequestSearchView.onQueryTextListener = { s ->
            if (inputData != null) {
                isSearch = true
                requestTemplateMultiSelectBinding.addRequestSearchView.isLoading = true

                // Dropping pending posts means only the last query typed within 500 ms is sent:
                // typing "ne" then "net" quickly issues one request for "net".
                searchHandler.removeCallbacksAndMessages(null)
                searchHandler.postDelayed(
                    {

                        // inputData is parsed again for each search, so only the name field is
                        // overwritten on top of the original JSON; getJSONObject throws
                        // JSONException if list_info or search_fields is missing.
                        val jsonListInfo = JSONObject(inputData!!)
                        val searchFields =
                            jsonListInfo.getJSONObject("list_info")
                                .getJSONObject("search_fields")
                        searchFields.put("name", s.toString())
                        // The search sends the modified body with true, unlike the initial fetch,
                        // which passes no arguments.
                        requestViewModel.getGroupsList(jsonListInfo.toString(), true)
                    }, 500
                )
            }
        }
    }

    private fun runGetGroupsTaskV3() {
        // Initial fetch with no arguments, so the first list is unfiltered.
        requestViewModel.getGroupsList()
    }

    private fun getListAdapter(items: List<SCPObject>): RecyclerViewAdapter<SCPObject> {

        return object : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, items) {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view!!)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SCPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: SCPObject, position: Int) {
                    textView.text = item.name
                    // The highlighted row gets a visible check image and the secondary color;
                    // every other row resets both, because recycled holders keep state from
                    // earlier binds.
                    if (selectedItem == item) {
                        isSelectedView.visibility = View.VISIBLE
                        textView.setTextColor(
                            ContextCompat.getColor(
                                this.itemView.context,
                                R.color.colorSecondary
                            )
                        )
                    } else {
                        isSelectedView.visibility = View.GONE
                        textView.setTextColor(
                            ContextCompat.getColor(
                                this.itemView.context,
                                R.color.highPriorityTextColor
                            )
                        )
                    }
                    // The tapped item goes only to the callback, if one is set; the sheet closes
                    // without storing the choice itself.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Uses layoutEmptyView, which is a different layout from multiSelectLayEmptyMessage, the one
     * the API state handler fills.
     */
    private fun setErrorMessage(msg: String) {
        requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        requestTemplateMultiSelectBinding.layoutEmptyView.root.visibility = View.VISIBLE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        requestTemplateMultiSelectBinding.layoutEmptyView.noItems.text = msg
    }

    /**
     * Call this before the user taps a row; selectedItem affects only rows bound after it is set.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding drops view references once the view is gone while the fragment
        // instance may live on.
        _requestTemplateMultiSelectBinding = null
    }
}
