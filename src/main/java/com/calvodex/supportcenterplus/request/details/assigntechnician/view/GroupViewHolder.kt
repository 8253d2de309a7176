/*
 * Binds one request group row. It shows the group's name and a check mark tinted with
 * colorSecondary, visible only when the group's id equals the default group id passed in. A tap on
 * the row is reported to the given listener.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

class GroupViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
    fun bindTo(group: RequestListResponse.Request.Group, ionGroupListInteraction: IonGroupListInteraction, defaultGroup: String) = with(itemView) {
        findViewById<TextView>(R.id.tv_group).text = group.name
        // Both branches set visibility, so a recycled row never keeps the check mark from its
        // previous group; GONE also frees the icon's space.
        findViewById<ImageView>(R.id.iv_is_selected).visibility = if(group.id == defaultGroup) View.VISIBLE else View.GONE
        val imageDrawable = DrawableCompat.wrap(findViewById<ImageView>(R.id.iv_is_selected).drawable)
        // The icon is tinted through its wrapped drawable on every bind.
        DrawableCompat.setTint(imageDrawable, ContextCompat.getColor(context, R.color.colorSecondary))

        // Each bind replaces the previous listener, so a recycled row reports the group it
        // currently shows.
        findViewById<RelativeLayout>(R.id.layout_group).setOnClickListener {
            ionGroupListInteraction.onGroupItemSelected(group)
        }
    }
}
