/*
 * Shows a list of filters in a RecyclerView, highlights the one whose viewId equals the
 * currentFilterId held by the app's authentication manager, and reports taps through
 * IFilterUpdateInterface. getItemViewType checks that global id for each position.
 * onBindViewHolder passes the resulting type into bindTo, which sets the name, applies the
 * highlight and installs the click listener. The adapter keeps no selection of its own, so a
 * change to currentFilterId shows only when items are rebound.
 */
package com.calvodex.supportcenterplus.filter.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemFilterBinding
import com.calvodex.supportcenterplus.filter.model.FilterItem

class FilterSelectionAdapter(
    val context: Context,
    private val filterList: List<FilterItem>,
    private val iFilterUpdateInterface: IFilterUpdateInterface,
) : RecyclerView.Adapter<FilterSelectionAdapter.FilterItemViewHolder>() {

    class FilterItemViewHolder(
        private val listItemFilterBinding: ListItemFilterBinding,
    ) : RecyclerView.ViewHolder(listItemFilterBinding.root) {
        /**
         * Receives the view type instead of working it out, so the holder never reads the
         * authentication manager. The click listener is replaced on every bind, so a recycled row
         * reports the item it currently shows.
         */
        fun bindTo(
            itemViewType: Int,
            filterItem: FilterItem,
            iFilterUpdateInterface: IFilterUpdateInterface,
        ) {

            listItemFilterBinding.tvFilterName.text = filterItem.viewName

            // View type 0 marks the currently selected filter
            if (itemViewType == 0) {
                listItemFilterBinding.listItemLay.setBackgroundResource(R.drawable.bg_color)
                listItemFilterBinding.tvFilterName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorSecondary
                    )
                )
                listItemFilterBinding.tvFilterName.setTypeface(null, Typeface.BOLD)
            }
            itemView.setOnClickListener {
                iFilterUpdateInterface.onFilterItemSelected(filterItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder =
        FilterItemViewHolder(
            ListItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount(): Int = filterList.size

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        holder.bindTo(getItemViewType(position), filterList[position], iFilterUpdateInterface)
    }

    /**
     * Returns 0 for the current filter and 1 for every other item. For example, if currentFilterId
     * equals the viewId of the item at position 1, that position gets 0 and all others get 1.
     * onCreateViewHolder ignores viewType, so both types inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (AppDelegate.getAppDelegate().authenticationManager.currentFilterId == filterList[position].viewId) {
            0
        } else {
            1
        }
    }

    interface IFilterUpdateInterface {
        fun onFilterItemSelected(filterItem: FilterItem)
    }
}
