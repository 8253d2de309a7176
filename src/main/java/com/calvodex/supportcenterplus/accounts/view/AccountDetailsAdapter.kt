/*
 * Shows key/value rows in a RecyclerView: each Pair's first value fills the key text and its
 * second fills the value text of one inflated row. setData replaces the whole backing list and
 * redraws every row, so callers pass the full set of rows each time rather than a change.
 */
package com.calvodex.supportcenterplus.accounts.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ListItemAccountDetailsBinding

class AccountDetailsAdapter : RecyclerView.Adapter<AccountDetailsAdapter.ViewHolder>() {

    /**
     * Adapter-owned copy of the rows; setData fills it, and getItemCount and onBindViewHolder read
     * it by position.
     */
    private val accountDetailsList = ArrayList<Pair<String, String>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemAccountDetailsBinding = ListItemAccountDetailsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(listItemAccountDetailsBinding)
    }

    override fun getItemCount(): Int {
        return accountDetailsList.size
    }

    /**
     * Copies the given rows rather than keeping the caller's list, so later changes to that list
     * show only after another setData call; notifyDataSetChanged redraws all rows with no item
     * animations.
     */
    fun setData(accountDetailsList: ArrayList<Pair<String, String>>) {
        this.accountDetailsList.clear()
        this.accountDetailsList.addAll(accountDetailsList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(accountDetailsList[position].first, accountDetailsList[position].second)
    }

    class ViewHolder(private val listItemAccountDetailsBinding: ListItemAccountDetailsBinding) :
        RecyclerView.ViewHolder(listItemAccountDetailsBinding.root) {

        fun bindData(fieldKey: String, fieldValue: String) {

            listItemAccountDetailsBinding.tvFieldKey.text = fieldKey
            listItemAccountDetailsBinding.tvFieldValue.text = fieldValue
        }
    }
}
