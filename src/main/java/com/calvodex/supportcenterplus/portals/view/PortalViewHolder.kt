/*
 * Shows one portal row: its name and description, a marker when it is the current portal, a filled
 * star when it is the default, and a round logo loaded by Glide with the session's headers. bindTo
 * reads the session state from AppDelegate's authentication manager on each bind. A tap on the
 * card reports the bound portal through the callback.
 */
package com.calvodex.supportcenterplus.portals.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemPortalsBinding
import com.calvodex.supportcenterplus.portals.model.Portal
import com.calvodex.supportcenterplus.utils.CircleTransform

class PortalViewHolder(
    private val listItemPortalsBinding: ListItemPortalsBinding,
    private val iOnPortalListInteraction: IOnPortalListInteraction
) : RecyclerView.ViewHolder(listItemPortalsBinding.root) {

    /**
     * Captured at construction, before any bind changes the image, so recycled rows can return to
     * the layout's own star.
     */
    private val defaultStarDrawable = listItemPortalsBinding.ivPortalStar.drawable

    /**
     * Throws if the portal or its id is null, because of the non-null assertions
     * below.
     */
    fun bindTo(portal: Portal?) {
        // The relative logo path is appended to the domain; a portal with no logo path leaves
        // logoUrl null.
        val logoUrl = portal!!.logoUrl?.let { AppDelegate.appDelegate
            .authenticationManager.domain + it }
        with(listItemPortalsBinding) {
            tvPortalName.text = portal.name
            tvPortalDesc.text = portal.description
            // Both branches set the view because holders are recycled; otherwise a row could keep
            // another portal's marker or star.
            if (portal.id?.equals(AppDelegate.appDelegate.authenticationManager.currentPortalId)!!)
                frLayout.visibility = View.VISIBLE
            else
                frLayout.visibility = View.GONE
            if (portal.id?.equals(AppDelegate.appDelegate.authenticationManager.defaultPortalId)!!)
                ivPortalStar.setImageResource(R.drawable.ic_star_fill)
            else
                ivPortalStar.setImageDrawable(defaultStarDrawable)
        }

        val glideUrl = logoUrl?.let { GlideUrl(
            it,
            LazyHeaders.Builder()
                .addHeader(
                    "PORTALID",
                    AppDelegate.appDelegate.authenticationManager.currentPortalId.toString()
                )
                .addHeader("requestFrom","sdpmobilenative")
                .addHeader("roleCode",AppDelegate.appDelegate.authenticationManager.userRoleCode)
                .addHeader("AUTHTOKEN",AppDelegate.appDelegate.authenticationManager.userAuthToken)
                .build()
        ) }

        // A null logoUrl leaves Glide with no model, so the round launcher placeholder is shown
        // instead.
        Glide.with(AppDelegate.appDelegate)
            .load(glideUrl)
            .centerCrop()
            .transform(CircleTransform())
            .placeholder(R.mipmap.ic_launcher_round)
            .into(listItemPortalsBinding.ivPortalIcon)

        // The listener is set again on each bind, so a tap reports the portal this holder last
        // showed.
        listItemPortalsBinding.cvPortalItem.setOnClickListener {
            iOnPortalListInteraction.onCurrentPortalChanged(portal)
        }
    }

    interface IOnPortalListInteraction {
        fun onCurrentPortalChanged(portal: Portal)
    }
}
