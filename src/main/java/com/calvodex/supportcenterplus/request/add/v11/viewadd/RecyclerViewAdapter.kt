/*
 * Generic RecyclerView adapter base that shows a list of items, optionally followed by one footer
 * row with an item count and a tap-to-load label. Subclasses create item holders through
 * getViewHolder, and each such holder must implement Binder, because onBindViewHolder casts to it
 * when binding an item. The footer sits at position items.size and exists only while the list is
 * non-empty and showFooterView is set. Each mutating method changes the list, then notifies
 * RecyclerView with matching positions, then calls the setEmptyView hook.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemRequestFooterBinding

/**
 * The constructors copy the given elements into the adapter's own list, so later changes to the
 * caller's list are not seen here.
 */
abstract class RecyclerViewAdapter<T> constructor() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var layoutResourceId = 0
    /**
     * getItems hands out this same list object, so changes made through it bypass the notify calls
     * below.
     */
    private var items: ArrayList<T> = ArrayList<T>()
    // view type used for the footer row
    private val FOOTER_VIEW_POSITION = 1
    /**
     * Set only by the three-argument constructor and never changed afterwards.
     */
    private var showFooterView = false
    private var isLoadMoreProgress = false


    constructor(dataSet: List<T>) : this() {
        items.addAll(dataSet)
        layoutResourceId = 0
    }

    constructor(layoutResourceId: Int, dataSet : List<T>) : this() {
        this.layoutResourceId = layoutResourceId
        items.addAll(dataSet)
    }

    constructor(layoutResourceId: Int, dataSet : List<T>, showFooterView: Boolean): this(){
        this.layoutResourceId = layoutResourceId
        items.addAll(dataSet)
        this.showFooterView = showFooterView
    }


    /**
     * Only the slot just past the last item is the footer; e.g. with 3 items, positions 0 to 2 are
     * type 0 and position 3 is the footer. Every item row shares view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) FOOTER_VIEW_POSITION else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder = if (viewType == FOOTER_VIEW_POSITION) {
            val binding: ListItemRequestFooterBinding =
                ListItemRequestFooterBinding.inflate(inflater, parent, false)
            FooterViewHolder(binding)
        } else {
            getViewHolder(
                LayoutInflater.from(parent.context).inflate(getLayoutResourceId(viewType), parent, false),
                viewType
            )
        }
        return holder
    }

    protected abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder
    /**
     * Ignores viewType and returns the constructor's layout id for every item row.
     */
    private fun getLayoutResourceId(viewType: Int): Int {
        return layoutResourceId
    }

     fun setLoadMoreProgress(bool: Boolean) {
        isLoadMoreProgress = bool
    }
     fun hasMoreRows(): Boolean {
        return false
    }

    @SuppressLint("StringFormatInvalid")
    private fun handleTapToLoadMore(holder: FooterViewHolder){
        val context: Context = holder.itemView.context
        holder.loadingText.text = context.getString(R.string.scp_mobile_request_add_loading_message)
        holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
        // The footer is bound only when it is counted, so itemCount includes it; e.g. 5 items plus
        // the footer give 6, and the text shows 5.
        holder.listItemCountTextView.text = String.format(context.getString(R.string.scp_mobile_request_add_items_found), itemCount-1)
        holder.tapToLoadMore.setOnClickListener { handleLoadMore(holder) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Tells the footer from item rows by holder class rather than by position.
        if (holder is FooterViewHolder){
            handleTapToLoadMore(holder)
        } else {
            // The cast to Binder<T> is unchecked, so a holder from getViewHolder that does not
            // implement Binder throws ClassCastException here.
            val item: T = items[position]
            (holder as Binder<T>).onBind(item, position)
        }
    }

    /**
     * An empty list yields 0 with no footer and runs the setEmptyView hook on every query; 4 items
     * with the footer enabled yield 5.
     */
    override fun getItemCount(): Int {
        var itemCount: Int = items.size;
        if (items.isEmpty()) {
            setEmptyView()
        } else {
            itemCount += if (showFooterView) 1 else 0
        }
        return itemCount
    }

    /**
     * Replaces the whole list and redraws every row rather than notifying individual positions.
     */
    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        setEmptyView()
    }

    fun getItems(): List<T> {
        return items
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    fun add(item: T) {
        // A null item throws IllegalArgumentException and leaves the list unchanged.
        if (null == item) {
            throw IllegalArgumentException("Cannot add null item to the Recycler adapter")
        }
        items.add(item)
        // Notifies the new item's position, and the footer's too when the first item makes it
        // appear; an existing footer row is not rebound, so its count text may stay stale.
        notifyItemRangeInserted(items.size - 1, if (items.size == 1 && showFooterView) 2 else 1)
        setEmptyView()
    }

    fun addAll(items: List<T>?) {
        if (null == items) {
            // A null list throws rather than being treated as empty.
            throw IllegalArgumentException("Cannot add `null` items to the Recycler adapter".toString())
        }
        this.items.addAll(items)
        // The new rows start at the old size; e.g. 3 existing plus 2 added notifies positions 3
        // and 4. Into an empty list, the footer that appears after them is inserted too.
        notifyItemRangeInserted(this.items.size - items.size, items.size + if (this.items.size == items.size && items.isNotEmpty() && showFooterView) 1 else 0)
        setEmptyView()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
        setEmptyView()
    }

    fun remove(item: T) {
        // indexOf compares with equals, so only the first matching element is removed; an absent
        // item changes nothing and sends no notification.
        val index: Int = items.indexOf(item)
        if (index > -1) {
            items.removeAt(index)
            // Removing the last item hides the footer as well.
            notifyItemRangeRemoved(index, if (items.isEmpty() && showFooterView) 2 else 1)
            setEmptyView()
        }
    }

    /**
     * No-op hook that subclasses may override; it runs after each change and whenever the count is
     * read while the list is empty.
     */
    open fun setEmptyView() {}

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    private fun handleLoadMore(holder: RecyclerViewAdapter.FooterViewHolder) {

    }

    /**
     * Caches the footer binding's views in fields so binding does not look them up again.
     */
    class FooterViewHolder(private val listItemRequestFooterBinding: ListItemRequestFooterBinding) :
        RecyclerView.ViewHolder(listItemRequestFooterBinding.root) {
        var loadMoreLayout: View
        var loadMoreProgress: View
        var listItemCountTextView: TextView
        var tapToLoadMore: TextView
        var loadingText: TextView

        init {
            loadMoreLayout = listItemRequestFooterBinding.footerLoadMore
            loadMoreProgress = listItemRequestFooterBinding.footerLoadingRequests
            listItemCountTextView = listItemRequestFooterBinding.footerRequestCount
            tapToLoadMore = listItemRequestFooterBinding.tapToLoad
            loadingText = listItemRequestFooterBinding.loadingText
        }
    }

    /**
     * Implemented by item holders; onBind receives the item and its adapter position.
     */
    interface Binder<T> {
        fun onBind(item: T, position: Int)
    }
}
