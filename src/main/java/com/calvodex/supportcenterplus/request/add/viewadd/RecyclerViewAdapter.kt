/*
 * Generic RecyclerView adapter that keeps its own copy of the items and can add one footer row
 * after them. getItemViewType marks the position just past the last item as the footer;
 * onCreateViewHolder inflates the footer binding for it, and asks the subclass's getViewHolder for
 * every other row. Subclasses bind items through the Binder interface and may override
 * setEmptyView, which add, addAll, remove, clear and setItems call after every change. Those
 * mutators send exact insert or remove ranges that include the footer row when it appears or
 * disappears.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemRequestFooterBinding

/**
 * Subclass view holders for item rows must implement Binder, because onBindViewHolder casts them
 * to it.
 */
abstract class RecyclerViewAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for the footer row; item rows use 0.
     */
    private val FOOTER_VIEW_POSITION = 1

    /**
     * Filled by copying, so the caller's list and this one are separate afterward.
     */
    private var items: ArrayList<T> = ArrayList()
    private var layoutResourceId: Int = 0

    /**
     * Only the three-argument constructor turns this on.
     */
    private var showFooterView = false

    private var isLoadMoreProgress =  false

    interface Binder<T> {
        fun onBind(item: T, position: Int)
    }

    /**
     * Leaves the layout id at 0, so any inflating done in getViewHolder depends on the subclass.
     */
    constructor(dataSet: List<T>) : this() {
        items = ArrayList<T>()
        items.addAll(dataSet)
        layoutResourceId = 0
    }

    constructor(layoutResourceId: Int, dataSet: List<T>) : this() {
        items = ArrayList<T>()
        this.layoutResourceId = layoutResourceId
        items.addAll(dataSet)
    }

    constructor(layoutResourceId: Int, dataSet: List<T>, showFooterView: Boolean) : this() {
        items = ArrayList<T>()
        this.layoutResourceId = layoutResourceId
        items.addAll(dataSet)
        this.showFooterView = showFooterView
    }

    /**
     * With 3 items, position 3 is the footer. The footer type is returned there even when
     * showFooterView is false, but getItemCount then never reaches that position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) FOOTER_VIEW_POSITION else 0
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FOOTER_VIEW_POSITION) {
            val footerView = ListItemRequestFooterBinding.inflate(inflater, parent, false)
            FooterViewHolder(footerView)
        } else {
            // Every item row uses the same layout, whatever its view type.
            getViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutResourceId(viewType), parent, false), viewType)
        }
    }
    private fun getLayoutResourceId(viewType: Int): Int {
        return layoutResourceId
    }

    fun setLoadMoreProgress(bool: Boolean) {
        isLoadMoreProgress = bool
    }

    private fun handleTapToLoadMore(holder: FooterViewHolder) {
        val context = holder.itemView.context
        holder.loadingText.text = context.getString(R.string.scp_mobile_request_add_loading_message)
        holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
        // itemCount counts the footer row, so with 4 items and a footer it is 5 and the text shows
        // 4.
        holder.listItemCountTextView.text = String.format(context.getString(R.string.scp_mobile_request_add_items_found), itemCount-1)
        holder.tapToLoadMore.setOnClickListener { handleLoadMore(holder) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            handleTapToLoadMore(holder)
        } else {
            val item = items.get(position)
            (holder as Binder<T>).onBind(item, position)
        }
    }

    /**
     * An empty list shows no footer. For example, 0 items give 0 rows, while 3 items with a footer
     * give 4 rows.
     */
    override fun getItemCount(): Int {
        var itemCount = items.size
        if (itemCount == 0) {
            setEmptyView()
        } else {
            // one extra row for the footer when it is shown
            itemCount += if (showFooterView) {
                1
            } else {
                0
            }
        }
        return itemCount

    }

    private fun handleLoadMore(holder: FooterViewHolder) {

    }

    protected abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    fun hasMoreRows(): Boolean {
        return false
    }

    /**
     * Replaces the contents and redraws everything instead of sending ranged notices.
     */
    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        setEmptyView()
    }


    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    fun getItems(): MutableList<T> {
        return items
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    open fun setEmptyView() {

    }

    /**
     * Null is rejected with IllegalArgumentException; nothing is added.
     */
    fun add(item: T?) {
        if (item == null) {
            throw IllegalArgumentException("Cannot add null item to the Recycler adapter")
        }
        items.add(item)
        // The first item also brings the footer in.
        notifyItemRangeInserted(items.size - 1, if (items.size == 1 && showFooterView) 2 else 1)
        setEmptyView()
    }

    /**
     * A null list throws; an empty list adds nothing and notifies a zero-length range.
     */
    fun addAll(items: List<T>?) {
        if (items == null) {
            throw IllegalArgumentException("Cannot add `null` items to the Recycler adapter")
        }
        this.items.addAll(items)
        // The insert starts where the old end was. For example, 3 existing plus 2 new items notify
        // range (3, 2). Into an empty list, the footer that appears after them is inserted too.
        notifyItemRangeInserted(this.items.size - items.size, items.size + if (this.items.size == items.size && items.isNotEmpty() && showFooterView) 1 else 0)
        setEmptyView()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
        setEmptyView()
    }

    /**
     * Removes only the first element equal to item; an absent item sends no notification and no
     * setEmptyView call.
     */
    fun remove(item: T) {
        val index = items.indexOf(item)
        if (index > -1) {
            items.removeAt(index)
            // Removing the last item hides the footer as well.
            notifyItemRangeRemoved(index, if (items.isEmpty() && showFooterView) 2 else 1)
            setEmptyView()
        }
    }

    /**
     * Checks only the items, not the footer row.
     */
    fun isEmpty() = items.isEmpty()

    /**
     * Keeps references to the footer's views so handleTapToLoadMore can set the loading text, the
     * load-more link and the item count.
     */
    class FooterViewHolder(private val listItemRequestFooterBinding: ListItemRequestFooterBinding) : RecyclerView.ViewHolder(listItemRequestFooterBinding.root){
        var loadMoreLayout : View = listItemRequestFooterBinding.footerLoadMore
        var loadMoreProgress : View = listItemRequestFooterBinding.footerLoadingRequests
        var listItemCountTextView : TextView = listItemRequestFooterBinding.footerRequestCount
        var tapToLoadMore : TextView = listItemRequestFooterBinding.tapToLoad
        var loadingText : TextView = listItemRequestFooterBinding.loadingText
    }
}
