/*
 * Shows technicians in a RecyclerView, always followed by one extra footer row. The footer's kind
 * comes from hasMoreRows and currentItemPosition: a loading row while more rows remain, otherwise
 * an empty row when currentItemPosition is 0 or a blank row when it is not. Technician rows show
 * the name and a round initial avatar, and report taps through IonTechnicianItemClickedDismiss.
 * DiffCallBack lets submitList match rows by technician id. Both footer fields are read each time
 * a view type is requested, so a change to them appears only when rows are rebound.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ItemLoadMoreBinding
import com.calvodex.supportcenterplus.databinding.ListItemAddTechnicianBinding
import com.calvodex.supportcenterplus.databinding.ListItemBlankBinding
import com.calvodex.supportcenterplus.databinding.ListItemEmptyBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse

class TechnicianListAdapter(
    private val ionTechnicianItemClickedDismiss:IonTechnicianItemClickedDismiss,
    private val currentTechnicianId : String
) :
    ListAdapter<TechnicianListResponse.Technician, RecyclerView.ViewHolder>(DiffCallBack()) {

    companion object {
        const val TECHNICIAN = 0
        const val LOADING = 1
        const val EMPTY = 2
        const val BLANK = 3
    }

    /**
     * When true, the footer is the loading row; when false, currentItemPosition chooses between
     * the empty and blank footers.
     */
    var hasMoreRows = false
    /**
     * Only compared against 0 here: 0 gives the empty footer when no more rows remain, and any
     * other value gives the blank footer.
     */
    var currentItemPosition = 0

    /**
     * Binds one technician row; it keeps its binding so that bindTo can refill the same views when
     * RecyclerView reuses the holder for another technician.
     */
    class TechnicianViewHolder(private val listItemAddTechnicianBinding: ListItemAddTechnicianBinding) :
        RecyclerView.ViewHolder(listItemAddTechnicianBinding.root) {

            fun bindTo(technician: TechnicianListResponse.Technician, ionTechnicianItemClickedDismiss: IonTechnicianItemClickedDismiss, currentTechnicianId: String) {
                listItemAddTechnicianBinding.tvTechnicianName.text = technician.name
                // The call button is shown only on the current technician's row and hidden on
                // every other row.
                if (technician.id.equals(currentTechnicianId)) {
                    listItemAddTechnicianBinding.btnCall.visibility = View.VISIBLE
                } else {
                    listItemAddTechnicianBinding.btnCall.visibility = View.GONE
                }
                // The avatar color is picked by the name's first character, so names sharing an
                // initial get the same color; first() throws on an empty name, so every technician
                // needs a non-empty name.
                val generator = ColorGenerator.getMaterialColors()
                val drawable: TextDrawable = TextDrawable.builder().buildRound(
                    technician.name.first().uppercaseChar().toString(),
                    generator.getColor(technician.name.first().toString())
                )
                drawable.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.buttonColor), PorterDuff.Mode.SRC_IN))
                listItemAddTechnicianBinding.ivUserProfile.setImageDrawable(drawable)
                // A tap anywhere on the row passes this row's technician to the callback.
                itemView.setOnClickListener {
                    ionTechnicianItemClickedDismiss.onTechnicianItemClickedDismiss(technician)
                }
            }
        }

    class LoadMoreViewHolder(private val itemLoadMoreBinding: ItemLoadMoreBinding) :
        RecyclerView.ViewHolder(itemLoadMoreBinding.root)

    class EmptyViewHolder(private val listItemEmptyBinding: ListItemEmptyBinding) :
        RecyclerView.ViewHolder(listItemEmptyBinding.root)

    class BlankViewHolder(private val listItemBlankBinding: ListItemBlankBinding) :
        RecyclerView.ViewHolder(listItemBlankBinding.root)

    /**
     * Maps each type from getItemViewType to its layout; any unknown type falls back to the empty
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
     val inflater = LayoutInflater.from(parent.context)
        return when (viewType){
            TECHNICIAN -> {
                val listItemAddTechnicianBinding: ListItemAddTechnicianBinding =
                    ListItemAddTechnicianBinding.inflate(inflater, parent, false)
                TechnicianViewHolder(listItemAddTechnicianBinding)
            }
            LOADING -> {
                val itemLoadMoreBinding: ItemLoadMoreBinding = ItemLoadMoreBinding.inflate(inflater, parent, false)
                LoadMoreViewHolder(itemLoadMoreBinding)
            }
            BLANK -> {
                val listItemBlankBinding: ListItemBlankBinding = ListItemBlankBinding.inflate(inflater, parent, false)
                BlankViewHolder(listItemBlankBinding)
            }
            EMPTY -> {
                val listItemEmptyBinding: ListItemEmptyBinding = ListItemEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(listItemEmptyBinding)
            }
            else -> {
                val listItemEmptyBinding: ListItemEmptyBinding = ListItemEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(listItemEmptyBinding)
            }
        }
    }

    // One extra row at the end for the loading, empty or blank footer
    override fun getItemCount() = super.getItemCount() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only technician holders are bound, and never at the last position, which is the footer;
        // this keeps getItem within the submitted list, whose size is itemCount - 1.
        if (holder is TechnicianViewHolder && position != itemCount - 1) {
         if ((holder as TechnicianViewHolder).itemViewType == TECHNICIAN) {
            holder.bindTo(getItem(position), ionTechnicianItemClickedDismiss, currentTechnicianId)
        }
        }
    }

    /**
     * Only the last position can be a footer. With 5 technicians, itemCount is 6 and positions 0
     * to 4 are TECHNICIAN. Position 5 is LOADING if hasMoreRows is true; otherwise it is EMPTY
     * when currentItemPosition is 0 and BLANK when it is not.
     */
    override fun getItemViewType(position: Int) =
        if (!hasMoreRows && position +1 == itemCount && currentItemPosition == 0)
            EMPTY
        else if (hasMoreRows && position + 1 == itemCount)
            LOADING
        else if (!hasMoreRows && position + 1 == itemCount && currentItemPosition != 0)
            BLANK
        else
            TECHNICIAN

    /**
     * Rows are matched by id; a matched row is rebound only when the old and new technicians are
     * not equal by equals.
     */
    class DiffCallBack : DiffUtil.ItemCallback<TechnicianListResponse.Technician>() {
        override fun areItemsTheSame(
            oldItem: TechnicianListResponse.Technician,
            newItem: TechnicianListResponse.Technician
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: TechnicianListResponse.Technician,
            newItem: TechnicianListResponse.Technician
        ) = oldItem == newItem
    }

    /**
     * Receives the technician of the tapped row.
     */
    interface IonTechnicianItemClickedDismiss {
        fun onTechnicianItemClickedDismiss(worklogTechnician: TechnicianListResponse.Technician)
    }
}
