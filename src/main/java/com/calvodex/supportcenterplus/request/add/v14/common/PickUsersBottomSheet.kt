/*
 * A bottom sheet that lets the user pick one or more users for a request field. Its arguments set
 * up the view model's URL and field data. Pages load through runGetResponseTask, and each
 * successful response is copied, filtered and submitted to the adapter. A footer adapter chained
 * after the list asks for the next page. In single-select mode a click reports the choice to
 * iSCPItemSelectionHolder and closes the sheet. In multi-select mode a click only updates the view
 * model's selection.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemFilterNewBinding
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse

/**
 * The sheet is its own click listener, so adapter clicks come back to onSCPUserItemClicked.
 */
class PickUsersBottomSheet: BasePickListBottomSheet(), OnSCPUserItemClicked {

    private val viewModel: PickUserListViewModel by viewModels()

    /**
     * Supplies the starting selection and receives the final one; while it is null neither
     * happens.
     */
    var iSCPItemSelectionHolder: ISCPUserItemSelectionHolder? = null

    override fun getArgumentsValues() {
        arguments?.let {
            // The endpoint is the signed-in domain, then the fixed "/api/v3" segment, then the
            // relative href passed in the arguments.
            viewModel.apiUrlString = AppDelegate.getAppDelegate().authenticationManager.domain + "/api/v3" + it.getString("href_url")
            viewModel.fieldName = it.getString("field_name").orEmpty()
            viewModel.fieldKey = it.getString("field_key").orEmpty()
            viewModel.isPickList = it.getBoolean("is_pick_list")
            viewModel.inputData = it.getString("input_data")
        }
    }

    override fun initiateSelectedItems() {
        iSCPItemSelectionHolder?.let {
            // The holder's items are keyed by fieldKey, so getArgumentsValues must run first.
            viewModel.initiateSelectedItems(it.getSelectedItems(viewModel.fieldKey))
        }
    }

    override fun isMultiSelect(): Boolean = viewModel.isMultiSelect

    override fun setObservers() {
        viewModel.netWorkStateLiveData.observe(this) {
            onHandleResponse(it)
        }
    }

    override fun onGetResponse(isLoadMore: Boolean, searchQuery: String?) {
        // Start indexes are 1-based. With 20 rows loaded, the next page starts at 21; the "select"
        // entry is not counted.
        val startIndex = if (isLoadMore) viewModel.itemList.count { !it.isSelectItemValue() } + 1 else 1
        viewModel.runGetResponseTask(startIndex, searchQuery, isLoadMore, !searchQuery.isNullOrBlank())
    }

    override fun hasMoreRows(): Boolean = viewModel.hasMoreRow

    override fun getIsLoading(): Boolean = viewModel.isLoading

    override fun setIsLoading(isLoading: Boolean) { viewModel.isLoading = isLoading }

    val adapter: PickListUsersAdapter = PickListUsersAdapter(this)

    /**
     * Built lazily, so the footer is set up only once, on first use; its load-more callback calls
     * onGetResponse(true).
     */
    private val mergeAdapter: ConcatAdapter by lazy {
        footerAdapter.setFooterProperty(true, true){ onGetResponse(true) }
        ConcatAdapter(adapter, footerAdapter)
    }

    override fun onSetRecyclerViewAdapter() {
        binding.recyclerListView.adapter = mergeAdapter
        // The adapter copies the list into its own, so it shows the selection as it stands at this
        // call.
        adapter.setSelectedItems(viewModel.selectedItems)
    }

    override fun successResponseStatusHandler(response: NetWorkResponseResource) {
        when(response.data){
            is SCPCommonListResponse -> {
                val updatedItems = arrayListOf<SCPUserItem>()
                // A new list is submitted each time because ListAdapter ignores a resubmitted
                // instance that is the same object and would then skip diffing.
                updatedItems.addAll(viewModel.itemList)
                // Rows are matched by id, so every row sharing an id with a field to remove is
                // dropped.
                getFieldsToRemove().forEach { item -> updatedItems.removeIf {it.id == item.id } }
                adapter.submitList(updatedItems)
                hideEmptyView()
            }
        }
    }

