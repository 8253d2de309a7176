/*
 * Asks the subclass for the next page when a list laid out by a LinearLayoutManager is scrolled to
 * its last item. Each scroll event checks again, so isLoading must turn true before loadMoreItems
 * returns, or the same page is requested repeatedly.
 */
package com.calvodex.supportcenterplus.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(
    layoutManager: LinearLayoutManager)
    : RecyclerView.OnScrollListener() {
    internal var layoutManager: LinearLayoutManager = layoutManager
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading() && hasMoreRows()) {
            // For example, 10 visible items starting at position 40 of 50 gives 50 >= 50, so a
            // load is triggered; a first position of -1 means no item is visible.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems()
            }
        }
    }

    abstract fun hasMoreRows(): Boolean

    abstract fun isLoading(): Boolean

    protected abstract fun loadMoreItems()


}
