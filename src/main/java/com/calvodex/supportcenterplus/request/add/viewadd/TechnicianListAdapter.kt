/*
 * Binds technician rows for TechnicianChooserFragment on top of the shared RecyclerViewAdapter
 * base, marking the fragment's current choice and reporting a tap back. It holds the fragment
 * itself and reads selectedItem and dataFetchCallback from it on every bind and click. A change
 * the fragment makes to either field therefore applies to the next bind or tap without rebuilding
 * the adapter.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.SCPObject

class TechnicianListAdapter(
    private val list: List<SCPObject>,
    private val fragment: TechnicianChooserFragment
) : RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, list) {

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = ViewHolder(view!!)

    /**
     * Inner so each holder can reach the adapter's fragment.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<SCPObject> {

        val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
        val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

        override fun onBind(item: SCPObject, position: Int) {
            textView.text = item.name
            // Uses ==, so SCPObject's equals decides which row is marked, not identity with the
            // stored object.
            if (fragment.selectedItem == item) {
                isSelectedView.visibility = View.VISIBLE
                textView.setTextColor(
                    ContextCompat.getColor(
                        this.itemView.context,
                        R.color.colorSecondary
                    )
                )
            } else {
                isSelectedView.visibility = View.GONE
                textView.setTextColor(
                    ContextCompat.getColor(
                        this.itemView.context,
                        R.color.highPriorityTextColor
                    )
                )
            }
            // The item is reported before the sheet is dismissed; if no callback was set, the tap
            // only closes the sheet.
            this.itemView.setOnClickListener {
                fragment.dataFetchCallback?.invoke(item)
                fragment.dismiss()
            }
        }
    }
}
