package com.calvodex.supportcenterplus.dashboard.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.dashboard.model.NotificationListResponse
import com.calvodex.supportcenterplus.databinding.ListItemNotificationsBinding

private val notificationDiffCallback = object : DiffUtil.ItemCallback<NotificationListResponse.Notification>() {
    override fun areItemsTheSame(
        oldItem: NotificationListResponse.Notification,
        newItem: NotificationListResponse.Notification
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: NotificationListResponse.Notification,
        newItem: NotificationListResponse.Notification
    ): Boolean = oldItem == newItem
}

/**
 * Shows notifications, with a different look for read and unread ones, and reports taps through
 * onNotificationClicked.
 */
class NotificationsListAdapter(
    private val onNotificationClicked: (notification: NotificationListResponse.Notification) -> Unit
) : ListAdapter<NotificationListResponse.Notification, NotificationsListAdapter.ViewHolder>(
    AsyncDifferConfig.Builder(notificationDiffCallback).build()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemNotificationsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: ListItemNotificationsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: NotificationListResponse.Notification) {
            binding.apply {
                tvNotificationSubject.text = notification.description
                // A missing time leaves the text empty instead of failing.
                tvNotificationTime.text = notification.time?.displayValue
                // The dot shows only for unread items.
                ivReadOrUnread.isVisible = notification.isRead.not()

                // Both branches set the color because recycled holders keep the color of the last
                // item they showed.
                if (notification.isRead) tvNotificationSubject.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.mediumPriorityTextColor
                    )
                )
                else
                    tvNotificationSubject.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.highPriorityTextColor
                        )
                    )
            }
            // Attached on each bind so the click passes along the notification now bound, not one
            // from an earlier use of this holder.
            binding.root.setOnClickListener {
                onNotificationClicked.invoke(notification)
            }
        }
    }
}
