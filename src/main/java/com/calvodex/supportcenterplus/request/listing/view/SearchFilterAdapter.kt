/*
 * Supplies RecyclerView rows for an array of filter names, showing a check icon on the row whose
 * name matches the current filter regardless of case. A tap on any row reports its name through
 * the nested callback interface. It also says whether the name is in
 * Constants.solutionStatusArray, so the host can tell status picks from ordinary filter picks.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding
import com.calvodex.supportcenterplus.utils.Constants

class SearchFilterAdapter(
    private val ionSearchFilterClicked: IonSearchFilterClickedPosition,
    private val filterArrayList: Array<String>, private val currentFilterName: String
) : RecyclerView.Adapter<SearchFilterAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemSelectionBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(filterArrayList[position], currentFilterName, ionSearchFilterClicked)
    }

    override fun getItemCount(): Int {
        return filterArrayList.size
    }

    class ViewHolder(private val listItemSelectionBinding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(listItemSelectionBinding.root) {

        fun bindData(
            filterName: String, currentFilterName: String,
            ionSearchFilterClicked: IonSearchFilterClickedPosition
        ) {
            listItemSelectionBinding.tvName.text = filterName
            // The match ignores case, so with a current filter of "Open" a row labelled "open"
            // shows the check icon.
            if (filterName.equals(currentFilterName, true)) {
                listItemSelectionBinding.ivSelected.visibility = View.VISIBLE
            } else {
                listItemSelectionBinding.ivSelected.visibility = View.GONE
            }
            // The listener is set again on every bind, so a recycled row always reports the name
            // it currently shows.
            itemView.setOnClickListener {
                // Names in the status array are reported with isStatus true; all others use the
                // interface default of false.
                if (Constants.solutionStatusArray.contains(filterName)) {
                    ionSearchFilterClicked.onSearchFilterClicked(filterName, true)
                } else {
                    ionSearchFilterClicked.onSearchFilterClicked(filterName)
                }
            }
        }
    }

    interface IonSearchFilterClickedPosition {
        /**
         * isStatus defaults to false, so callers that only pass a name report an ordinary filter.
         */
        fun onSearchFilterClicked(filterName: String, isStatus: Boolean = false)
    }

}
