/*
 * Shows a task's worklogs in a RecyclerView, grouped by day: getItemViewType compares each entry's
 * start date with the previous entry's and picks a section header row for the first entry of a day
 * and a plain row otherwise. onCreateViewHolder inflates the binding for that type, and
 * onBindViewHolder passes the item, the shared listener and the currency symbol to that holder's
 * bindTo. The currency symbol is adapter state read at bind time, so it must be set before rows
 * are bound; setting it later does not rebind rows already shown. Delete and edit taps on either
 * row type report the worklog's id to IOnWorklogListInteraction.
 */
package com.calvodex.supportcenterplus.task.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemWorklogBinding
import com.calvodex.supportcenterplus.databinding.ListItemWorklogSectionBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogResponse

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * ListAdapter holds the submitted list and uses DiffCallBack to work out which rows changed when a
 * new list arrives.
 */
class TaskWorklogListAdapter(private val iOnWorklogListInteraction: IOnWorklogListInteraction) :
    ListAdapter<TaskWorklogResponse.Worklog, RecyclerView.ViewHolder>(DiffCallBack()) {

    var hasMoreRows = false
    var currentItemPosition = 0
    /**
     * Read by onBindViewHolder and placed in front of the amount in every cost line.
     */
    private var currencySymbol: String = ""

    /**
     * viewType comes from getItemViewType; HEADER_ITEM gets the section layout and any other value
     * gets the plain layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_ITEM -> {
                val binding = ListItemWorklogSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SectionViewHolder(binding)
            }
            else -> {
                val binding = ListItemWorklogBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }
        }
    }

    fun currencySymbol(symbol: String) {
        currencySymbol = symbol
    }

    /**
     * Each holder type has its own bindTo, so the holder's class picks the binding logic rather
     * than the view type number.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder && position != itemCount) {
            val item = getItem(position)
            holder.bindTo(item, iOnWorklogListInteraction, currencySymbol)
        } else if (holder is SectionViewHolder && position != itemCount) {
            val item = getItem(position)
            holder.bindTo(item, iOnWorklogListInteraction, currencySymbol)
        }
    }

    // A header starts each new day; entries on the same day as the previous one are plain items.
    override fun getItemViewType(position: Int): Int {
        // Position 0 always opens a section, because it has no previous entry to compare with.
        return if (position == 0) {
            HEADER_ITEM
        } else {
            val prevPosition = getItem(position - 1)
            // Days are compared as formatted strings in the device's default time zone. Entries at
            // 09:00 and 17:00 on the same local day give the same string, so the second is
            // LIST_ITEM. An entry the next morning gives a new string and becomes HEADER_ITEM.
            val prevItemDate =
                SimpleDateFormat(
                    "MMM dd, yyyy",
                    Locale.ENGLISH
                ).format(Date(prevPosition.startTime.value.toLong()))
            val currentItemDate = SimpleDateFormat(
                "MMM dd, yyyy",
                Locale.ENGLISH
            ).format(Date(getItem(position).startTime.value.toLong()))
            // Only neighbouring entries are compared, so grouping depends on the list's order.
            // Entries from one day that are split by another day's entry each start their own
            // header.
            if (prevItemDate == currentItemDate) {
                return LIST_ITEM
            } else {
                HEADER_ITEM
            }
        }
    }

    class SectionViewHolder(
        private val listItemWorklogSectionBinding: ListItemWorklogSectionBinding
    ) :
        RecyclerView.ViewHolder(listItemWorklogSectionBinding.root) {

        fun bindTo(
            worklogItem: TaskWorklogResponse.Worklog,
            iOnWorklogListInteraction: IOnWorklogListInteraction,
            currencySymbol: String
        ) {
            // The avatar letter is the first character of the technician's name, so the name must
            // not be empty; first() throws on an empty string.
            val generator = ColorGenerator.getMaterialColors()
            val worklogImg =
                TextDrawable.builder()
                    .buildRound(
                        worklogItem.technician.name.first().toString().uppercase(Locale.ROOT),
                        generator.getColor(worklogItem.technician.name.first().toString())
                    ) as Drawable
            // SRC_IN replaces the colour of every drawn pixel with buttonColor. The avatar
            // therefore shows in that single colour whatever the generator returned.
            worklogImg.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.buttonColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
            listItemWorklogSectionBinding.ivHeaderProfile.setImageDrawable(worklogImg)
            listItemWorklogSectionBinding.tvHeaderCreator.text = worklogItem.technician.name
            // startTime.value is read as epoch milliseconds and must parse as a number, or toLong
            // throws.
            val startTime = worklogItem.startTime.value
            val startTimeInMillis = Date(startTime.toLong())
            val worklogDate =
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(startTimeInMillis)
            val worklogTime =
                SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(startTimeInMillis)
            // Splits the duration into whole hours and the leftover minutes. For 5,400,000 ms,
            // toHours gives 1 and toMinutes gives 90; 90 − 60 = 30, so the row shows 1 hour and 30
            // minutes. Seconds are dropped, not rounded.
            val hour = TimeUnit.MILLISECONDS.toHours(worklogItem.totalTimeSpent.toLong())
            val minutes =
                TimeUnit.MILLISECONDS.toMinutes(worklogItem.totalTimeSpent.toLong()) -
                        TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(worklogItem.totalTimeSpent.toLong())
                        )
            val totalTimeSpent = itemView.resources.getString(
                R.string.scp_mobile_time_entry_time_hrs_mins,
                hour.toString(),
                minutes.toString()
            )
            // A null charge shows as 0. A charge that is not numeric throws NumberFormatException
            // here. Unlike the plain row, the header routes the value through BigDecimal before
            // showing it.
            val totalCharge = BigDecimal(worklogItem.totalCharge ?: "0")
            listItemWorklogSectionBinding.tvHeaderCreatedTime.text = worklogTime
            listItemWorklogSectionBinding.tvHeaderCreatedDate.text = worklogDate
            listItemWorklogSectionBinding.tvHeaderDuration.text = totalTimeSpent
            listItemWorklogSectionBinding.tvHeaderCost.text =
                itemView.resources.getString(
                    R.string.scp_mobile_time_entry_total_cost_value,
                    currencySymbol,
                    totalCharge.toString()
                )
            // Listeners are set again on every bind, so a recycled holder reports the id of the
            // item it now shows, not an earlier one.
            listItemWorklogSectionBinding.ivWorklogHeaderDelete.setOnClickListener {
                iOnWorklogListInteraction.onListItemDelete(worklogItem.id)
            }
            listItemWorklogSectionBinding.ivWorklogHeaderEdit.setOnClickListener {
                iOnWorklogListInteraction.onListItemEdit(worklogItem.id)
            }
        }

    }

    /**
     * Plain row for later entries of the same day. It omits the date, which its section header
     * already shows.
     */
    class ViewHolder(
        private val listItemWorklogBinding: ListItemWorklogBinding
    ) :
        RecyclerView.ViewHolder(listItemWorklogBinding.root) {

        fun bindTo(
            worklogItem: TaskWorklogResponse.Worklog,
            iOnWorklogListInteraction: IOnWorklogListInteraction,
            currencySymbol: String
        ) {
            val generator = ColorGenerator.getMaterialColors()
            val worklogImg =
                TextDrawable.builder()
                    .buildRound(
                        worklogItem.technician.name.first().toString().uppercase(),
                        generator.getColor(worklogItem.technician.name.first().toString())
                    ) as Drawable
            worklogImg.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.buttonColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
            listItemWorklogBinding.ivProfile.setImageDrawable(worklogImg)
            listItemWorklogBinding.tvCreator.text = worklogItem.technician.name
            val startTime = worklogItem.startTime.value
            val startTimeInMillis = Date(startTime.toLong())
            val worklogTime =
                SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(startTimeInMillis)
            // Uses the same hour and minute split as the header row, and likewise drops seconds.
            val hour = TimeUnit.MILLISECONDS.toHours(worklogItem.totalTimeSpent.toLong())
            val minutes =
                TimeUnit.MILLISECONDS.toMinutes(worklogItem.totalTimeSpent.toLong()) -
                        TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(
                                worklogItem.totalTimeSpent.toLong()
                            )
                        )
            val totalTimeSpent = itemView.resources.getString(
                R.string.scp_mobile_time_entry_time_hrs_mins,
                hour.toString(),
                minutes.toString()
            )
            listItemWorklogBinding.tvCreatedTime.text = worklogTime
            listItemWorklogBinding.tvDuration.text = totalTimeSpent
            // The charge string goes into the text as received, with null shown as 0, so it is not
            // parsed or reformatted here.
            listItemWorklogBinding.tvCost.text =
                itemView.resources.getString(
                    R.string.scp_mobile_time_entry_total_cost_value,
                    currencySymbol,
                    worklogItem.totalCharge ?: "0"
                )
            listItemWorklogBinding.ivWorklogDelete.setOnClickListener {
                iOnWorklogListInteraction.onListItemDelete(worklogItem.id)
            }
            listItemWorklogBinding.ivWorklogEdit.setOnClickListener {
                iOnWorklogListInteraction.onListItemEdit(worklogItem.id)
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<TaskWorklogResponse.Worklog>() {

        /**
         * Worklogs with the same id are treated as the same row, so a changed entry is updated in
         * place instead of being removed and inserted.
         */
        override fun areItemsTheSame(
            oldItem: TaskWorklogResponse.Worklog,
            newItem: TaskWorklogResponse.Worklog
        ) = oldItem.id == newItem.id


        /**
         * Decides whether a matched row needs rebinding, using the Worklog type's own equals.
         */
        override fun areContentsTheSame(
            oldItem: TaskWorklogResponse.Worklog,
            newItem: TaskWorklogResponse.Worklog
        ) = oldItem == newItem
    }

    /**
     * Receives the id of the worklog whose delete or edit icon was tapped, from either row type.
     */
    interface IOnWorklogListInteraction {
        fun onListItemDelete(id: String)
        fun onListItemEdit(id: String)
    }

    companion object {
        /**
         * The only two values getItemViewType returns; onCreateViewHolder checks only for
         * HEADER_ITEM.
         */
        const val HEADER_ITEM = 0
        const val LIST_ITEM = 1
    }
}
