/*
 * Shows a bottom-sheet list of requesters fetched through RequestViewModel, with optional
 * debounced search, and reports the picked requester, its account id and a product back through
 * dataFetchCallback. The host calls setDataFetchCallback first to pass in the current requester,
 * account and product. When a row is tapped, the sheet may ask to confirm an account change. When
 * account-based products are on, it then loads that account's sold products and keeps the current
 * product only if it is among them. The jsonResponseList observer serves both the requester list
 * and the product check, switched by the productResponse flag.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import org.json.JSONObject

class RequesterChooserFragment : BaseBottomSheetDialogFragment() {

    /**
     * Created in init with an empty list; setupObservers fills it each time jsonResponseList
     * delivers requesters.
     */
    internal lateinit var adapter: RecyclerViewAdapter<SCPObject>
    private lateinit var apiUrlString: String
    private var _requestTemplateMultiSelectBinding: LayoutRequestTemplateMultiSelectBinding? = null
    private val requestTemplateMultiSelectBinding get() = _requestTemplateMultiSelectBinding!!
    /**
     * Set just before a product check starts, because the jsonResponseList observer reads it when
     * the sold products arrive.
     */
    internal lateinit var chosenRequester: SCPObject
    private var isSearchNeeded: Boolean = false
    internal var selectedItem: SCPObject? = null
    internal var product: SCPObject? = null
    private var inputData: String? = null
    private var isPickList: Boolean = false
    private var templateId: String? = null
    internal var dataFetchCallback: ((SCPObject, String, SCPObject?) -> Unit)? = null
    private var productFetchCallback: ((SCPObject) -> Unit)? = null
    private val handler = Handler()
    /**
     * Holds one account id per requester row: click handling reads accountIdList[position] for the
     * tapped row, so it has to line up with the adapter's items.
     */
    internal val accountIdList = ArrayList<String>()
    /**
     * "0" means no account yet; a tap then never asks for confirmation, since the check requires
     * accountId != "0".
     */
    internal var accountId = "0"
    /**
     * True while a search request is in flight; it keeps the list visible during loading and picks
     * the search-empty icon.
     */
    private var isSearch: Boolean = false
    private var productsApi = ""
    /**
     * When true, the next jsonResponseList value is read as the account's sold products rather
     * than as requesters.
     */
    private var productResponse = false

    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom-sheet input theme; setStyle must run before the dialog is created,
        // hence onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _requestTemplateMultiSelectBinding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return requestTemplateMultiSelectBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first: it reads the arguments and creates the adapter that the observers
        // and the first request rely on.
        init()
        setupObservers()
        requestTemplateMultiSelectBinding.tvRequesterHeading.text = requireContext().resources.getString(R.string.scp_mobile_request_add_contact)
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        requestTemplateMultiSelectBinding.doneTextView.visibility = View.GONE
        // The observers are attached before this first load, so its states and results reach them.
        runGetV3RequesterTask(inputData, false)
    }

    private fun setupObservers() {
        requestViewModel.requestApiState.observe(viewLifecycleOwner) { paginationNetworkState ->
            handleRequestApiStatus(paginationNetworkState)
        }
        requestViewModel.accountIdList.observe(viewLifecycleOwner) {
            // The list is replaced, not appended to, so row positions keep matching the latest
            // requester list.
            if (accountIdList.size > 0) {
                accountIdList.clear()
            }
            accountIdList.addAll(it)
        }
        requestViewModel.jsonResponseList.observe(viewLifecycleOwner) {
            // The requester list goes to the adapter only when no product check is pending.
            if (it != null && !productResponse) {
                adapter.setItems(it)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
                requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.adapter = adapter
            } else if (productResponse) {
                // Keep the current product only if it is sold to the chosen requester's account
                var isProductExist = false
                for (item in it) {
                    // Compares with ==, so SCPObject equality decides whether the current product
                    // counts as sold to the account.
                    if (item == product) {
                        // Returns the product unchanged and closes the sheet as soon as a match is
                        // found.
                        dataFetchCallback?.invoke(chosenRequester, accountId, product)
                        productResponse = false
                        isProductExist = true
                        dismiss()
                    }
                }
                if (!isProductExist) {
                    // No match: the requester is returned with a null product, which clears it for
                    // the caller.
                    dataFetchCallback?.invoke(chosenRequester, accountId, null)
                    dismiss()
                }
            }
        }
    }


    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // Maps each pagination state to which of list, loading view and message view is visible.
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                // During a search the current list stays on screen, and the search view's own
                // loading state shows progress instead.
                if (!isSearch) {
                    requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                    requestTemplateMultiSelectBinding.multiSelectLayLoading.root.visibility = View.VISIBLE
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                }
            }
            // Fires when more pages can be loaded: results are shown and the search flag is reset.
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
                requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                // A search with no results gets the search-empty icon. Any other failure uses the
                // icon carried by the state, for example FAILED with isSearch true still takes
                // imageRes.
                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    requestTemplateMultiSelectBinding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                }
                // These two server messages mean the session is no longer valid, so logoutDialog
                // is shown on top of the error view.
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
        // Missing arguments fall back to empty strings or false; input_data stays null, which
        // disables search.
        apiUrlString = arguments?.getString("api").orEmpty()
        templateId = arguments?.getString("template_id").orEmpty()
        inputData = arguments?.getString("input_data")
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        // The list starts empty; rows arrive through the jsonResponseList observer.
        adapter = getListAdapter(listOf())
        setupSearchView()
    }

    private fun setupSearchView() {
        requestTemplateMultiSelectBinding.apply {
            addRequestSearchView.isVisible = isSearchNeeded
            addRequestSearchView.queryHint = requireContext().resources.getString(R.string.scp_mobile_request_search) + " " + requireContext().resources.getString(R.string.scp_mobile_request_add_contact)
            addRequestSearchView.searchIconDrawableResource = R.drawable.ic_search
            // Each keystroke marks a search and shows loading right away, but the request itself
            // is delayed.
            addRequestSearchView.onQueryTextListener = { query ->
                if (inputData != null) {
                    isSearch = true
                    addRequestSearchView.isLoading = true
                    // Debounce typing: only the last query within 500 ms is sent
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // inputData must hold list_info.search_fields; org.json throws a
                        // JSONException if either key is missing.
                        val inputJson = JSONObject(inputData)
                        // The query replaces the name filter on a fresh copy, so the stored
                        // inputData keeps no earlier search.
                        inputJson.getJSONObject("list_info").getJSONObject("search_fields").put("name", query)
                        runGetV3RequesterTask(inputJson.toString(), true, query)
                    }, 500)
                }
            }
        }
    }

    /**
     * The input_data JSON must not be null, because of the !! below; the Boolean result is always
     * true.
     */
    private fun runGetV3RequesterTask(inputData: String?, isSearch: Boolean, searchText: String = ""): Boolean {
        requestViewModel.getResponse(apiUrlString, inputData!!, isPickList, isSearch, searchText)
        return true
    }

    fun getAccountProductList() {
        // Built from the signed-in domain and the current accountId, so accountId "42" gives
        // <domain>/api/v3/accounts/42/sold_products.
        productsApi = "${AppDelegate.appDelegate.authenticationManager.domain}/api/v3/accounts/${accountId}/sold_products"
        // Set before the call so the response is routed to the product check, not to the adapter.
        productResponse = true
        requestViewModel.getAccountProducts(productsApi)
    }

    private fun getListAdapter(list: List<SCPObject>): RecyclerViewAdapter<SCPObject> {
        return object : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, list) {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view!!)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SCPObject> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                /**
                 * The row matching the previously selected requester gets the check mark and
                 * secondary color. Every other row is reset, which matters because views are
                 * recycled.
                 */
                override fun onBind(item: SCPObject, position: Int) {
                    textView.text = item.name
                    if (selectedItem == item) {
                        isSelectedView.visibility = View.VISIBLE
                        textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
                    } else {
                        isSelectedView.visibility = View.GONE
                        textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
                    }
                    itemView.setOnClickListener {
                        if (selectedItem != item) {
                            // Switching to a requester of another account needs confirmation
                            if (accountId != accountIdList[position] && accountId != "0") {
                                val dialogBuilder =
                                    MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
                                        .setTitle(getString(R.string.scp_mobile_request_add_change_contact))
                                        .setMessage(getString(R.string.scp_mobile_request_add_change_contact_confirmation))
                                        .setPositiveButton(getString(R.string.scp_mobile_request_add_change_contact)) { _, _ ->
                                            chosenRequester = item
                                            accountId = accountIdList[position]
                                            // Sold products are checked only when account-based
                                            // products are on, the requester id is not "0" and a
                                            // product is already chosen. Otherwise the result is
                                            // sent at once.
                                            if (AppDelegate.appDelegate.authenticationManager.accountBasedProduct && chosenRequester.id != "0" && product != null) {
                                                getAccountProductList()
                                            } else {
                                                dataFetchCallback?.invoke(chosenRequester, accountId, product)
                                                dismiss()
                                            }
                                        }
                                        .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                                            dialog.dismiss()
                                            dismiss()
                                        }
                                val dialog = dialogBuilder.create()
                                dialog.setCancelable(true)
                                dialog.show()
                            } else {
                                chosenRequester = item
                                accountId = accountIdList[position]
                                // Same account or no prior account: without the product check, the
                                // current product is kept.
                                if (AppDelegate.appDelegate.authenticationManager.accountBasedProduct && chosenRequester.id != "0" && product != null) {
                                    getAccountProductList()
                                } else {
                                    // As in the confirmed path, the product is carried over.
                                    dataFetchCallback?.invoke(chosenRequester, accountId, product)
                                    dismiss()
                                }
                            }
                        } else {
                            // Tapping the requester that is already selected just closes the sheet
                            // and reports nothing.
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        requestTemplateMultiSelectBinding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        requestTemplateMultiSelectBinding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        requestTemplateMultiSelectBinding.layoutEmptyView.noItems.text = errorMessage
    }


    /**
     * Must be called before the sheet is shown. The values decide which row is marked, whether a
     * tap needs confirmation and which product is checked.
     */
    fun setDataFetchCallback(selectedItem: SCPObject?, accountId: String, productItem: SCPObject?, callback: (SCPObject, String, SCPObject?) -> Unit) {
        this.selectedItem = selectedItem
        this.accountId = accountId
        this.product = productItem
        this.dataFetchCallback = callback

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the view is gone; using the binding getter after this throws through its
        // !!.
        _requestTemplateMultiSelectBinding = null
    }

}
