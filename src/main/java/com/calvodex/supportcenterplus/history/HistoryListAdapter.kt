/*
 * Shows a paged request history as a list that mixes date header rows with history entry rows.
 * Each position's HistoryUiModel subtype picks one of two view types in getItemViewType, and that
 * type picks the layout in onCreateViewHolder. onBindViewHolder then casts the item to the subtype
 * that matches its holder. The diff callback matches entries by history id and headers by their
 * title text, so that paging updates can reuse rows.
 */
package com.calvodex.supportcenterplus.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemHistoryBinding
import com.calvodex.supportcenterplus.databinding.ListItemHistorySectionBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryListAdapter :PagingDataAdapter<HistoryUiModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private const val SEPARATOR_ITEM_VIEW_TYPE = 1
        private const val HISTORY_ITEM_VIEW_TYPE = 2
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryUiModel>() {
            // Items of different subtypes never match, so an entry and a header are never treated
            // as the same row.
            override fun areItemsTheSame(oldItem: HistoryUiModel, newItem: HistoryUiModel): Boolean {
                return when {
                    oldItem is HistoryUiModel.HistoryItem && newItem is HistoryUiModel.HistoryItem -> {
                        oldItem.history.id == newItem.history.id
                    }
                    oldItem is HistoryUiModel.HistoryItemSeparator && newItem is HistoryUiModel.HistoryItemSeparator ->
                        oldItem.itemSeparatorTitle == newItem.itemSeparatorTitle
                    else -> false
                }
            }

            // HistoryUiModel subclasses are plain classes that do not override equals, so this
            // compares object identity.
            override fun areContentsTheSame(oldItem: HistoryUiModel, newItem: HistoryUiModel): Boolean {
                return oldItem == newItem
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The type 0 from super.getItemViewType for a null item falls to the else branch, which
        // gives an entry holder.
        return if (viewType == SEPARATOR_ITEM_VIEW_TYPE) {
            val binding = ListItemHistorySectionBinding.inflate(inflater,parent,false)
            SectionViewHolder(binding)
        }
        else {
            val binding = ListItemHistoryBinding.inflate(inflater,parent,false)
            ViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: HistoryUiModel? = getItem(position)
        // A null item from getItem leaves the holder unbound.
        item?: return
        // These casts hold only because getItemViewType gave this holder's type from the same
        // item's subtype.
        if (holder is ViewHolder) {
            holder.bindTo((item as HistoryUiModel.HistoryItem).history)
        } else if (holder is SectionViewHolder) {
            val itemSeparatorUiModel = item as HistoryUiModel.HistoryItemSeparator
            holder.bindTo(itemSeparatorUiModel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val uiModel: HistoryUiModel? = getItem(position)
        uiModel?.let {
            return when (it) {
                is HistoryUiModel.HistoryItem -> {
                    HISTORY_ITEM_VIEW_TYPE
                }
                is HistoryUiModel.HistoryItemSeparator -> {
                    SEPARATOR_ITEM_VIEW_TYPE
                }
            }
        }
        // Reached only when getItem returns null. The base method then returns 0, which matches
        // neither constant.
        return super.getItemViewType(position)
    }

    class SectionViewHolder(private val binding: ListItemHistorySectionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTo(historyItemSeparator: HistoryUiModel.HistoryItemSeparator) {
            binding.tvHeaderCreatedDate.text = historyItemSeparator.itemSeparatorTitle
        }
    }
    class ViewHolder(private val binding: ListItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTo(historyItem: HistoryResponse.History) {
            with(binding) {
                // The time value is read as milliseconds since the epoch. With the "hh:mm a"
                // pattern, a value in mid-afternoon shows as "03:05 PM".
                val dateObject = Date(historyItem.time.value.toLong())
                val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                tvHistoryTime.text = simpleDateFormat.format(dateObject)
                tvHistoryTitle.text = historyItem.operationName
                // The leading space is part of the text shown after the "by" label.
                tvHistoryBy.text = " ${historyItem.by.name}"
                var diffString = ""
                // Builds one line per changed field, with a newline between lines but none at the
                // end. For two changes the result is "line1\nline2".
                historyItem.diff.forEachIndexed { subIndex, subItem ->
                    if (subIndex != 0) {
                        diffString += "\n"
                    }
                    // The literal string "null" means there was no earlier value, so only the
                    // field and its new value are shown.
                    diffString += if (subItem.previousValue == "null") {
                        itemView.context.getString(R.string.scp_mobile_history_value,subItem.field,subItem.currentValue)
                    } else {
                        itemView.context.getString(R.string.scp_mobile_history_value_change,subItem.field,subItem.previousValue,subItem.currentValue)
                    }
                }
                tvHistoryDiff.text = diffString
                // A null description is replaced by the no-description string.
                tvHistoryDescription.text = historyItem.description ?: itemView.context.getString(R.string.scp_mobile_contact_no_description)
            }
        }
    }
}
