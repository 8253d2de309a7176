/*
 * Adapter for a footer list below paged content that shows a spinner while more items load, an
 * error row with image, message and an optional retry button, or an empty view. Callers push
 * pagination states through submitList or submitListNew. haveToShowTheStatusObtained then decides
 * whether the list is kept or replaced by an empty one, and AsyncListDiffer applies the change.
 * setFooterProperty can change the flags later: needRetryOption and needEmptyView take effect at
 * the next bind, while retryAction is read when the button is clicked.
 */
package com.calvodex.supportcenterplus.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.databinding.ListItemFooterViewBinding
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus

class RecyclerViewFooterAdapter(private var needEmptyView : Boolean, private var needRetryOption : Boolean, private var retryAction : (() -> Unit)?) :
    RecyclerView.Adapter<RecyclerViewFooterAdapter.FooterViewHolder>() {

    private val mDiffer = AsyncListDiffer(this, diffCallBack)

    /**
     * With needEmptyView set, every list is shown. Otherwise an empty list is hidden, and so is
     * one whose first state is SUCCESS, EMPTY or LOGOUT. Only index 0 is checked, so
     * [FAILED_LOADMORE] shows an error row while [SUCCESS] shows nothing.
     */
    private fun haveToShowTheStatusObtained(
        newList: List<PaginationNetworkState>
    ): Boolean {
        return if (needEmptyView){
            true
        } else if (newList.isEmpty()){
            return false
        }
        else {
            when (newList[0].status) {
                PaginationStatus.SUCCESS -> false
                PaginationStatus.EMPTY -> false
                PaginationStatus.LOGOUT -> false
                else -> true
            }
        }
    }

    fun submitList(newItems: List<PaginationNetworkState>?) {
        // A null list, or one that must not be shown, becomes an empty list, so getItemCount drops
        // to 0 and the footer disappears.
        if (newItems != null && haveToShowTheStatusObtained(newItems)) {
            mDiffer.submitList(newItems)
        } else {
            mDiffer.submitList(emptyList())
        }
    }

    fun setFooterProperty(needEmptyView: Boolean, needRetryOption: Boolean, retryAction: (() -> Unit)?) {
        this.needEmptyView = needEmptyView
        this.needRetryOption = needRetryOption
        this.retryAction = retryAction
    }

    // The new-request pick lists report their load-more state as NetWorkResponseResource.
    fun submitListNew(newItems: List<NetWorkResponseResource>) {
        // Maps each resource to a pagination state. For example, ERROR_LOAD_MORE with exception
        // message "timeout" becomes loadMoreError("timeout"), and every state other than the two
        // load-more ones becomes LOADED. The result still passes through the submitList filter.
        submitList(newItems.map {
            when (it.state) {
                NetworkStatus.LOADING_MORE -> PaginationNetworkState.LOADMORE
                NetworkStatus.ERROR_LOAD_MORE -> PaginationNetworkState.loadMoreError(it.exception?.message)
                else -> PaginationNetworkState.LOADED
            }
        })
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val binding: ListItemFooterViewBinding = ListItemFooterViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FooterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        val item = mDiffer.currentList[position]
        holder.bind(item)
    }

    /**
     * Ignores the argument and always enables stable ids, which getItemId supplies as the item's
     * position.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class FooterViewHolder(
        private val listItemFooterViewBinding: ListItemFooterViewBinding,
    ) : RecyclerView.ViewHolder(listItemFooterViewBinding.root) {
        fun bind(paginationNetworkState : PaginationNetworkState) {
            // Holders are recycled, so every view is hidden and the old retry listener cleared
            // first; the branch below then shows only what this state needs.
            prepareLayout()
            when (paginationNetworkState.status) {
                PaginationStatus.FAILED_LOADMORE -> {
                    listItemFooterViewBinding.ivStatus.isVisible = true
                    listItemFooterViewBinding.tvStatusMessage.isVisible = true
                    listItemFooterViewBinding.ivStatus.setImageResource(paginationNetworkState.imageRes)
                    listItemFooterViewBinding.tvStatusMessage.text = paginationNetworkState.message
                    // The retry button appears only for FAILED_LOADMORE, and only when
                    // needRetryOption was true at bind time.
                    listItemFooterViewBinding.retryButton.isVisible = needRetryOption
                    if (needRetryOption) {
                        listItemFooterViewBinding.retryButton.setOnClickListener {
                            retryAction?.invoke()
                        }
                    }
                }
                PaginationStatus.LOADMORE -> {
                    listItemFooterViewBinding.loadMoreProgress.isVisible = true
                }
                else -> {
                    listItemFooterViewBinding.emptyView.isVisible = needEmptyView
                }
            }
        }

        private fun prepareLayout(){
            listItemFooterViewBinding.emptyView.isVisible = false
            listItemFooterViewBinding.ivStatus.isVisible = false
            listItemFooterViewBinding.tvStatusMessage.isVisible = false
            listItemFooterViewBinding.loadMoreProgress.isVisible = false
            listItemFooterViewBinding.retryButton.isVisible = false
            listItemFooterViewBinding.retryButton.setOnClickListener(null)
        }
    }

}