    override fun getPickListTitle(): String = viewModel.fieldName

    override fun onSCPUserItemClicked(item: SCPUserItem) {
        viewModel.updateSelectedItem(item)
        if (!viewModel.isMultiSelect) {
            // Only single-select clicks report and dismiss here; multi-select clicks leave the
            // sheet open.
            iSCPItemSelectionHolder?.onSCPUserItemSelected(viewModel.fieldKey, getSelectedItemsOnDismiss())
            dismiss()
        }
    }

    private fun getSelectedItemsOnDismiss(): ArrayList<SCPUserItem> {
        val updatedValues = arrayListOf<SCPUserItem>()
        // The placeholder "select" entry is dropped, so picking it reports an empty list.
        updatedValues.addAll(viewModel.selectedItems.filterNot { it.isSelectItemValue() })
        return updatedValues
    }

    class PickListUsersAdapter(private val iItemClicked: OnSCPUserItemClicked)
        : ListAdapter<SCPUserItem, PickListUsersAdapter.SCPItemViewHolder>(AsyncDifferConfig.Builder(diffCallback).build()){

        companion object{
            /**
             * Rows count as the same row when their ids match; a row is redrawn only when equals
             * reports a change.
             */
            val diffCallback: DiffUtil.ItemCallback<SCPUserItem> = object : DiffUtil.ItemCallback<SCPUserItem>() {
                override fun areItemsTheSame(
                    oldItem: SCPUserItem,
                    newItem: SCPUserItem
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: SCPUserItem,
                    newItem: SCPUserItem
                ): Boolean {
                    return oldItem == newItem
                }
            }
        }

        private var selectedItems: ArrayList<SCPUserItem> = arrayListOf()

        fun setSelectedItems(selectedItems: ArrayList<SCPUserItem>) {
            this.selectedItems.clear()
            this.selectedItems.addAll(selectedItems)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SCPItemViewHolder {
            val binding = ListItemFilterNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SCPItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SCPItemViewHolder, position: Int) {
            getItem(position)?.let {  holder.bindToView(it) }
        }

        /**
         * The id is the row position, not the user's id.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        inner class SCPItemViewHolder(private val binding: ListItemFilterNewBinding) : RecyclerView.ViewHolder(binding.root){
            fun bindToView(item: SCPUserItem) {
                binding.tvFilterName.text = item.name
                //Show Select first item as selected
                if (selectedItems.isEmpty()) {
                    // With nothing selected, the row at position 0 (the placeholder the view model
                    // inserts) shows the check mark.
                    binding.imgSelectedItem.visibility = if (bindingAdapterPosition == 0) View.VISIBLE else View.GONE
                } else {
                    binding.imgSelectedItem.visibility = if (selectedItems.containsItem(item)) View.VISIBLE else View.GONE
                }
                binding.tvFilterName.setTextColor(if (selectedItems.containsItem(item)) itemView.context.getColorFromAttribute(R.attr.colorSecondary) else itemView.context.getColorFromAttribute(R.attr.selectioncolor))

                itemView.setOnClickListener {
                    // A row that has been removed but not yet laid out again has no position, so
                    // its click is ignored.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION)
                        return@setOnClickListener
                    iItemClicked.onSCPUserItemClicked(item)
                }
            }
        }
    }

    companion object {
        fun newInstance(fieldKey: String, fieldProperties: FieldProperties, inputData: String? = null): PickUsersBottomSheet {
            val listBottomSheet =  PickUsersBottomSheet()
            // Every value that getArgumentsValues reads comes from this bundle.
            listBottomSheet.arguments = getPickListBundle(fieldKey, fieldProperties, inputData = inputData)
            return listBottomSheet
        }
    }
}
