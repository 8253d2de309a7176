/*
 * DiffUtil callback for the footer's AsyncListDiffer: two states are the same item when their
 * status matches, and unchanged only when they are equal as whole objects.
 */
package com.calvodex.supportcenterplus.utils

import androidx.recyclerview.widget.DiffUtil
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState

val diffCallBack = object : DiffUtil.ItemCallback<PaginationNetworkState>() {
    override fun areContentsTheSame(
        oldItem: PaginationNetworkState,
        newItem: PaginationNetworkState
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: PaginationNetworkState,
        newItem: PaginationNetworkState
    ): Boolean {
        return oldItem.status == newItem.status
    }

}
