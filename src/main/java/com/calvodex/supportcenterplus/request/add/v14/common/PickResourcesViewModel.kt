/*
 * Loads resource rows from JSON into itemList and tracks the selected ones. Rows are parsed as
 * SCPResourceItem, while selections are kept as SCPItemWithInternalName. Pages append or replace
 * depending on isInitialAPIHit and fromSearch.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class PickResourcesViewModel(context: Application): PickListBaseViewModel(context) {

    var itemList: ArrayList<SCPResourceItem> = arrayListOf()
    val selectedItems: ArrayList<SCPItemWithInternalName> = arrayListOf()

    override fun updateList(listJson: JsonElement?, fromSearch: Boolean) {
        val updatedList1 = arrayListOf<SCPResourceItem>()
        val nextPageList = parseSCPItemList(listJson)

        // Keeps the old rows only when a later page arrives outside a search. For example, 10 rows
        // plus a 10-row page gives 20, while a first load or a search shows just the new rows.
        if (!isInitialAPIHit && !fromSearch) {
            updatedList1.addAll(itemList)
        }

        updatedList1.addAll(nextPageList)

        itemList.clear()
        itemList.addAll(updatedList1)
    }

    override fun getItemSize(): Int {
        return itemList.size
    }

    override fun addSelectMessageItem(selectMessageItem: SCPBaseItem) {
        // Puts the prompt row first; a null id makes !! throw.
        itemList.add(0, SCPResourceItem(selectMessageItem.id!!, selectMessageItem.name))
    }

    fun initiateSelectedItems(items: ArrayList<SCPBaseItem>) {
        selectedItems.clear()
        // Every incoming id must be non-null, because !! throws on the first null one.
        items.forEach { s ->
            selectedItems.add(SCPItemWithInternalName(s.id!!, s.name))
        }
    }

    /**
     * Single-select mode always leaves exactly the tapped item, even when the same item is tapped
     * again. Multi-select mode toggles it in or out.
     */
    fun updateSelectedItem(item: SCPItemWithInternalName) {
        if (!isMultiSelect) {
            selectedItems.clear()
        }

        if (!selectedItems.containsItem(item)) {
            selectedItems.add(item)
        } else {
            if (isMultiSelect) {
                selectedItems.removeItem(item)
            }
        }
    }

    /**
     * Returns an empty list for null input or when Gson throws. The inner return exits the
     * function directly from inside let.
     */
    private fun parseSCPItemList(listJson: JsonElement?): List<SCPResourceItem> {
        return listJson?.let { json ->
            return try {
                Gson().fromJson(json, object: TypeToken<List<SCPResourceItem>>() {}.type)
            } catch (_: Exception) {
                listOf()
            }
        } ?: listOf()
    }
}
