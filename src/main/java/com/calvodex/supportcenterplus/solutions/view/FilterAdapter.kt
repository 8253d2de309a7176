/*
 * Shows filter names as rows and draws the row whose text equals the current selection with a
 * highlighted background, secondary color and bold text. Tapping a row makes it the selection,
 * passes its name to the selection callback, then rebinds every row so the highlight moves.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemFilterBinding
import com.calvodex.supportcenterplus.utils.getColorFromAttribute

class FilterAdapter(
    private val filterList: Array<String>,
    private var selectedFilter: String,
    private val iFilterSelectionInterface: IFilterSelectionInterface
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = filterList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder, filterList[position], iFilterSelectionInterface)
    }

    private fun bind(holder: ViewHolder, filterKey: String, iFilterSelectionInterface: IFilterSelectionInterface) {
        val binding = holder.binding
        val context = binding.root.context
        // Matching is by string equality, so if the array holds the same name twice, both rows are
        // highlighted.
        if (filterKey == selectedFilter) {
            binding.listItemLay.setBackgroundResource(R.drawable.bg_color)
            binding.tvFilterName.setTextColor(ContextCompat.getColor(context, R.color.colorSecondary))
            binding.tvFilterName.setTypeface(null, Typeface.BOLD)
        } else {
            // Each branch sets all three styles because row views are recycled; clearing the
            // background with 0 keeps a row reused from a highlighted one from staying
            // highlighted.
            binding.listItemLay.setBackgroundResource(0)
            binding.tvFilterName.setTextColor(context!!.getColorFromAttribute(android.R.attr.textColorPrimary))
            binding.tvFilterName.setTypeface(null, Typeface.NORMAL)
        }
        binding.tvFilterName.text = filterKey
        binding.root.setOnClickListener {
            selectedFilter = filterKey
            iFilterSelectionInterface.onFilterItemSelected(filterKey)
            // Rebinding every row is what clears the old highlight, and the new selection is
            // already stored by the time the callback runs.
            notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: ListItemFilterBinding) : RecyclerView.ViewHolder(binding.root)

    interface IFilterSelectionInterface {
        fun onFilterItemSelected(filter: String)
    }
}
