/*
 * Shows tasks as rows in a RecyclerView, using ListAdapter with DiffCallBack so that submitted
 * lists are diffed instead of fully redrawn. onBindViewHolder fills every field of a row from one
 * TaskListResponse.Task, putting in fallback strings when a nested field is null. It also derives
 * the status dot colour, the scheduled time range and a colour band for the completion percentage.
 * Tapping a row passes the task id and the optional request id to the IOnTaskListInteraction given
 * to the constructor.
 */
package com.calvodex.supportcenterplus.task.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.task.model.TaskListResponse
import com.calvodex.supportcenterplus.utils.Constants
import java.util.Date
import java.util.concurrent.TimeUnit

class TaskListAdapter (private val iOnTaskListInteraction: IOnTaskListInteraction) : ListAdapter<TaskListResponse.Task, TaskListAdapter.TaskListViewHolder>(DiffCallBack()) {

    var hasMoreRows : Boolean = false
    var currentItemPosition: Int = 0

    interface IOnTaskListInteraction {
        fun onTaskItemClicked(taskId: String,requestId:String?)
    }

    /**
     * Looks up each child view of list_item_task_list once per holder, so binds reuse the
     * references.
     */
    inner class TaskListViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val type: TextView = item.findViewById(R.id.tv_task_type)
        val status: TextView = item.findViewById(R.id.tv_task_status)
        val title: TextView = item.findViewById(R.id.tv_task_subject)
        val taskOwner: TextView = item.findViewById(R.id.tv_task_creator)
        val priority: TextView = item.findViewById(R.id.tv_task_priority)
        val percentage: TextView = item.findViewById(R.id.tv_progress_value)
        val percentageBar: ProgressBar = item.findViewById(R.id.task_percentage)
        val scheduledEndTime : TextView = item.findViewById((R.id.tv_time))
    }

    /**
     * Two versions of a task count as the same item when their ids match. Their rows are rebound
     * only when equals reports a difference.
     */
    class DiffCallBack : DiffUtil.ItemCallback<TaskListResponse.Task>() {
        override fun areItemsTheSame(
            oldItem: TaskListResponse.Task,
            newItem: TaskListResponse.Task
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: TaskListResponse.Task,
            newItem: TaskListResponse.Task
        ): Boolean {
            return oldItem == newItem

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskListViewHolder {
        return TaskListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_task_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TaskListViewHolder, position: Int) {

        val currentItem = getItem(position)

        holder.type.text = currentItem.taskType?.name ?: holder.itemView.context.getString(R.string.scp_mobile_task_no_task_type)

        holder.status.text = currentItem.status?.name ?: holder.itemView.context.getString(
            R.string.scp_mobile_request_no_status)

        // A new oval drawable is built on every bind and sized from R.integer.dot_size. It becomes
        // the coloured dot at the start of the status text.
        val drawable = GradientDrawable()

        val dotSize = holder.itemView.context.resources.getInteger(R.integer.dot_size)

        drawable.setSize(dotSize, dotSize)

        drawable.shape = GradientDrawable.OVAL

        val colorDrawable = drawable.mutate()

        // A plain let (not ?.let) lets a null colour reach isNullOrBlank. Null or blank falls back
        // to #CBCBCB. Any other value must be a string that Color.parseColor accepts.
        DrawableCompat.setTint(colorDrawable, Color.parseColor(currentItem.status?.color.let { colorValue ->
            if (colorValue.isNullOrBlank()) "#CBCBCB" else colorValue
        }))

        holder.status.setCompoundDrawablesRelativeWithIntrinsicBounds(colorDrawable, null, null, null)

        holder.title.text = currentItem.title

        holder.taskOwner.text = currentItem.owner?.name ?: holder.itemView.context.getString(R.string.scp_mobile_general_not_assigned)

        // The icon is cleared explicitly in the else branch because a recycled holder would
        // otherwise keep the previous task's overdue icon.
        if (currentItem.overdue) {
            holder.type.setCompoundDrawablesRelativeWithIntrinsicBounds(
                com.calvodex.supportcenterplus.R.drawable.ic_overdue,
                0,
                0,
                0
            )
        } else {
            holder.type.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        holder.priority.text = currentItem.priority?.name ?: holder.itemView.context.getString(R.string.scp_mobile_request_no_priority)

        // Each end of the range shows the N/A string unless its scheduled time is present.
        var startTime : String = holder.itemView.resources.getString(R.string.scp_mobile_task_na)

        var endTime : String = holder.itemView.resources.getString(R.string.scp_mobile_task_na)

        // Times are epoch milliseconds parsed from value. If the task starts at 09:00 and ends at
        // 17:00, toDays(8 h) = 0, so the row shows the start's date and time and only the end's
        // time. With a 36 h span, toDays = 1, so both ends show dates only. toDays truncates, so
        // 23 h 59 min still counts as under a day.
        when {
            currentItem.scheduledStartTime != null && currentItem.scheduledEndTime != null -> {

                val scheduledStartTime = Date(currentItem.scheduledStartTime!!.value.toLong())

                val scheduledEndTime = Date(currentItem.scheduledEndTime!!.value.toLong())

                val days = TimeUnit.MILLISECONDS.toDays((scheduledEndTime.time - scheduledStartTime.time))

                if(days<1) {
                    startTime = Constants.Constant.dateTimeFormat.format(scheduledStartTime)

                    endTime = Constants.Constant.timeFormat.format(scheduledEndTime)
                }
                else {
                    startTime = Constants.Constant.dateFormat.format(scheduledStartTime)

                    endTime = Constants.Constant.dateFormat.format(scheduledEndTime)
                }

            }
            else -> {
                // When only one end is known, that end is shown as a date and the other keeps the
                // N/A string.
                if (currentItem.scheduledStartTime != null) {

                    val scheduledStartTime = Date(currentItem.scheduledStartTime!!.value.toLong())

                    startTime = Constants.Constant.dateFormat.format(scheduledStartTime)

                }

                if (currentItem.scheduledEndTime != null) {
                    val scheduledEndTime = Date(currentItem.scheduledEndTime!!.value.toLong())

                    endTime =  Constants.Constant.dateFormat.format(scheduledEndTime)

                }

            }
        }

        holder.scheduledEndTime.text = "$startTime - $endTime"

        // toInt truncates toward zero, so 49.9 shows as 49 and falls in the 26..50 band.
        val percent = currentItem.percentageCompletion.toInt()

        holder.percentage.text = "${percent}%"

        
        holder.percentageBar.progress = percent
        
        // A percentage of 40 lands in 26..50, so both the bar and the text use #efb373. Values
        // outside 0..100 match no branch, and the tint is left as it was.
        when (percent) {
            in 0..25 -> {
                holder.percentageBar.progressTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#ef7876"
                    )
                )
                holder.percentage.setTextColor(Color.parseColor("#ef7876"))
            }
            in 26..50 -> {
                holder.percentageBar.progressTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#efb373"
                    )
                )
                holder.percentage.setTextColor(Color.parseColor("#efb373"))
            }
            in 51..100 -> {
                holder.percentageBar.progressTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#55cc98"
                    )
                )
                holder.percentage.setTextColor(Color.parseColor("#55cc98"))
            }
        }

        // The lambda captures the task bound at this moment. The request id is passed as null when
        // the task has no request.
        holder.itemView.setOnClickListener {
            iOnTaskListInteraction.onTaskItemClicked(currentItem.id,currentItem.request?.id)
        }

    }

}
