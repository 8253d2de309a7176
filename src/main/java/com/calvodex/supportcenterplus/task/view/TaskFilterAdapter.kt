/*
 * Lists task filters and highlights the one whose id equals
 * authenticationManager.currentTaskFilterId. A tap passes the chosen ShowAll to
 * IFilterUpdateInterface. Each holder saves its layout's original background, text colours and
 * typeface when it is created, so a reused holder can be restored when it shows an unselected
 * filter. The highlight is read from the global id only at bind time, so after that id changes the
 * rows must be rebound before the highlight moves.
 */
package com.calvodex.supportcenterplus.task.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemFilterBinding
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse

class TaskFilterAdapter(
    val context: Context,
    private val filterList: List<TaskFilterResponse.ShowAll>,
    private val iFilterUpdateInterface: IFilterUpdateInterface
) :
    RecyclerView.Adapter<TaskFilterAdapter.FilterItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FilterItemViewHolder {
        val listItemFilterBinding =
            ListItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterItemViewHolder(listItemFilterBinding)
    }
    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        holder.bindTo(filterList[position], iFilterUpdateInterface)
    }

    class FilterItemViewHolder(private val listItemFilterBinding: ListItemFilterBinding) :
        RecyclerView.ViewHolder(listItemFilterBinding.root) {
        /**
         * Captured at construction, before any bind has restyled the row, so these are the
         * layout's own defaults.
         */
        private val defaultBackground = listItemFilterBinding.listItemLay.background
        private val defaultTextColors = listItemFilterBinding.tvFilterName.textColors
        private val defaultTypeface = listItemFilterBinding.tvFilterName.typeface

        fun bindTo(filterItem: TaskFilterResponse.ShowAll, iFilterUpdateInterface: IFilterUpdateInterface) {
            listItemFilterBinding.tvFilterName.text = filterItem.name
            // Only the selected row gets styling; other rows are restored to the layout's
            // original background, colour and typeface.
            if (AppDelegate.getAppDelegate().authenticationManager.currentTaskFilterId == filterItem.id) {
                listItemFilterBinding.listItemLay.setBackgroundResource(R.drawable.bg_color)
                listItemFilterBinding.tvFilterName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.colorSecondary
                    )
                )
                // A null typeface with BOLD gives the bold form of the default family. The else
                // branch restores the saved typeface.
                listItemFilterBinding.tvFilterName.setTypeface(null, Typeface.BOLD)
            } else {
                listItemFilterBinding.listItemLay.background = defaultBackground
                listItemFilterBinding.tvFilterName.setTextColor(defaultTextColors)
                listItemFilterBinding.tvFilterName.typeface = defaultTypeface
            }
            // The click passes the item captured at bind time.
            itemView.setOnClickListener {
                // Fires on every tap, including a tap on the filter that is already selected.
                iFilterUpdateInterface.onFilterItemSelected(filterItem)
            }
        }
    }

    /**
     * Implemented by whatever shows this list. It receives the whole tapped filter, not just its
     * id.
     */
    interface IFilterUpdateInterface {
        fun onFilterItemSelected(filterItem: TaskFilterResponse.ShowAll)
    }
}
