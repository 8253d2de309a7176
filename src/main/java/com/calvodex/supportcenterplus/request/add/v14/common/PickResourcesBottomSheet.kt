/*
 * Shows one resource question's options, page by page, and lets the technician pick one or
 * several. newInstance packs the question into arguments. getArgumentsValues copies them into
 * PickResourcesViewModel, and initiateSelectedItems seeds the selection from the holder. Pages are
 * loaded through runGetResponseTask, and each netWorkStateLiveData value goes to onHandleResponse.
 * A success ends in successResponseStatusHandler, which filters the view model's itemList into the
 * adapter. Single selection hands the choice back on tap, multiple selection on Done.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse

/**
 * Pick list of a resource question's options; single or multiple selection, handed to the holder
 * like the plain pick list.
 */
class PickResourcesBottomSheet : BasePickListBottomSheet(), OnSCPItemClicked {

    companion object {
        /**
         * The bundle keys written by getPickListBundle are the ones getArgumentsValues reads back.
         */
        fun newInstance(
            fieldKey: String,
            fieldProperties: FieldProperties,
            inputData: String? = null,
            isCostEnabled: Boolean = false
        ): PickResourcesBottomSheet {
            return PickResourcesBottomSheet().apply {
                arguments = getPickListBundle(fieldKey, fieldProperties, inputData, isCostEnabled)
            }
        }
    }

    /**
     * Scoped to this sheet, so the loaded items, paging state and selection survive a
     * configuration change.
     */
    private val viewModel: PickResourcesViewModel by viewModels()

    /**
     * Set by the caller; while it is null no selection is delivered and initiateSelectedItems
     * seeds nothing.
     */
    var iSCPItemSelectionHolder: IPickResourcesInteraction? = null

    val adapter: PickListSCPItemAdapter by lazy { PickListSCPItemAdapter(this) }

    private val mergeAdapter: ConcatAdapter by lazy {
        // The footer's load-more callback asks for the next page; being inside lazy, the footer is
        // set up once, on first use of mergeAdapter.
        footerAdapter.setFooterProperty(true, true) { onGetResponse(true) }
        ConcatAdapter(adapter, footerAdapter)
    }

    override fun getArgumentsValues() {
        arguments?.let {
            // The request URL is the saved domain, then "/api/v3", then the question's href_url.
            viewModel.apiUrlString = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + it.getString("href_url")
            // A missing name or key becomes an empty string.
            viewModel.fieldName = it.getString("field_name").orEmpty()
            viewModel.fieldKey = it.getString("field_key").orEmpty()
            // Missing flags read as false, so a bundle without them gives a single-select list
            // without cost.
            viewModel.isPickList = it.getBoolean("is_pick_list")
            viewModel.inputData = it.getString("input_data")
            viewModel.isMultiSelect = it.getBoolean("multi_select")
            viewModel.isCostEnabled = it.getBoolean("is_cost_enabled")
        }
    }

    override fun initiateSelectedItems() {
        iSCPItemSelectionHolder?.let {
            // Pre-selects what the holder already holds for this field key.
            viewModel.initiateSelectedItems(it.getSelectedItems(viewModel.fieldKey))
        }
    }

    override fun initViews() {
        super.initViews()
        // Only a multi-select list needs Done; single select delivers in onSCPItemClicked.
        if (isMultiSelect()) {
            binding.btnDone.setOnClickListener {
                iSCPItemSelectionHolder?.onSCPItemSelected(viewModel.fieldKey, getSelectedItemsOnDismiss())
                dismiss()
            }
        }
    }

    override fun isMultiSelect(): Boolean = viewModel.isMultiSelect

    override fun setObservers() {
        viewModel.netWorkStateLiveData.observe(this) {
            onHandleResponse(it)
        }
    }

    override fun onGetResponse(isLoadMore: Boolean, searchQuery: String?) {
        // The next page starts after the items loaded so far, not counting the placeholder: 25
        // items, one of them the placeholder, give start index 25. A new load starts at 1.
        val startIndex = if (isLoadMore) viewModel.itemList.count { !it.isSelectItemValue() } + 1 else 1
        viewModel.runGetResponseTask(startIndex, searchQuery, isLoadMore, !searchQuery.isNullOrBlank())
    }

    override fun hasMoreRows(): Boolean = viewModel.hasMoreRow

    override fun getIsLoading(): Boolean = viewModel.isLoading

    override fun setIsLoading(isLoading: Boolean) {
        viewModel.isLoading = isLoading
    }

    override fun onSetRecyclerViewAdapter() {
        binding.recyclerListView.adapter = mergeAdapter
        adapter.setFieldKey(viewModel.fieldKey)
        adapter.setIsMultiSelect(viewModel.isMultiSelect)
        adapter.setSelectedItems(viewModel.selectedItems)
    }

    override fun successResponseStatusHandler(response: NetWorkResponseResource) {
        if (response.data is SCPCommonListResponse) {
            // Drops every item whose id matches a field returned by getFieldsToRemove.
            val resources = viewModel.itemList.filter { resource -> getFieldsToRemove().none { it.id == resource.id } }
            // Resources carry no internal name, unlike statuses.
            adapter.submitList(resources.map { SCPItemWithInternalName(it.id, it.name) })
            hideEmptyView()
        }
    }

    override fun getPickListTitle(): String = viewModel.fieldName

    override fun onSCPItemClicked(item: SCPItemWithInternalName) {
        // Every tap updates the view model's selection first; single select then hands it back at
        // once and closes.
        viewModel.updateSelectedItem(item)
        if (!isMultiSelect()) {
            iSCPItemSelectionHolder?.onSCPItemSelected(viewModel.fieldKey, getSelectedItemsOnDismiss())
            dismiss()
        }
    }

    private fun getSelectedItemsOnDismiss(): ArrayList<SCPItemWithInternalName> {
        // The placeholder is never handed back, and the copy keeps the holder from sharing the
        // view model's list.
        return ArrayList(viewModel.selectedItems.filterNot { it.isSelectItemValue() })
    }
}
