/*
 * Feeds a RecyclerView from a mixed list in which each AppticsAppInfo element becomes an app row
 * and every other element is bound as a String title row. getItemCount and getItemViewType agree
 * on the empty case: an empty list reports one row of type ERROR_ITEM, which onCreateViewHolder
 * turns into the no-data layout and onBindViewHolder leaves unbound.
 */
package com.zoho.apptics.crosspromotion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class AppticsCrossPromotionAdapter(
    val activity: AppticsCrossPromotionActivity,
    val promoList: ArrayList<Any>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            APP_ITEM -> AppticsAppItem(
                inflater.inflate(
                    R.layout.layout_apptics_cross_promo_app_item,
                    parent,
                    false
                ), activity
            )

            APP_TILE_ITEM -> AppticsAppTitleItem(
                inflater.inflate(
                    R.layout.layout_apptics_cross_promo_title_item,
                    parent,
                    false
                )
            )

            else -> AppticsNoData(
                inflater.inflate(
                    R.layout.layout_apptics_cross_promo_no_data,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppticsAppItem)
            // The casts rely on getItemViewType: an AppticsAppItem holder is only created for
            // AppticsAppInfo elements, so any other element reaches the title branch and must be a
            // String or the cast throws.
            holder.attach(promoList[position] as AppticsAppInfo)
        else if (holder is AppticsAppTitleItem)
            holder.attach(promoList[position] as String)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            promoList.size == 0 -> ERROR_ITEM
            else -> if (promoList[position] is AppticsAppInfo) APP_ITEM else APP_TILE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // Example: a promoList of size 0 gives a count of 1, so position 0 reaches getItemViewType
        // and yields ERROR_ITEM without indexing the list.
        return if (promoList.size == 0) 1 else promoList.size
    }

    companion object {
        const val APP_ITEM = 0
        const val APP_TILE_ITEM = 1
        const val ERROR_ITEM = 2
    }
}
