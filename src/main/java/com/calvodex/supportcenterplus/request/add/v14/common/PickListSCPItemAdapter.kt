/*
 * Shows a list of id-and-name items in a RecyclerView and tracks which of them are selected. Each
 * row shows its name and a check image, and the text colour depends on whether the row is in
 * selectedItems. In single-select mode a tap goes straight to the OnSCPItemClicked callback. In
 * multi-select mode the adapter first adds or removes the item in its own selectedItems, redraws
 * that row, and then calls the callback. Call setSelectedItems, setFieldKey and setIsMultiSelect
 * before rows are bound, because both binding and taps read that state.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemFilterNewBinding

class PickListSCPItemAdapter(private val iItemClicked: OnSCPItemClicked) :
    ListAdapter<SCPItemWithInternalName, PickListSCPItemAdapter.SCPItemViewHolder>(
        AsyncDifferConfig.Builder(diffCallback).build()
    ) {
    /**
     * Kept so that a new limit warning can cancel the previous one, which stops repeated taps from
     * stacking toasts.
     */
    var toast: Toast? = null
    private var isMultiSelect = false

    /**
     * The adapter's own selection state. Binding reads it to set the check image and text colour,
     * and multi-select taps change it in place.
     */
    private var selectedItems = ArrayList<SCPItemWithInternalName>()
    /**
     * Compared with "assets" to decide whether the 25-item cap applies; any other key has no cap.
     */
    private var fieldKey: String = ""

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to either list do
     * not affect the other.
     */
    fun setSelectedItems(selectedItems : ArrayList<SCPItemWithInternalName>) {
        this.selectedItems.clear()
        this.selectedItems.addAll(selectedItems)
    }

    fun setFieldKey(fieldKey: String) {
        this.fieldKey = fieldKey
    }

    fun setIsMultiSelect(isMultiSelect: Boolean) {
        this.isMultiSelect = isMultiSelect
    }

    inner class SCPItemViewHolder(private val binding: ListItemFilterNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindToView(item: SCPItemWithInternalName) {
            binding.tvFilterName.text = item.name

            if (selectedItems.isEmpty()) {
                binding.imgSelectedItem.visibility =
                    if (bindingAdapterPosition == 0) View.VISIBLE else View.GONE
            }

            // A row counts as selected when containsItem finds it. The same test picks
            // colorSecondary for selected text and selectioncolor for the rest.
            binding.imgSelectedItem.isVisible = selectedItems.containsItem(item)
            binding.tvFilterName.setTextColor(
                if (selectedItems.containsItem(item)) itemView.context.getColorFromAttribute(
                    R.attr.colorSecondary
                ) else itemView.context.getColorFromAttribute(R.attr.selectioncolor)
            )

            // The listener captures this bind's item, so it is set again on every bind to match
            // what the recycled row now shows.
            itemView.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, meaning the holder no longer has an adapter
                // position (for example while it is being removed), so the tap is ignored.
                if(bindingAdapterPosition==-1){
                    return@setOnClickListener
                }
                if (isMultiSelect) {
                    updateMultiSelectItems(item)
                } else {
                    iItemClicked.onSCPItemClicked(item)
                }
            }
        }

        /**
         * Toggles membership. An unselected item is added, unless the key is "assets" and 25 items
         * are already selected; in that case a toast shows the limit and nothing changes. A
         * selected item is removed. For example, with 25 assets selected, tapping a 26th shows the
         * toast, while tapping one of the 25 removes it.
         */
        private fun updateMultiSelectItems(item: SCPItemWithInternalName) {
            if (!selectedItems.containsItem(item)) {
                if(fieldKey == "assets") {
                    if (selectedItems.size < 25) {
                        selectedItems.add(item)
                        updateSelectedItemInUI(item)
                    } else {
                        toast?.cancel()
                        // The string resource is formatted with "25" so the message names the
                        // limit.
                        toast = Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.attachment_limit_exceed).format("25"),
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                        }
                    }
                } else {
                    selectedItems.add(item)
                    updateSelectedItemInUI(item)
                }
            } else {
                selectedItems.removeItem(item)
                updateSelectedItemInUI(item)
            }
        }

        /**
         * Runs after selectedItems has changed, so the callback sees the updated list. The check
         * image is flipped rather than recomputed, which relies on the row still showing its state
         * from before the change. The text colour then follows the new image visibility.
         */
        private fun updateSelectedItemInUI(item: SCPItemWithInternalName) {
            binding.run {
                iItemClicked.onSCPItemClicked(item)
                binding.imgSelectedItem.isVisible = !binding.imgSelectedItem.isVisible
                binding.tvFilterName.setTextColor(
                    if (binding.imgSelectedItem.isVisible) itemView.context.getColorFromAttribute(
                        R.attr.colorSecondary
                    ) else itemView.context.getColorFromAttribute(R.attr.selectioncolor)
                )
            }
        }
    }

    companion object {
        /**
         * Rows are matched by id, so an item that keeps its id but changes its name is treated as
         * the same row. It is redrawn only when equals reports a difference.
         */
        val diffCallback = object : DiffUtil.ItemCallback<SCPItemWithInternalName>() {
            override fun areItemsTheSame(
                oldItem: SCPItemWithInternalName,
                newItem: SCPItemWithInternalName
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SCPItemWithInternalName,
                newItem: SCPItemWithInternalName
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SCPItemViewHolder {
        val itemBinding = ListItemFilterNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return SCPItemViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SCPItemViewHolder, position: Int) {
        with(getItem(position)) {
            if(this == null) {
                return
            }
            holder.bindToView(this)
        }
    }

    /**
     * Returns the position as the id, so the id belongs to the slot rather than to the item in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
