/*
 * Shows worklogs in a RecyclerView, grouped by the calendar day of each worklog's end time.
 * getItemViewType compares each item's formatted end date with the item before it,
 * onCreateViewHolder inflates a section layout or a plain row for that type, and onBindViewHolder
 * hands the item to the matching holder's bindTo. Both holders draw a round initial avatar, end
 * time, duration and cost, and report delete, edit and row clicks to IOnWorklogListInteraction by
 * worklog id. The currency symbol is shared state read at bind time, so rows bound earlier keep
 * the old symbol.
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
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponseV3

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WorklogListV3Adapter(private val iOnWorklogListInteraction: IOnWorklogListInteraction) :
    ListAdapter<WorklogListResponseV3.Worklog, RecyclerView.ViewHolder>(DiffCallBack()) {

    companion object{
        /**
         * View-type codes; onCreateViewHolder treats any value other than HEADER_ITEM as a plain
         * row.
         */
        const val HEADER_ITEM = 0
        const val LIST_ITEM = 1
    }
    var currentItemPosition:Int = 0
    var hasMoreRows:Boolean = false
    /**
     * Passed into every bindTo call; setting it through currencySymbol() does not rebind rows
     * already on screen.
     */
    private var currencySymbol:String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType){
            HEADER_ITEM-> {
                val listItemWorklogSectionBinding =
                    ListItemWorklogSectionBinding.inflate(inflater, parent, false)
                SectionViewHolder(listItemWorklogSectionBinding)
            }else->{
                val listItemWorklogBinding = ListItemWorklogBinding.inflate(inflater, parent, false)
                ViewHolder(listItemWorklogBinding)
            }
        }
    }
    fun currencySymbol(symbol:String){
        this.currencySymbol = symbol
    }

    /**
     * The holder's runtime type, fixed by getItemViewType, picks which bindTo runs; both get the
     * same item, listener and symbol.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when{
            holder is ViewHolder && position !=itemCount ->{
                holder.bindTo(getItem(position),iOnWorklogListInteraction,currencySymbol)
            }
            holder is SectionViewHolder && position !=itemCount ->{
                holder.bindTo(getItem(position),iOnWorklogListInteraction,currencySymbol)
            }else-> {
        }
        }
    }

    // A header item starts every group of worklogs sharing the same end date.
    override fun getItemViewType(position: Int): Int {
       // Only adjacent items are compared, so grouping relies on the list being ordered by end
       // date: two end times an hour apart on either side of local midnight give different strings
       // and the second becomes HEADER_ITEM, while two on the same local day give LIST_ITEM.
       return when{
          position == 0 ->{
              HEADER_ITEM
           }else->{
               val previousElement = Date((getItem(position - 1).endTime.value.toLong()))
               // SimpleDateFormat uses the device's default time zone, so the day boundary, and
               // with it where headers fall, follows the device setting.
               val firstDateText: String = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(previousElement)
               val currentElement = Date((getItem(position).endTime.value.toLong()))
               val secondDateText: String = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(currentElement)
               if(firstDateText != secondDateText){
                   HEADER_ITEM
               }else{
                   LIST_ITEM
               }
            }
        }
    }

    /**
     * Items are matched by id, and a row is rebound only when equals reports a change.
     */
    class DiffCallBack : DiffUtil.ItemCallback<WorklogListResponseV3.Worklog>() {
        override fun areItemsTheSame(
            oldItem: WorklogListResponseV3.Worklog,
            newItem: WorklogListResponseV3.Worklog
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: WorklogListResponseV3.Worklog,
            newItem: WorklogListResponseV3.Worklog
        ): Boolean {
            return oldItem == newItem
        }
    }

    class SectionViewHolder(private val listItemWorklogSectionBinding: ListItemWorklogSectionBinding) : RecyclerView.ViewHolder(listItemWorklogSectionBinding.root) {
        /**
         * The technician name must be non-empty, because first() throws NoSuchElementException on
         * an empty string.
         */
        fun bindTo(worklog: WorklogListResponseV3.Worklog,iOnWorklogListInteraction: IOnWorklogListInteraction,currencySymbol:String) {
            val color: Int =
                ColorGenerator.getMaterialColors().getColor(worklog.technician.name.first().toString())
            val textDrawableForProfilePicture: TextDrawable =
                TextDrawable.builder().buildRound(worklog.technician.name.first().toString().uppercase(), color)
            // SRC_IN paints every visible pixel of the avatar in buttonColor.
            textDrawableForProfilePicture.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context,R.color.buttonColor), PorterDuff.Mode.SRC_IN))

            with(listItemWorklogSectionBinding) {
                ivHeaderProfile.setImageDrawable(textDrawableForProfilePicture)
                tvHeaderCreator.text = worklog.technician.name
                val utcTimeStamp: Date = Date((worklog.endTime.value.toLong()))
                // Only the header shows the date; plain rows below it show only the time, so the
                // date is read from the nearest header.
                val dateText: String = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(utcTimeStamp)
                val timeText: String = SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(utcTimeStamp)
                // Hours and minutes are turned into strings to fill the two placeholders of the
                // format resource.
                val durationText = itemView.resources.getString(R.string.scp_mobile_time_entry_time_hrs_mins,worklog.timeSpentObject.hours.toString(),worklog.timeSpentObject.minutes.toString())
                // A null totalCharge becomes "0"; the string is parsed by BigDecimal, which throws
                // NumberFormatException on non-numeric text and keeps the scale, so "12.50" is
                // shown as "12.50".
                val impactDetails = itemView.resources.getString(R.string.scp_mobile_time_entry_total_cost_value,currencySymbol,BigDecimal(worklog.totalCharge?:"0").toString())

                tvHeaderCreatedTime.text = timeText
                tvHeaderCreatedDate.text = dateText
                tvHeaderDuration.text = durationText
                tvHeaderCost.text = impactDetails

                // Listeners are set again on every bind, so a recycled holder reports the id of
                // the worklog it now shows.
                ivWorklogHeaderDelete.setOnClickListener {
                    iOnWorklogListInteraction.onListItemDelete(worklog.id)
                }
                ivWorklogHeaderEdit.setOnClickListener {
                    iOnWorklogListInteraction.onListItemEdit(worklog.id)
                }
                root.setOnClickListener {
                    iOnWorklogListInteraction.onWorkLogItemClicked(worklog.id)
                }
            }

        }

    }

    /**
     * Same binding as SectionViewHolder without the date line, using the plain row layout.
     */
    class ViewHolder(private val listItemWorklogBinding: ListItemWorklogBinding) :
        RecyclerView.ViewHolder(listItemWorklogBinding.root) {
        fun bindTo(worklog: WorklogListResponseV3.Worklog,iOnWorklogListInteraction: IOnWorklogListInteraction,currencySymbol:String) {
            val color: Int =
                ColorGenerator.getMaterialColors().getColor(worklog.technician.name.first().toString())
            val textDrawableForProfilePicture: TextDrawable =
                TextDrawable.builder().buildRound(worklog.technician.name.first().toString().uppercase(), color)
            textDrawableForProfilePicture.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context,R.color.buttonColor), PorterDuff.Mode.SRC_IN))

            with(listItemWorklogBinding) {
                ivProfile.setImageDrawable(textDrawableForProfilePicture)
                tvCreator.text = worklog.technician.name
                val utcTimeStamp: Date = Date((worklog.endTime.value.toLong()))
                val timeText: String = SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(utcTimeStamp)
                val durationText = itemView.resources.getString(R.string.scp_mobile_time_entry_time_hrs_mins,worklog.timeSpentObject.hours.toString(),worklog.timeSpentObject.minutes.toString())
                // Unlike the header, the charge string is passed as is, without BigDecimal
                // parsing.
                val impactDetails = itemView.resources.getString(R.string.scp_mobile_time_entry_total_cost_value,currencySymbol,worklog.totalCharge?:"0")
                tvCreatedTime.text = timeText
                tvDuration.text = durationText
                tvCost.text = impactDetails

                ivWorklogDelete.setOnClickListener {
                    iOnWorklogListInteraction.onListItemDelete(worklog.id)
                }
                ivWorklogEdit.setOnClickListener {
                    iOnWorklogListInteraction.onListItemEdit(worklog.id)
                }
                root.setOnClickListener {
                    iOnWorklogListInteraction.onWorkLogItemClicked(worklog.id)
                }
            }

        }

    }
    /**
     * Implemented by the host that owns the adapter; each callback receives only the worklog id.
     */
    interface IOnWorklogListInteraction{
        fun onListItemDelete(id:String)
        fun onListItemEdit(id:String)
        fun onWorkLogItemClicked(id:String)
    }
}
