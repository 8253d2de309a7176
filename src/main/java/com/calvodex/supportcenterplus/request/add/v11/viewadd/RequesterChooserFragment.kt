/*
 * Shows a bottom sheet that loads requesters through AddRequestViewModel, lets the user pick one,
 * and returns the pick, its account id and a product through dataFetchCallback. The caller
 * supplies the fragment arguments and calls setDataFetchCallback before the sheet is shown.
 * onViewCreated then reads the arguments, attaches observers and requests the first page with the
 * raw input_data. Search text is debounced and written into a copy of input_data before it is sent
 * again. The productResponse flag switches the shared jsonResponseList observer between filling
 * the list and checking whether the chosen product still belongs to the newly selected account.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.add.v11.viewmodel.AddRequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import androidx.core.content.ContextCompat
import org.json.JSONObject

class RequesterChooserFragment : BaseBottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if it is
     * read outside that window.
     */
    private var _binding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Debounces search input: every keystroke clears pending posts, so only the last query inside
     * 500 ms is sent.
     */
    private val handler = Handler()
    private lateinit var adapter: RecyclerViewAdapter<SCPObject>
    /**
     * Set when a search request starts. It keeps RUNNING from hiding the list and picks the
     * search-empty icon on EMPTY. LOADMORE, the failure states and the default branch all reset
     * it.
     */
    private var isSearch: Boolean = false

    // Hold the API itself
    private lateinit var apiUrlString: String
    private var templateId = ""
    private var inputData: String? = null
    private var isSearchNeeded = false
    private var isPickList = false
    /**
     * Parallel to the adapter's list, so entry i is the account id of the requester shown at
     * position i. The click handler indexes it by adapter position.
     */
    var accountIdList = ArrayList<String>()
    /**
     * "0" means no account is set yet. With "0", choosing any requester skips the change-contact
     * confirmation.
     */
    var accountId: String = "0"
    private var productsApi = ""
    /**
     * True while a sold-products request is outstanding. It makes the next jsonResponseList
     * emission count as products rather than requesters.
     */
    private var productResponse: Boolean = false
    /**
     * The previously chosen requester. Rows are compared to it with ==, which uses equals, to
     * highlight the row and to make a repeat tap just close the sheet.
     */
    var selectedItem: SCPObject? = null
    var product : SCPObject? = null
    /**
     * Assigned only in the click handlers, before either the callback or getAccountProductList can
     * read it.
     */
    lateinit var chosenRequester: SCPObject
    var dataFetchCallback: ((chosenRequester: SCPObject?, accountId: String, product: SCPObject?) -> Unit)? =
        null
    private var productFetchCallback: ((chosenRequester: SCPObject?) -> Unit)? = null
    private val binding get() = _binding!!
    private val viewModel: AddRequestViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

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

        init()
        setupObservers()

        binding.apply {
            tvRequesterHeading.text =
                requireContext().resources.getString(R.string.scp_mobile_request_add_contact)
            layoutEmptyView.emptyViewLayout.visibility = View.GONE
            doneTextView.visibility = View.GONE
        }
        // The first load sends the unmodified input_data. runGetV3RequesterTask force-unwraps it,
        // so a missing "input_data" argument throws here.
        runGetV3RequesterTask(inputData,false)
    }

    private fun setupObservers() {
        viewModel.searchResponseNetworkState.observe(viewLifecycleOwner) { handleSearchResponseNetworkState(it) }
        // The list is replaced, not appended, so its indices stay aligned with the latest
        // requester list the adapter receives.
        viewModel.accountIdList.observe(viewLifecycleOwner) { accountIdListNew ->
            if (accountIdList.size > 0){
                accountIdList.clear()
            }
            accountIdList.addAll(accountIdListNew)
        }
        // Serves two modes. When productResponse is false, a non-null list fills the adapter. When
        // it is true, the list is searched for the chosen product.
        viewModel.jsonResponseList.observe(viewLifecycleOwner) { jsonResponseList ->
            if (jsonResponseList != null && !productResponse) {
                adapter.setItems(jsonResponseList)
                binding.layoutRecyclerView.recyclerListView.apply {
                    layoutManager = LinearLayoutManager(this@RequesterChooserFragment.context)
                    adapter = this@RequesterChooserFragment.adapter
                }
            } else if (productResponse) {
                // Products are compared with equals. If the current product is absent from the
                // account's sold products, the caller receives null. For example, product P and a
                // new account that does not sell P give (requester, account, null).
                var productPresent = false
                for (product in jsonResponseList){
                    if (product == this.product){
                        dataFetchCallback?.invoke(chosenRequester, accountId, this.product)
                        productResponse = false
                        dismiss()
                        productPresent = true
                    }
                }
                if (!productPresent){
                    dataFetchCallback?.invoke(chosenRequester, accountId, null)
                    dismiss()
                }
            }
        }
    }

    /**
     * Maps each pagination status to exactly one of three visible areas: the list, the loading
     * view or the empty/error message.
     */
    private fun handleSearchResponseNetworkState(it: PaginationNetworkState) {
        when (it.status) {
            PaginationStatus.RUNNING -> {
                // During a search the current results stay on screen, and only the search view
                // shows its own loading state.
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
                binding.multiSelectLayEmptyMessage.tvErrorMessage.text = it.message
                if (it.status == PaginationStatus.EMPTY && isSearch) {
                    binding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    binding.multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(it.imageRes)
                }
                isSearch = false
                binding.addRequestSearchView.setLoading(false)
            }

            PaginationStatus.LOGOUT -> {
                binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                binding.multiSelectLayLoading.root.visibility = View.GONE
                binding.multiSelectLayEmptyMessage.root.visibility = View.GONE
                // Falls back to the logout confirmation text when the state carries no message.
                logoutDialog(message = it.message ?: run {
                    getString(R.string.scp_mobile_settings_logout_confirmation)
                })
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
        // Missing string arguments become "" and missing booleans become false. input_data stays
        // nullable, which turns search off.
        apiUrlString = arguments?.getString("api") ?: ""
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        // The adapter starts empty and is filled by the jsonResponseList observer.
        adapter = getListAdapter(emptyList())
        setupSearchView()
    }

    private fun setupSearchView() {
        binding.addRequestSearchView.apply {
            visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
            queryHint = requireContext().resources.getString(R.string.scp_mobile_request_search) + " " + requireContext().resources.getString(R.string.scp_mobile_request_add_contact)
            setSearchIconDrawableResource(R.drawable.ic_search)
            // The query listener does nothing when input_data is absent, because there is no
            // request body to add the search term to.
            setOnQueryTextListener { newText ->
                if (inputData != null) {
                    isSearch = true
                    binding.addRequestSearchView.setLoading(true)
                    // Typing "jo" and then "joh" within 500 ms cancels the first post, so only
                    // "joh" is requested.
                    this@RequesterChooserFragment.handler.removeCallbacksAndMessages(null)
                    this@RequesterChooserFragment.handler.postDelayed({
                        // input_data is parsed fresh for each search, so earlier search names
                        // never build up. Missing list_info or search_fields objects throw
                        // JSONException inside the posted runnable.
                        val jsonObject = JSONObject(inputData!!)
                        val listParam = jsonObject.getJSONObject("list_info")
                        val searchJsonObject = listParam.getJSONObject("search_fields")
                        searchJsonObject.put("name", newText.toString())
                        runGetV3RequesterTask(jsonObject.toString(), true, newText)
                    }, 500L)
                }
            }
        }
    }

    private fun runGetV3RequesterTask(
        inputData: String?,
        fromSearch: Boolean,
        query: String = "",
    ): Boolean {
        // Always returns true. The shown callers ignore the result.
        viewModel.getResponse(apiUrlString, inputData!!, isPickList, fromSearch, query)
        return true
    }

    fun getAccountProductList(){
        // For accountId "12", the URL is the authenticated domain +
        // "/api/v3/accounts/12/sold_products".
        productsApi = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3/accounts/" +
                accountId + "/sold_products"
        // Set before the request so the observer routes the response to the product check instead
        // of the list.
        productResponse = true
        viewModel.getAccountProducts(productsApi)
    }

    private fun getListAdapter(
        list: List<SCPObject>
    ): RecyclerViewAdapter<SCPObject> {
        return object : RecyclerViewAdapter<SCPObject>(
            R.layout.list_item_chooser_layout,
            list
        ) {
            override fun getViewHolder(
                view: View?,
                type: Int
            ): ViewHolder {
                return ViewHolder(view!!)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SCPObject> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(
                    item: SCPObject,
                    position: Int
                ) {
                    textView.text = item.name
                    // Highlights only the row equal to selectedItem. Every other row is reset,
                    // because recycled views keep their previous state.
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
                    // The position captured at bind time indexes accountIdList. If the two lists
                    // differ in length, this index can go out of range.
                    itemView.setOnClickListener {
                        if (selectedItem != item
                        ) {
                            // Asks for confirmation only when a real account is already set and
                            // the tapped requester belongs to a different one. For example,
                            // current "5" and tapped "7" show the dialog, while current "0" or "7"
                            // go straight through.
                            if (accountId != accountIdList[position] && accountId != "0"){
                                val alertDialog = MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
                                    .setTitle(getString(R.string.scp_mobile_request_add_change_contact))
                                    .setMessage(getString(R.string.scp_mobile_request_add_change_contact_confirmation))
                                    .setPositiveButton(getString(R.string.scp_mobile_request_add_change_contact)) { _, _ ->
                                        chosenRequester = item
                                        accountId = accountIdList[position]
                                        // Product revalidation runs only when account-based
                                        // products are enabled, the requester id is not "0", and a
                                        // product was passed in. Otherwise the result is returned
                                        // at once.
                                        if (AppDelegate.appDelegate.authenticationManager.accountBasedProduct && chosenRequester.id != "0" && product != null){
                                            getAccountProductList()
                                        } else{
                                            dataFetchCallback?.invoke(chosenRequester, accountId, product)
                                            dismiss()
                                        }
                                    }.setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                                        dialog.dismiss()
                                        // Cancel closes both the dialog and the sheet without
                                        // invoking the callback, so the caller keeps its previous
                                        // selection.
                                        dismiss()
                                    }.create()
                                alertDialog.setCancelable(true)
                                alertDialog.show()
                            } else {
                                chosenRequester = item
                                accountId = accountIdList[position]
                                if (AppDelegate.appDelegate.authenticationManager.accountBasedProduct && chosenRequester.id != "0" && product != null){
                                    getAccountProductList()
                                } else{
                                    dataFetchCallback?.invoke(chosenRequester, accountId, product)
                                    dismiss()
                                }
                            }
                        } else {
                            // If the item is already selected, just dismiss the dialog
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        binding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        binding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * Must be called before the sheet is shown. It seeds the highlighted row, the account that
     * triggers confirmation and the product to revalidate.
     */
    fun setDataFetchCallback(
        selectedItem: SCPObject?,
        accountId: String,
        productItem: SCPObject?,
        callback: (chosenRequester: SCPObject?, accountId: String, product: SCPObject?) -> Unit
    ) {
        this.selectedItem = selectedItem
        this.accountId = accountId
        product = productItem
        dataFetchCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not retained while the fragment
        // lives on.
        _binding = null
    }
}
