/*
 * Shows a single-choice pick list for a task field, one row per value, with a check mark on the
 * current choice. The item key given at construction fixes one view type for every row;
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder turns each raw list value
 * into the model that holder expects. Every holder inflates the same selection row layout. Each
 * holder shows the check mark by matching against the selected value and reports a tap through the
 * matching ITaskPickListInterface callback. DIFF_CALLBACK lets submitted lists of mixed model
 * types be compared.
 */
package com.calvodex.supportcenterplus.task.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemSelectionBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskAddAllowedValues
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.utils.SCPObject
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * The item key picks the row type for the whole list, so one adapter instance can only show one
 * kind of value. The selectedItem must have the type the chosen holder expects. For priority,
 * task_type and status a wrong type fails at the cast in onBindViewHolder. For group and owner any
 * object whose JSON has a matching id works. For account and email-before a wrong type is treated
 * as no selection.
 */
class AddTaskPickListAdapter(
    private val iTaskPickListInterface: ITaskPickListInterface,
    val item: String,
    private val selectedItem: Any?,
    diffCallBack: DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallBack) {

    companion object {
        /**
         * Shared item callback for ListAdapter, written against Any because the list may hold
         * priorities, statuses, groups, owners, account strings or Long durations.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            // Every branch, including the final fallback, compares with ==, so identity here is
            // plain equals() whatever the type. Two values of different classes are never the same
            // item.
            override fun areItemsTheSame(
                oldItem: Any,
                newItem: Any
            ): Boolean {
                return if (oldItem is TaskDetailsResponse.Task.Priority && newItem is TaskDetailsResponse.Task.Priority)
                    oldItem == newItem
                else if (oldItem is TaskDetailsResponse.Task.TaskType && newItem is TaskDetailsResponse.Task.TaskType)
                    oldItem == newItem
                else if (oldItem is TaskDetailsResponse.Task.Status && newItem is TaskDetailsResponse.Task.Status)
                    oldItem == newItem
                else if (oldItem is TaskDetailsResponse.Task.Owner && newItem is TaskDetailsResponse.Task.Owner)
                    oldItem == newItem
                else if (oldItem is RequestListResponse.Request.Group && newItem is RequestListResponse.Request.Group)
                    oldItem == newItem
                else if (oldItem is RequestListResponse.Request.Technician && newItem is RequestListResponse.Request.Technician)
                    oldItem == newItem
                else if (oldItem is String && newItem is String) oldItem == newItem
                else if (oldItem is Long && newItem is Long) oldItem == newItem
                else oldItem == newItem
            }

            // Known models count as unchanged when their ids match, even if names differ. For
            // example, two Status objects with id "2" but different names need no rebind. Any
            // other type falls through to Objects.deepEquals, which also compares array contents
            // element by element.
            override fun areContentsTheSame(
                oldItem: Any,
                newItem: Any
            ): Boolean {

                return if (oldItem is TaskDetailsResponse.Task.Priority && newItem is TaskDetailsResponse.Task.Priority)
                    oldItem.id == newItem.id
                else if (oldItem is TaskDetailsResponse.Task.TaskType && newItem is TaskDetailsResponse.Task.TaskType)
                    oldItem.id == newItem.id
                else if (oldItem is TaskDetailsResponse.Task.Status && newItem is TaskDetailsResponse.Task.Status)
                    oldItem.id == newItem.id
                else if (oldItem is TaskDetailsResponse.Task.Owner && newItem is TaskDetailsResponse.Task.Owner)
                    oldItem.id == newItem.id
                else if (oldItem is RequestListResponse.Request.Group && newItem is RequestListResponse.Request.Group)
                    oldItem.id == newItem.id
                else if (oldItem is RequestListResponse.Request.Technician && newItem is RequestListResponse.Request.Technician)
                    oldItem.id == newItem.id
                else if (oldItem is RequestListResponse.Request.Account && newItem is RequestListResponse.Request.Account)
                    // Account rows are compared by name only.
                    oldItem.name == newItem.name
                else Objects.deepEquals(oldItem, newItem)
            }

        }
    }

    /**
     * The view type comes from getItemViewType, so every row of one list gets the same holder
     * class. All holders inflate the same row layout. The inflated view is not attached to the
     * parent, because the RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        when (viewType) {
            0 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return PriorityViewHolder(binding)
            }
            1 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return TaskTypeViewHolder(binding)
            }
            2 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return StatusViewHolder(binding)
            }
            3 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return GroupViewholder(binding)
            }
            4 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return OwnerViewHolder(binding)
            }
            5 -> {
                val binding =
                    ListItemSelectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                return AccountViewHolder(binding)
            }
        }

        // Any type outside 0 to 5 lands here, which covers key 6 from getItemViewType, used for
        // every unrecognised item key, so those lists are bound as email-before durations.
        val binding =
            ListItemSelectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return EmailBeforeViewholder(binding)
    }

    /**
     * The position is ignored. The key "status" gives type 2 for every row, and an unknown key
     * such as "reminder" gives 6.
     */
    override fun getItemViewType(position: Int): Int {
        return when (item) {
            "priority" -> 0
            "task_type" -> 1
            "status" -> 2
            "group" -> 3
            "owner" -> 4
            "account" -> 5
            else -> 6
        }
    }

    /**
     * Exactly one of the holder checks below matches for a given holder. Each branch works out the
     * selected id or value from selectedItem and passes it, along with the row model, to that
     * holder's bindTo.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This local item shadows the constructor's item key, so every use of item below means the
        // row value, not the key.
        val item = getItem(position)
        item?.let {

            // A row value may arrive either as an SCPObject or as an allowed-values Priority. Both
            // are reduced to an id and name, then wrapped in a task Priority for the holder.
            if (holder is PriorityViewHolder) {
                // If there is no selection, or the selection's id is null, the id is "", which the
                // holder never marks as selected.
                val currentId: String =
                    if (selectedItem != null) (selectedItem as TaskDetailsResponse.Task.Priority).id
                        ?: ""
                    else ""
                // The !! throws if an SCPObject has a null id. A value that is neither type fails
                // at the cast.
                val priority = if (it is SCPObject)
                    TaskAddAllowedValues.AllowedValues.Priority(
                        it.id!!,
                        it.name
                    )
                else it as TaskAddAllowedValues.AllowedValues.Priority
                // The model passed on has an empty first constructor argument and carries only the
                // id and name from the row value, so the callback receives these two fields.
                holder.bindTo(
                    TaskDetailsResponse.Task.Priority(
                        "",
                        priority.id,
                        priority.name
                    ), currentId, iTaskPickListInterface
                )
            }
            // Same conversion as for priority, using the TaskType models and the task-type
            // callback.
            if (holder is TaskTypeViewHolder) {
                val currentId: String =
                    if (selectedItem != null) (selectedItem as TaskDetailsResponse.Task.TaskType).id
                        ?: ""
                    else ""
                val taskType = if (it is SCPObject)
                    TaskAddAllowedValues.AllowedValues.TaskType(
                        it.id!!,
                        it.name
                    )
                else it as TaskAddAllowedValues.AllowedValues.TaskType
                holder.bindTo(
                    TaskDetailsResponse.Task.TaskType(
                        "",
                        taskType.id,
                        taskType.name
                    ), currentId, iTaskPickListInterface
                )
            }
            // Values that are not SCPObjects must already be task Status objects. They are still
            // copied into a new Status with an empty first argument, so the callback never
            // receives the original object.
            if (holder is StatusViewHolder) {
                val currentId: String =
                    if (selectedItem != null) (selectedItem as TaskDetailsResponse.Task.Status).id
                        ?: ""
                    else ""
                val status = if (it is SCPObject)
                    TaskDetailsResponse.Task.Status(
                        "",
                        it.id!!,
                        it.name
                    )
                else it as TaskDetailsResponse.Task.Status

                holder.bindTo(
                   TaskDetailsResponse.Task.Status(
                       "",
                       status.id,
                       status.name
                   ), currentId, iTaskPickListInterface
                )
            }
            // Gson maps the value's fields onto Group by name, so any object shape with id and
            // name fields converts. Fields absent from the source come back null. New Gson
            // instances are built for every bind.
            if (holder is GroupViewholder) {
                // Items and the selection are converted to a Group through a JSON round trip
                val type =
                    object : TypeToken<RequestListResponse.Request.Group>() {}.type
                val Object =
                    Gson().fromJson(Gson().toJson(it), type) as RequestListResponse.Request.Group
                // The selection goes through the same round trip, so its id is found whatever its
                // runtime type. A missing selection or a null id gives "".
                val selectedGroup =
                    if (selectedItem != null) {
                        val selcted = Gson().toJson(selectedItem)
                        Gson().fromJson(selcted, type) as RequestListResponse.Request.Group
                    } else {
                        null
                    }
                holder.bindTo(
                    Object,
                    selectedGroup?.id ?: "", iTaskPickListInterface
                )
            }
            // Same JSON round trip as for groups, producing a task Owner for both the row value
            // and the selection.
            if (holder is OwnerViewHolder) {
                val type =
                    object : TypeToken<TaskDetailsResponse.Task.Owner>() {}.type
                val Object =
                    Gson().fromJson(Gson().toJson(it), type) as TaskDetailsResponse.Task.Owner
                val selectedOwner =
                    if (selectedItem != null) {
                        val selcted = Gson().toJson(selectedItem)
                        Gson().fromJson(selcted, type) as TaskDetailsResponse.Task.Owner
                    } else {
                        null
                    }
                holder.bindTo(
                    Object,
                    selectedOwner?.id ?: "", iTaskPickListInterface
                )
            }
            // The row value must be a Long. When selectedItem is null or not a Long, the current
            // value is 0L, so the row whose value is 0 gets the check mark.
            if (holder is EmailBeforeViewholder) {
                holder.bindTo(
                    item as Long,
                    if (selectedItem != null && selectedItem is Long) selectedItem else 0L,
                    iTaskPickListInterface
                )
            }
            // Rows are shown as the value's toString(). The selection counts only if it is a
            // String; otherwise "" is used, which matches no row.
            if (holder is AccountViewHolder) {
                holder.bindTo(
                    it.toString(),
                    if (selectedItem != null && selectedItem is String) selectedItem else "",
                    iTaskPickListInterface
                )
            }
        }
    }


    /**
     * Shows a "-" when the name is null. The check mark appears only for a non-empty id equal to
     * the selected one.
     */
    class PriorityViewHolder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            priority: TaskDetailsResponse.Task.Priority,
            currentId: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            binding.tvName.text = priority.name ?: "-"
            // Requiring a non-empty currentId keeps rows with an empty id from being marked when
            // nothing is selected.
            if (currentId != "" && currentId == priority.id) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            // The listener is set again on every bind, so a recycled view reports the priority it
            // now shows, not the one it was first bound to.
            itemView.setOnClickListener {
                iTaskPickListInterface.onPrioritySelected(priority)
            }

        }
    }

    /**
     * Same binding rules as the priority row, reporting through onTaskTypeSelected.
     */
    class TaskTypeViewHolder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            taskType: TaskDetailsResponse.Task.TaskType,
            currentId: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            binding.tvName.text = taskType.name ?: "-"
            if (currentId != "" && currentId == taskType.id) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onTaskTypeSelected(taskType)
            }

        }
    }

    /**
     * Same binding rules as the priority row, reporting through onStatusSelected.
     */
    class StatusViewHolder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            status: TaskDetailsResponse.Task.Status,
            currentId: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            binding.tvName.text = status.name ?: "-"
            if (currentId != "" && currentId == status.id) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onStatusSelected(status)
            }

        }
    }

    class GroupViewholder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            group: RequestListResponse.Request.Group,
            currentId: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            // Unlike the other model rows, the group name is shown as is, with no "-" fallback.
            binding.tvName.text = group.name
            if (currentId != "" && currentId == group.id) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onGroupSelected(group)
            }

        }
    }


    /**
     * The selection is matched by exact string equality with the shown account text. An empty
     * selection marks nothing.
     */
    class AccountViewHolder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            account: String,
            currentAccount: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            binding.tvName.text = account
            if (currentAccount != "" && currentAccount == account) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onAccountSelected(account)
            }

        }
    }

    /**
     * Same binding rules as the priority row, reporting through onOwnerSelected.
     */
    class OwnerViewHolder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            owner: TaskDetailsResponse.Task.Owner,
            currentId: String,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            binding.tvName.text = owner.name ?: "-"
            if (currentId != "" && currentId == owner.id) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onOwnerSelected(owner)
            }

        }
    }

    /**
     * Shows a duration given in milliseconds as a count in the largest fitting unit, and reports
     * the raw millisecond value when tapped.
     */
    class EmailBeforeViewholder(val binding: ListItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTo(
            emailBeforeValue: Long,
            currentValue: Long,
            iTaskPickListInterface: ITaskPickListInterface
        ) {
            // Each TimeUnit conversion truncates toward zero, and the branches are tried in order.
            // The number is prepended to the text, and getQuantityString picks only the plural
            // form for that count. For example, 90000 ms is 1 minute.
            val value = when {
                emailBeforeValue == 0L -> itemView.context.getString(R.string.scp_mobile_task_never)
                // Below one hour, for example 900000 ms is 15 minutes and is shown as "15" plus
                // the minutes plural for 15.
                TimeUnit.MINUTES.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ) < 60 -> TimeUnit.MINUTES.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ).toString() + " " +
                        itemView.context.resources.getQuantityString(
                            R.plurals.scp_mobile_task_details_minutes,
                            TimeUnit.MINUTES.convert(
                                emailBeforeValue,
                                TimeUnit.MILLISECONDS
                            ).toInt()
                        )
                // From 60 minutes up to 12 whole hours, for example 3600000 ms is 60 minutes,
                // which fails the check above, and is shown as 1 hour.
                TimeUnit.HOURS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ) <= 12 -> TimeUnit.HOURS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ).toString() + " " +
                        itemView.context.resources.getQuantityString(
                            R.plurals.scp_mobile_task_details_hours,
                            TimeUnit.HOURS.convert(
                                emailBeforeValue,
                                TimeUnit.MILLISECONDS
                            ).toInt()
                        )
                // Later values use whole days, for example 172800000 ms is 48 hours, which is over
                // 12, so it is shown as 2 days.
                TimeUnit.DAYS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ) < 7 -> TimeUnit.DAYS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ).toString() + " " +
                        itemView.context.resources.getQuantityString(
                            R.plurals.scp_mobile_task_details_days,
                            TimeUnit.DAYS.convert(
                                emailBeforeValue,
                                TimeUnit.MILLISECONDS
                            ).toInt()
                        )
                // Exactly 7 whole days (604800000 ms) is shown as 1 week. A value of 8 or more
                // whole days matches no branch and leaves the row text empty.
                TimeUnit.DAYS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ) == 7L -> (TimeUnit.DAYS.convert(
                    emailBeforeValue,
                    TimeUnit.MILLISECONDS
                ) / 7L).toString() + " " +
                        itemView.context.resources.getQuantityString(
                            R.plurals.scp_mobile_task_details_weeks, (TimeUnit.DAYS.convert(
                                emailBeforeValue,
                                TimeUnit.MILLISECONDS
                            ) / 7).toInt()
                        )
                else -> ""
            }
            binding.tvName.text = value

            // The check mark appears on exact millisecond equality. Unlike the id rows, zero is
            // compared too, so the 0 row is marked when no Long was selected.
            if (currentValue == emailBeforeValue) {
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.ivSelected.visibility = View.GONE
            }
            itemView.setOnClickListener {
                iTaskPickListInterface.onEmailBeforeSelected(emailBeforeValue)
            }

        }
    }

}
