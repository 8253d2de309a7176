/*
 * String dropdown adapter that keeps its own list, which setData replaces and getCount, getItem
 * and getView read.
 */
package com.calvodex.supportcenterplus.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemDropdownBinding

class AutoCompleteCustomAdapter(context: Context) :
    ArrayAdapter<String>(context, R.layout.list_item_dropdown) {

    private val list = ArrayList<String>()

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): String {
        return list[position]
    }

    /**
     * Empties only the local list; the base adapter's storage is left as is.
     */
    override fun clear() {
        list.clear()
    }

    fun setData(list: List<String>) {
        this.clear()
        this.list.addAll(list)
        // Also copies the items into the base ArrayAdapter storage.
        addAll(this.list)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so every call inflates a new row.
        val binding = ListItemDropdownBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        binding.tvItem.text = list[position]
        return binding.root
    }
}
