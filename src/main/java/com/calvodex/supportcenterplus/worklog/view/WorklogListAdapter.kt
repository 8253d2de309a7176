/*
 * Shows a day-grouped list of worklogs. Each row shows the technician, start time, duration and
 * cost, with delete and edit icons. getItemViewType compares each item's calendar day with the
 * item before it. A change of day gives a section row that also shows the date, and the same day
 * gives a plain row. onCreateViewHolder turns that type into SectionViewHolder or ViewHolder, and
 * onBindViewHolder fills either one with the current currency symbol and the shared interaction
 * callback. DiffCallBack lets submitted lists be diffed by worklog id.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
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
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponse
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WorklogListAdapter(private val iOnWorklogListInteraction: IOnWorklogListInteraction) :
    ListAdapter<WorklogListResponse.Operation.Detail, RecyclerView.ViewHolder>(DiffCallBack()) {

    var currentItemPosition = 0
    var hasMoreRows = false
    /**
     * Put in front of every row's cost. currencySymbol() sets it without notifying the list, so
     * rows already bound keep the old symbol until they are rebound.
     */
    private var currencySymbol = ""

    /**
     * Receives the worklogid of the row whose delete or edit icon was tapped. Both row kinds wire
     * the same two callbacks.
     */
    interface IOnWorklogListInteraction {
        fun onListItemDelete(id: String)
        fun onListItemEdit(id: String)
    }

    /**
     * Type codes returned by getItemViewType and read in onCreateViewHolder; any value other than
     * HEADER_ITEM gives a plain row.
     */
    companion object {
        const val HEADER_ITEM = 0
        const val LIST_ITEM = 1
    }

    /**
     * First row of a calendar day. It shows the day's date next to this worklog's own time,
     * duration and cost, not a total for the day.
     */
    class SectionViewHolder(private val listItemWorklogSectionBinding: ListItemWorklogSectionBinding) :
        RecyclerView.ViewHolder(listItemWorklogSectionBinding.root) {

        fun bindTo(
            worklog: WorklogListResponse.Operation.Detail,
            iOnWorklogListInteraction: IOnWorklogListInteraction,
            currencySymbol: String
        ) {
            // Round avatar built from the upper-cased first letter of the technician's name. The
            // colour is looked up from that same letter.
            val letterLogo: TextDrawable =
                TextDrawable.builder()
                    .buildRound(
                        worklog.technician.first().toString().uppercase(Locale.getDefault()),
                        ColorGenerator.getMaterialColors().getColor(worklog.technician.first().toString())
                    )
            // SRC_IN keeps the alpha of what the filter is applied to and replaces its colour with
            // buttonColor.
            letterLogo.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.buttonColor
                ),
                PorterDuff.Mode.SRC_IN
            )

            listItemWorklogSectionBinding.ivHeaderProfile.setImageDrawable(letterLogo)
            listItemWorklogSectionBinding.tvHeaderCreator.text = worklog.technician
            // starttime is read as epoch milliseconds and formatted in the device's default time
            // zone with English month and AM/PM text. The date pattern is the same one
            // getItemViewType uses to group, so the date shown matches the section's day.
            val worklogTime = worklog.starttime.toLong()
            val date = Date(worklogTime)
            val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            val dateStringReturned = dateFormat.format(date)
            val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            val timeStringReturned = timeFormat.format(date)
            val hours = worklog.workhours
            val minutes = worklog.workminutes
            // Hours and minutes go into the resource template as given, with no normalising, so 1
            // and 5 show as 1 and 5.
            val timeStringFormatted = itemView.resources.getString(
                R.string.scp_mobile_time_entry_time_hrs_mins, hours.toString(), minutes.toString()
            )
            // Parsed through BigDecimal, so a null cost shows as 0, while a non-numeric string
            // throws NumberFormatException during binding.
            val cost: BigDecimal = BigDecimal(worklog.cost ?: "0")

            listItemWorklogSectionBinding.tvHeaderCreatedTime.text = timeStringReturned
            listItemWorklogSectionBinding.tvHeaderCreatedDate.text = dateStringReturned
            listItemWorklogSectionBinding.tvHeaderDuration.text = timeStringFormatted
            listItemWorklogSectionBinding.tvHeaderCost.text = itemView.resources.getString(
                R.string.scp_mobile_time_entry_total_cost_value, currencySymbol, cost.toString()
            )

            // Listeners are set again on every bind, so a recycled holder reports the id of the
            // worklog it shows now.
            listItemWorklogSectionBinding.ivWorklogHeaderDelete.setOnClickListener {
                iOnWorklogListInteraction.onListItemDelete(worklog.worklogid)
            }

            listItemWorklogSectionBinding.ivWorklogHeaderEdit.setOnClickListener {
                iOnWorklogListInteraction.onListItemEdit(worklog.worklogid)
            }
        }
    }

    /**
     * Row for a further worklog on the same day as the row above it. It has the same avatar, time,
     * duration and cost, but no date.
     */
    class ViewHolder(private val listItemWorklogBinding: ListItemWorklogBinding) :
        RecyclerView.ViewHolder(listItemWorklogBinding.root) {

        fun bindTo(
            worklog: WorklogListResponse.Operation.Detail,
            iOnWorklogListInteraction: IOnWorklogListInteraction,
            currencySymbol: String
        ) {
            val letterLogo: TextDrawable =
                TextDrawable.builder()
                    .buildRound(
                        worklog.technician.first().toString().uppercase(Locale.getDefault()),
                        ColorGenerator.getMaterialColors().getColor(worklog.technician.first().toString())
                    )
            letterLogo.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.buttonColor
                ),
                PorterDuff.Mode.SRC_IN
            )

            listItemWorklogBinding.ivProfile.setImageDrawable(letterLogo)
            listItemWorklogBinding.tvCreator.text = worklog.technician
            val worklogTime = worklog.starttime.toLong()
            val date = Date(worklogTime)
            val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            val timeStringReturned = timeFormat.format(date)
            val hours = worklog.workhours
            val minutes = worklog.workminutes
            val timeStringFormatted = itemView.resources.getString(
                R.string.scp_mobile_time_entry_time_hrs_mins, hours.toString(), minutes.toString()
            )

            listItemWorklogBinding.tvCreatedTime.text = timeStringReturned
            listItemWorklogBinding.tvDuration.text = timeStringFormatted
            // Here the cost string is shown as it is, or 0 when null, with no BigDecimal parsing.
            listItemWorklogBinding.tvCost.text =
                itemView.resources.getString(
                    R.string.scp_mobile_time_entry_total_cost_value,
                    currencySymbol,
                    worklog.cost ?: "0"
                )

            listItemWorklogBinding.ivWorklogDelete.setOnClickListener {
                iOnWorklogListInteraction.onListItemDelete(worklog.worklogid)
            }

            listItemWorklogBinding.ivWorklogEdit.setOnClickListener {
                iOnWorklogListInteraction.onListItemEdit(worklog.worklogid)
            }
        }
    }

    /**
     * Each view type has its own holder class, so RecyclerView recycles section rows and plain
     * rows in separate pools.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER_ITEM) {
            val binding = ListItemWorklogSectionBinding.inflate(inflater, parent, false)
            SectionViewHolder(binding)
        } else {
            val binding = ListItemWorklogBinding.inflate(inflater, parent, false)
            ViewHolder(binding)
        }
    }

    fun currencySymbol(symbol: String) {
        currencySymbol = symbol
    }


    /**
     * Dispatches on the holder's class, not the view type. Both branches read the same item and
     * pass the same callback and symbol.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ViewHolder && position != itemCount -> {
                holder.bindTo(getItem(position), iOnWorklogListInteraction, currencySymbol)
            }
            holder is SectionViewHolder && position != itemCount -> {
                holder.bindTo(getItem(position), iOnWorklogListInteraction, currencySymbol)
            }
        }
    }

    /**
     * Starts a new section when an item's day differs from the previous item's. For example, 09:00
     * and 17:30 on one day give HEADER then LIST, and the next day's first entry is HEADER again.
     * Only neighbours are compared, so a day's worklogs share one header only when they sit next
     * to each other in the list.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = HEADER_ITEM
        // The first entry is always a header
        if (position != 0) {
            // Check if last and current timestamp are on the same day
            val lastWorklog = getItem(position - 1)
            // The formatted strings hold year, month and day in the default time zone, so equal
            // strings mean the same calendar day. A new SimpleDateFormat is created on every call.
            val lastWorklogDate = Date(lastWorklog.starttime.toLong())
            val lastWorklogMonth =
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(lastWorklogDate)
            val currentWorklog = getItem(position)
            val currentWorklogDate = Date(currentWorklog.starttime.toLong())
            val currentWorklogMonth =
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(currentWorklogDate)
            if (lastWorklogMonth == currentWorklogMonth) {
                viewType = LIST_ITEM
            }
        }
        return viewType
    }

    /**
     * Identity is worklogid, so a changed worklog with the same id is updated in place; contents
     * are compared with equals on the whole Detail.
     */
    class DiffCallBack : DiffUtil.ItemCallback<WorklogListResponse.Operation.Detail>() {
        override fun areItemsTheSame(
            oldItem: WorklogListResponse.Operation.Detail,
            newItem: WorklogListResponse.Operation.Detail
        ): Boolean = oldItem.worklogid == newItem.worklogid

        override fun areContentsTheSame(
            oldItem: WorklogListResponse.Operation.Detail,
            newItem: WorklogListResponse.Operation.Detail
        ): Boolean = oldItem == newItem
    }
}
