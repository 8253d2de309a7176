/*
 * Lists worklog types from an id-to-name map as selectable rows. It marks the row whose id equals
 * the current id and reports taps through a callback. setCallback must run before any row binds,
 * because the callback is lateinit and reading it unset throws
 * UninitializedPropertyAccessException. setCurrentItem does not refresh rows, so it should come
 * before setWorklogTypeDataList, which calls notifyDataSetChanged.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding

class WorklogTypeAdapter : RecyclerView.Adapter<WorklogTypeAdapter.ViewHolder>() {

    class ViewHolder(
        private val listItemSectionBinding: ListItemSelectionBinding
    ) :
        RecyclerView.ViewHolder(listItemSectionBinding.root) {
        /**
         * A tap passes the row's (id, name) pair back, and the check icon shows only when the id
         * equals currentTypeId.
         */
        fun bindWorklogTypeData(
            currentWorklogType: Pair<String, String>,
            ionWorklogTypeClicked: IonWorklogTypeClicked,
            currentTypeId: String
        ) {
            listItemSectionBinding.tvName.text = currentWorklogType.second
            if (currentWorklogType.first == currentTypeId) {
                listItemSectionBinding.ivSelected.visibility = View.VISIBLE
            } else {
                listItemSectionBinding.ivSelected.visibility = View.GONE
            }

            itemView.setOnClickListener { ionWorklogTypeClicked.onWorklogTypeClicked(currentWorklogType) }
        }
    }

    /**
     * Keyed by type id, with the display name as value. Row order follows the HashMap's iteration
     * order, not the order entries were added.
     */
    private var worklogTypeList = HashMap<String, String>()
    private var currentItemId = ""
    private lateinit var ionWorklogTypeClicked: IonWorklogTypeClicked

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ListItemSelectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return worklogTypeList.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var currentWorklogType: Pair<String, String> = Pair("", "")
        // The entry list is rebuilt on every bind, so position n is the n-th entry in the map's
        // current iteration order.
        currentWorklogType = worklogTypeList.entries.toList()[position].toPair()
        holder.bindWorklogTypeData(currentWorklogType, ionWorklogTypeClicked, currentItemId)
    }

    fun setWorklogTypeDataList(data: HashMap<String, String>) {
        this.worklogTypeList = data
        notifyDataSetChanged()
    }

    fun setCurrentItem(currentWorklogTypeId: String) {
        this.currentItemId = currentWorklogTypeId
    }

    fun setCallback(ionWorklogTypeClicked: IonWorklogTypeClicked) {
        this.ionWorklogTypeClicked = ionWorklogTypeClicked
    }

    interface IonWorklogTypeClicked {
        fun onWorklogTypeClicked(worklogType: Pair<String, String>)
    }


}
