/*
 * Feeds a RecyclerView with portal rows. setPortal copies the given portals into the adapter's own
 * list and redraws every row. onCreateViewHolder inflates a row binding and gives it the shared
 * click callback. Both bind methods pass the portal at that position to PortalViewHolder.bindTo.
 */
package com.calvodex.supportcenterplus.portals.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ListItemPortalsBinding
import com.calvodex.supportcenterplus.portals.model.Portal

class PortalListAdapter(
    val context: Context,
    private val iOnPortalListInteraction: PortalViewHolder.IOnPortalListInteraction
) :
    RecyclerView.Adapter<PortalViewHolder>() {

    private val portalList = ArrayList<Portal>()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortalViewHolder {
        val binding = ListItemPortalsBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return PortalViewHolder(binding, iOnPortalListInteraction)
    }

    override fun onBindViewHolder(holderPortal: PortalViewHolder, position: Int) {
        holderPortal.bindTo(portalList[position])
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row exactly as a full bind does.
     */
    override fun onBindViewHolder(
        holder: PortalViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindTo(portalList[position])
    }

    override fun getItemCount(): Int = portalList.size

    /**
     * Replaces all contents; an empty list clears the rows, and later changes to the caller's list
     * do not reach the adapter.
     */
    fun setPortal(portals: List<Portal>) {
        portalList.clear()
        portalList.addAll(portals)
        notifyDataSetChanged()
    }
}
