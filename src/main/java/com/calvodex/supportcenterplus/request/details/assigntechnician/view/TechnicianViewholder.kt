/*
 * Binds one technician row in a RecyclerView list. It shows the name, draws a round letter avatar
 * and sends taps on the row to the callback. The row whose id equals previousTechnicianId gets a
 * visible check icon and secondary-color text. bindTo has to run on every rebind, because the
 * holder keeps only the view binding.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemTechnicianBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse

class TechnicianViewholder(private val listItemTechnicianBinding: ListItemTechnicianBinding) :
    RecyclerView.ViewHolder(listItemTechnicianBinding.root) {

    fun bindTo(
        technician: TechnicianListResponse.Technician,
        ionTechnicianClicked: IonTechnicianClicked,
        previousTechnicianId: String
    ) {
        listItemTechnicianBinding.apply {
            tvName.text = technician.name
            // The ids are compared as strings. Both branches set visibility and text color, so a
            // reused row never keeps the selected look of the technician it showed before.
            if (previousTechnicianId == technician.id) {
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.colorSecondary
                    )
                )
            } else {
                ivSelected.visibility = View.GONE
                tvName.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor)
                )
            }
            // The tint is applied even when the icon is hidden, so the icon already has the right
            // color whenever a later bind shows it.
            val checkedDrawableWrappedDrawable =
                DrawableCompat.wrap(ivSelected.drawable)
            DrawableCompat.setTint(
                checkedDrawableWrappedDrawable,
                ContextCompat.getColor(itemView.context, R.color.colorSecondary)
            )

            // The name must not be empty, because first() throws on an empty string.
            val drawable = TextDrawable.builder().buildRound(
                technician.name.first().toString(),
                ColorGenerator.getMaterialColors().getColor(technician.name.first().toString())
            )
            // SRC_IN keeps the avatar's shape, taken from its alpha, and paints that shape in
            // buttonColor.
            drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    itemView.context!!, R.color.buttonColor
                ),
                PorterDuff.Mode.SRC_IN
            )
            ivUserProfile.setImageDrawable(drawable)

            // Each bind replaces the listener, so a tap always reports the technician bound to the
            // row at that moment.
            layoutTechnician.setOnClickListener {
                ionTechnicianClicked.onTechnicianItemClicked(technician)
            }
        }

    }
}
