/*
 * Shows request statuses, page by page, for one field, always as a single-select list. The sheet's
 * set-up follows the resource pick list: arguments flow into PickStatusListViewModel, the current
 * status is pre-marked from the holder, and successResponseStatusHandler fills the adapter. A tap
 * looks up the full status object by id, stores it as selected and hands it to the holder as a
 * status. The sheet then closes.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse

/**
 * Pick list of request statuses; one tap hands the chosen status to the holder and closes the sheet.
 */
class PickStatusBottomSheet : BasePickListBottomSheet(), OnSCPItemClicked {

    companion object {
        /**
         * Unlike the resource list there is no cost flag, and fieldProperties may be null.
         */
        fun newInstance(fieldKey: String, fieldProperties: FieldProperties?, inputData: String? = null): PickStatusBottomSheet {
            return PickStatusBottomSheet().apply {
                arguments = getPickListBundle(fieldKey, fieldProperties, inputData)
            }
        }
    }

    private val viewModel: PickStatusListViewModel by viewModels()

    var iSCPItemSelectionHolder: ISCPStatusItemSelectionHolder? = null

    val adapter: PickListSCPItemAdapter by lazy { PickListSCPItemAdapter(this) }

    private val mergeAdapter: ConcatAdapter by lazy {
        footerAdapter.setFooterProperty(true, true) { onGetResponse(true) }
        ConcatAdapter(adapter, footerAdapter)
    }

    override fun getArgumentsValues() {
        arguments?.let {
            viewModel.apiUrlString = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + it.getString("href_url")
            viewModel.fieldName = it.getString("field_name").orEmpty()
            viewModel.fieldKey = it.getString("field_key").orEmpty()
            viewModel.isPickList = it.getBoolean("is_pick_list")
            viewModel.inputData = it.getString("input_data")
        }
    }

    override fun initiateSelectedItems() {
        iSCPItemSelectionHolder?.let {
            viewModel.initiateSelectedItems(it.getSelectedItems(viewModel.fieldKey))
        }
    }

    /**
     * Fixed to false, so the base class never shows a multi-select Done flow here.
     */
    override fun isMultiSelect(): Boolean = false

    override fun setObservers() {
        viewModel.netWorkStateLiveData.observe(this) {
            onHandleResponse(it)
        }
    }

    override fun onGetResponse(isLoadMore: Boolean, searchQuery: String?) {
        // Paging counts the rows shown in the adapter: 20 rows give start index 21.
        val startIndex = if (isLoadMore) adapter.itemCount + 1 else 1
        viewModel.runGetResponseTask(startIndex, searchQuery, isLoadMore, !searchQuery.isNullOrBlank())
    }

    override fun hasMoreRows(): Boolean = viewModel.hasMoreRow

    override fun getIsLoading(): Boolean = viewModel.isLoading

    override fun setIsLoading(isLoading: Boolean) {
        viewModel.isLoading = isLoading
    }

    override fun onSetRecyclerViewAdapter() {
        binding.recyclerListView.adapter = mergeAdapter
        // Marks the current status, with its internal name, when one is selected.
        viewModel.selectedStatus?.let {
            adapter.setSelectedItems(arrayListOf(SCPItemWithInternalName(it.id, it.name, it.internalName)))
        }
    }

    override fun successResponseStatusHandler(response: NetWorkResponseResource) {
        if (response.data is SCPCommonListResponse) {
            val statuses = viewModel.itemList.filter { status -> getFieldsToRemove().none { it.id == status.id } }
            adapter.submitList(statuses.map { SCPItemWithInternalName(it.id, it.name, it.internalName) })
            hideEmptyView()
        }
    }

    override fun getPickListTitle(): String = viewModel.fieldName

    override fun onSCPItemClicked(item: SCPItemWithInternalName) {
        // The tapped row is matched back to the full status by id; an unknown id returns without
        // closing the sheet.
        val status = viewModel.itemList.firstOrNull { it.id == item.id } ?: return
        viewModel.updateSelectedItem(status)
        // The placeholder value is stored but not handed to the holder; the sheet closes either
        // way.
        if (!status.isSelectItemValue()) {
            iSCPItemSelectionHolder?.onSCPStatusItemSelected(viewModel.fieldKey, status)
        }
        dismiss()
    }
}
