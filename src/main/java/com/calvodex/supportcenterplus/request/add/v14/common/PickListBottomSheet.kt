/*
 * Shows a server-backed pick list in a bottom sheet and hands the chosen items back to the form
 * through an ISCPItemSelectionHolder. Bundle arguments configure a PickListViewModel, which
 * fetches pages of items. Each network state reaches onHandleResponse, and on success the rows are
 * filtered and pushed into the item adapter. The list is the item adapter followed by a footer
 * whose action asks for the next page. In single-select mode a tap closes the sheet with the
 * choice; in multi-select mode the Done button does.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse

class PickListBottomSheet : BasePickListBottomSheet(), OnSCPItemClicked {

    companion object {

        fun getTAG() = TAG

        private const val TAG = "PickListBottomSheet"

        fun newInstance(
            fieldKey: String,
            fieldProperties: FieldProperties,
            inputData: String? = null,
            isMultiSelect: Boolean = false
        ): PickListBottomSheet {

            return PickListBottomSheet().apply {

                arguments = getPickListBundle(fieldKey, fieldProperties, inputData)

            }
        }

    }

    /**
     * viewModels() scopes the view model to this fragment, so loaded rows, paging state and
     * selections live there rather than in the sheet's own fields.
     */
    private val viewModel: PickListViewModel by viewModels()

    /**
     * Set by the caller after creation; while it is null, preset selections are not loaded and
     * picked items are not delivered anywhere.
     */
    var iSCPItemSelectionHolder: ISCPItemSelectionHolder? = null

    val adapter: PickListSCPItemAdapter by lazy {

        PickListSCPItemAdapter(this)

    }

    /**
     * Built lazily so the footer is configured once, when the list is first attached; its callback
     * requests a load-more page.
     */
    private val mergeAdapter: ConcatAdapter by lazy {

        footerAdapter.setFooterProperty(true, true) {

            onGetResponse(true)

        }

        ConcatAdapter(adapter, footerAdapter)

    }

    override fun getArgumentsValues() {

        // The request URL is the signed-in domain, then "/api/v3", then the bundle's href, so href
        // "/requests" gives domain + "/api/v3/requests". Missing name or key strings become empty,
        // and missing flags become false.
        arguments?.let { bundle ->

            val url = AppDelegate.appDelegate.authenticationManager.domain +
                    "/api/v3" + bundle.getString("href_url")

            viewModel.apiUrlString = url
            viewModel.fieldName = bundle.getString("field_name") ?: ""
            viewModel.fieldKey = bundle.getString("field_key") ?: ""
            viewModel.isPickList = bundle.getBoolean("is_pick_list")
            viewModel.inputData = bundle.getString("input_data")

            viewModel.isMultiSelect = bundle.getBoolean("multi_select")

        }

    }

    override fun initiateSelectedItems() {

        iSCPItemSelectionHolder?.let {

            // The lookup uses fieldKey, so it relies on getArgumentsValues having already filled
            // it in.
            val presetSelectedItems = it.getSelectedItems(viewModel.fieldKey)

            viewModel.initiateSelectedItems(presetSelectedItems)

        }

    }

    override fun initViews() {

        super.initViews()

        binding.btnAddItem.apply {

            // The add-item button is always hidden
            this.isVisible = false

            this.setOnClickListener {

                iSCPItemSelectionHolder?.addItem(viewModel.fieldKey, binding.searchView.query)

                this@PickListBottomSheet.dismiss()

            }

        }

        // Only multi-select mode wires Done; in single-select mode onSCPItemClicked closes the
        // sheet instead.
        if (this.isMultiSelect()) {

            binding.btnDone.setOnClickListener {

                iSCPItemSelectionHolder?.onSCPItemSelected(
                    viewModel.fieldKey,
                    this.getSelectedItemsOnDismiss()
                )

                this.dismiss()

            }
        }

    }

    override fun isMultiSelect(): Boolean {

        return viewModel.isMultiSelect

    }

    override fun setObservers() {

        viewModel.netWorkStateLiveData.observe(this) {

            onHandleResponse(it)

        }

    }

    override fun onGetResponse(isLoadMore: Boolean, searchQuery: String?) {

        // Indices are 1-based. Load-more continues after the rows already shown: with 20 rows the
        // next page starts at 21. It counts the view model's loaded rows, so the footer row, the
        // select entry and rows hidden by fieldsToRemove do not shift the index.
        val startIndex =
            if (isLoadMore) viewModel.itemList.count { !it.isSelectItemValue() } + 1 else 1

        // The last flag marks the request as a search whenever the query has non-blank text.
        viewModel.runGetResponseTask(
            startIndex, searchQuery, isLoadMore, !searchQuery.isNullOrBlank()
        )
    }

    override fun hasMoreRows() = viewModel.hasMoreRow

    override fun getIsLoading() = viewModel.isLoading

    override fun setIsLoading(isLoading: Boolean) {

        viewModel.isLoading = isLoading

    }

    override fun onSetRecyclerViewAdapter() {

        binding.recyclerListView.adapter = mergeAdapter

        // Selection mode and current selections are passed on attach, so rows restored from the
        // view model show their checked state.
        adapter.setIsMultiSelect(viewModel.isMultiSelect)
        adapter.setSelectedItems(viewModel.selectedItems)

    }

    /**
     * Rows come from the view model's itemList, not from the response body, which only has to be
     * an SCPCommonListResponse. Entries from getFieldsToRemove are matched by name when
     * hasOnlyName() is true and by id otherwise. For example, an excluded item with id 5 removes
     * every listed row with id 5. The copy leaves itemList untouched, so paging counts stay
     * correct.
     */
    override fun successResponseStatusHandler(response: NetWorkResponseResource) {

        if (response.data is SCPCommonListResponse) {

            val filteredList = ArrayList<SCPItemWithInternalName>()

            filteredList.addAll(viewModel.itemList)

            getFieldsToRemove().forEach {

                when (viewModel.hasOnlyName()) {

                    true -> filteredList.removeIf { itemInList -> itemInList.name == it.name }

                    else -> filteredList.removeIf { itemInList -> itemInList.id == it.id }

                }

            }

            adapter.submitList(filteredList)

            hideEmptyView()
        }
    }

    override fun getPickListTitle(): String {

        return viewModel.fieldName

    }

    override fun onSCPItemClicked(item: SCPItemWithInternalName) {

        viewModel.updateSelectedItem(item)

        if (!this.isMultiSelect()) {

            iSCPItemSelectionHolder?.onSCPItemSelected(
                viewModel.fieldKey,
                this.getSelectedItemsOnDismiss()
            )

            this.dismiss()
        }

    }

    /**
     * The select placeholder entry is dropped, so the holder receives only real values, in a new
     * list built on each call.
     */
    private fun getSelectedItemsOnDismiss(): ArrayList<SCPItemWithInternalName> {

        return ArrayList<SCPItemWithInternalName>().apply {

            addAll(viewModel.selectedItems.filterNot { it.isSelectItemValue() })

        }

    }

}
