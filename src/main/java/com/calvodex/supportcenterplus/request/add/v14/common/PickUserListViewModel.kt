/*
 * Holds the user pick list and the current selection for a pick-list sheet. Fetched JSON pages
 * pass through updateList, which either replaces or extends itemList, and clicks pass through
 * updateSelectedItem. In single-select mode a new pick replaces the old one.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PickUserListViewModel(context: Application) : PickListBaseViewModel(context) {
    /**
     * In single-select mode this holds at most one item, because updateSelectedItem clears it
     * before adding.
     */
    val selectedItems = arrayListOf<SCPUserItem>()

    var itemList = arrayListOf<SCPUserItem>()

    override fun updateList(listJson: JsonElement?, fromSearch: Boolean) {
        val updatedList = arrayListOf<SCPUserItem>()
        // The first load or a search replaces the list; any later page is appended after the rows
        // already held.
        if (!isInitialAPIHit && !fromSearch) {
            updatedList.addAll(itemList)
        }
        updatedList.addAll(parseSCPUserItemList(listJson))
        itemList.clear()
        itemList.addAll(updatedList)
    }

    override fun getItemSize(): Int {
        return itemList.size
    }

    override fun addSelectMessageItem(selectMessageItem: SCPBaseItem) {
        // Inserted at index 0 so the placeholder row always comes before the fetched users.
        itemList.add(0,SCPUserItem(selectMessageItem.id, selectMessageItem.name))
    }

    fun initiateSelectedItems(items: ArrayList<SCPBaseItem>) {
        selectedItems.clear()
        items.forEach { selectedItems.add(SCPUserItem(id =  it.id, name =  it.name)) }
    }

    fun updateSelectedItem(item: SCPUserItem) {
        if (!isMultiSelect) {
            selectedItems.clear()
        }
        if (!selectedItems.containsItem(item))
            selectedItems.add(item)
    }

    /**
     * A null element or any parse exception gives an empty list, so a bad page adds no rows
     * instead of failing.
     */
    private fun parseSCPUserItemList(listJson: JsonElement?): List<SCPUserItem> {
        try {
            if (listJson != null) {
                val collectionType: Type = object : TypeToken<List<SCPUserItem>>() {}.type
                return Gson().fromJson(listJson, collectionType)
            }
        } catch (ex: Exception) {
            return emptyList()
        }
        return emptyList()
    }
}
