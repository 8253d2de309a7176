/*
 * Shows a list of sort keys as rows that allow a single selection and hands back the chosen key.
 * The adapter keeps the current choice in selectedSortBy. Each bind compares a row's key with it
 * to set the tick and the text color. A tap replaces it and redraws every row, and getSelectedItem
 * reads it back when the caller is done.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding
import com.calvodex.supportcenterplus.utils.getColorFromAttribute

class SortByAdapter(
    private val sortByList: Array<String>,
    private var selectedSortBy: String?
): RecyclerView.Adapter<SortByAdapter.ViewHolder>() {


    /**
     * Returns the key the user last tapped, or the constructor's value if nothing was tapped; that
     * is null when the adapter was built with null.
     */
    fun getSelectedItem(): String? {
        return selectedSortBy
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewBinding = ListItemSelectionBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(viewBinding)
    }

    override fun getItemCount(): Int {
        return sortByList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sortItem = sortByList[position]
        bind(holder, sortItem)
    }

    private fun bind(holder: ViewHolder, sortKey: String) {
        holder.binding.apply {
            val context = root.context

            // A null selection never equals a non-null key, so with null no row is marked.
            if (sortKey == selectedSortBy) {
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(context.getColorFromAttribute(R.attr.colorSecondary))
            } else {
                ivSelected.visibility = View.GONE
                tvName.setTextColor(context.getColorFromAttribute(android.R.attr.textColorPrimary))
            }

            tvName.text = getRequestSortBy(holder, sortKey)

            // Only the new key is stored; redrawing the whole list is what clears the tick and
            // accent color from the row selected before.
            root.setOnClickListener {
                selectedSortBy = sortKey
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Known API field keys map to localized labels, e.g. "status.name" shows the request status
     * label; any other key is shown as its raw text.
     */
    private fun getRequestSortBy(holder: ViewHolder, sortKey: String): String {

        return when (sortKey) {
            "id" -> {
                holder.itemView.context.getString(R.string.scp_mobile_request_id)
            }
            "status.name" -> {
                holder.itemView.context.getString(R.string.scp_mobile_request_status)
            }
            "priority.name" -> {
                holder.itemView.context.getString(R.string.scp_mobile_request_priority)
            }
            "subject" -> {
                holder.itemView.context.getString(R.string.scp_mobile_request_subject)
            }
            "requester.name" -> {
                holder.itemView.context.getString(R.string.scp_mobile_request_add_contact)
            }
            else -> sortKey
        }
    }

    class ViewHolder(val binding: ListItemSelectionBinding) : RecyclerView.ViewHolder(binding.root)
}
