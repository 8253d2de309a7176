/*
 * Shows support groups as rows and highlights the one whose id equals defaultGroupId. The
 * highlighted row gets a visible check icon and secondary-colored text; every other row hides the
 * icon and uses a different text color. Tapping a row's layout sends that group to the
 * IonGroupListInteraction callback. The default id is fixed at construction, so highlighting a
 * different group needs a new adapter.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemGroupBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import java.util.Objects

/**
 * defaultGroupId is a read-only constructor value that every row compares against on each bind.
 */
class GroupListAdapter(
    private val ionGroupListInteraction: IonGroupListInteraction, private val defaultGroupId: String
) : ListAdapter<RequestListResponse.Request.Group, RecyclerView.ViewHolder>(DiffCallBack()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewholder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewholder) {
            val model = getItem(position)
            holder.bindTo(model, ionGroupListInteraction, defaultGroupId)

        }
    }

    class GroupViewholder(private val listItemGroupBinding: ListItemGroupBinding) :
        RecyclerView.ViewHolder(listItemGroupBinding.root) {

        fun bindTo(group: RequestListResponse.Request.Group, ionGroupListInteraction: IonGroupListInteraction, defaultGroup: String) {
            listItemGroupBinding.tvGroup.text = group.name

            // Both branches set visibility and text color. A recycled holder keeps the previous
            // row's state, so setting only one branch would leave stale highlighting behind.
            if (group.id == defaultGroup) {
                listItemGroupBinding.ivIsSelected.visibility = View.VISIBLE
                listItemGroupBinding.tvGroup.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.colorSecondary
                    )
                )
            } else {
                listItemGroupBinding.ivIsSelected.visibility = View.GONE
                listItemGroupBinding.tvGroup.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.highPriorityTextColor
                    )
                )
            }
            // The tint is applied on every bind, whatever the visibility, so the icon already has
            // the secondary color whenever it is shown.
            DrawableCompat.setTint(
                DrawableCompat.wrap(listItemGroupBinding.ivIsSelected.drawable),
                ContextCompat.getColor(itemView.context, R.color.colorSecondary)
            )

            // The listener is replaced on each bind, so it always reports the group currently
            // shown in this holder rather than an earlier one.
            listItemGroupBinding.layoutGroup.setOnClickListener {
                ionGroupListInteraction.onGroupItemSelected(group)
            }
        }
    }


    class DiffCallBack : DiffUtil.ItemCallback<RequestListResponse.Request.Group>() {
        override fun areItemsTheSame(
            oldItem: RequestListResponse.Request.Group, newItem: RequestListResponse.Request.Group
        ): Boolean {
            // Identity here is full equality, so a group whose name changes is treated as a
            // removed item plus a new one. Because of that, areContentsTheSame is only reached for
            // pairs that are already equal.
            return Objects.deepEquals(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: RequestListResponse.Request.Group, newItem: RequestListResponse.Request.Group
        ): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Implemented by the host screen to receive the group the user tapped.
     */
    interface IonGroupListInteraction {
        fun onGroupItemSelected(group: RequestListResponse.Request.Group)
    }
}
