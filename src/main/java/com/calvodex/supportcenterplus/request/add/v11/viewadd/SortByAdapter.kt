/*
 * Shows sort field keys as a single-choice list and keeps the chosen key in selectedSortBy, which
 * callers read through selectedItem. Each bind marks the row whose key equals the current choice
 * with a check icon and the secondary colour. Tapping any row replaces the choice and rebinds
 * every row.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding
import com.calvodex.supportcenterplus.utils.getColorFromAttribute

/**
 * selectedSortBy may be null or a key absent from sortByList; then no row is marked until the user
 * taps one.
 */
class SortByAdapter(private val sortByList: Array<String>, private var selectedSortBy: String?) :
    RecyclerView.Adapter<SortByAdapter.ViewHolder>() {

    val selectedItem: String?
        get() = selectedSortBy

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortByAdapter.ViewHolder {
        val binding = ListItemSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return sortByList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sortKey = sortByList[position]
        bind(holder, sortKey)
    }

    private fun bind(holder: ViewHolder, sortKey: String) =
        with(holder.binding) {
            val context: Context = root.context
            // The match is exact string equality, so a selection of "status.name" marks only the
            // row holding that exact key.
            if (sortKey == selectedSortBy) {
                ivSelected.isVisible = true
                tvName.setTextColor(
                    context.getColorFromAttribute(
                        R.attr.colorSecondary
                    )
                )
            } else {
                // Both branches set visibility and colour, because recycled holders keep the state
                // of whatever row they showed before.
                ivSelected.isVisible = false
                tvName.setTextColor(
                    context.getColorFromAttribute(
                        android.R.attr.textColorPrimary
                    )
                )
            }
            tvName.text = getRequestSortBy(holder, sortKey)
            // The listener captures this row's sortKey, so a rebound holder gets a fresh listener
            // for its new key.
            root.setOnClickListener {
                selectedSortBy = sortKey
                // A full refresh is needed so the previously marked row is redrawn unmarked;
                // refreshing only the tapped position would leave two rows marked.
                notifyDataSetChanged()
            }
        }

    // Maps a sort field key to its display label; unknown keys are shown as is.
    private fun getRequestSortBy(holder: ViewHolder, sortKey: String): String {
        val context = holder.itemView.context
        return when (sortKey) {
            "id" -> context.getString(R.string.scp_mobile_request_id)
            "subject" -> context.getString(R.string.scp_mobile_request_subject)
            "priority.name" -> context.getString(R.string.scp_mobile_request_priority)
            "status.name" -> context.getString(R.string.scp_mobile_request_status)
            "requester.name" -> context.getString(R.string.scp_mobile_request_add_contact)
            else -> sortKey
        }
    }

    class ViewHolder(val binding: ListItemSelectionBinding) : RecyclerView.ViewHolder(binding.root)
}
