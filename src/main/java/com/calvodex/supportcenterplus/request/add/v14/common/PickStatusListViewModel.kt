/*
 * Loads status rows from JSON into itemList and keeps at most one selected status. Each new page
 * is appended to itemList or replaces it, depending on isInitialAPIHit and fromSearch. The
 * selection comes from initiateSelectedItems or updateSelectedItem.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject

class PickStatusListViewModel(context: Application) : PickListBaseViewModel(context) {

    var itemList: ArrayList<SCPStatusObject> = arrayListOf()
    var selectedStatus: SCPStatusObject? = null
        private set

    override fun updateList(listJson: JsonElement?, fromSearch: Boolean) {
        val updatedList1 = arrayListOf<SCPStatusObject>()
        val nextPageList = parseSCPUserItemList(listJson)

        // The previous rows survive only when a later page arrives outside a search. A first load
        // or a search result replaces them.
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
        // Inserts the prompt row at index 0, ahead of the loaded statuses.
        itemList.add(0, SCPStatusObject(name = selectMessageItem.name, id = selectMessageItem.id))
    }

    fun initiateSelectedItems(items: ArrayList<SCPBaseItem>) {
        // An empty list leaves any earlier selection in place. Otherwise only the first entry is
        // used, and the rest are ignored.
        if (items.isNotEmpty()) {
            selectedStatus = SCPStatusObject(name = items[0].name, id = items[0].id)
        }
    }

    /**
     * Replaces the selection outright; this class offers no way to clear it.
     */
    fun updateSelectedItem(item: SCPStatusObject) {
        selectedStatus = item
    }

    /**
     * Null input, or JSON that Gson cannot parse, gives an empty list instead of an exception.
     */
    private fun parseSCPUserItemList(listJson: JsonElement?): List<SCPStatusObject> {
        return listJson?.let { json ->
            return try {
                Gson().fromJson(json, object : TypeToken<List<SCPStatusObject>>() {}.type)
            } catch (_: Exception) {
                listOf()
            }
        } ?: listOf()
    }
}
