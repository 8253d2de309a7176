/*
 * Holds the pick-list rows parsed from JSON and the user's current selection for a field.
 * updateList either appends a fetched page to itemList or replaces the list, depending on
 * isInitialAPIHit and fromSearch. updateSelectedItem changes selectedItems according to
 * isMultiSelect.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class PickListViewModel(context: Application) : PickListBaseViewModel(context) {

    var itemList: ArrayList<SCPItemWithInternalName> = arrayListOf()
    val selectedItems: ArrayList<SCPItemWithInternalName> = arrayListOf()

    override fun updateList(listJson: JsonElement?, fromSearch: Boolean) {
        val updatedList1 = arrayListOf<SCPItemWithInternalName>()
        val nextPageList = parseSCPItemList(listJson)

        // Existing rows are kept only for a later page of an ordinary load; a first load or a
        // search result replaces them. For example, 20 rows plus a 20-row page gives 40, but a
        // 20-row search result gives 20.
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
        // Puts the prompt row at index 0. Its id must be non-null, or !! throws.
        itemList.add(0, SCPItemWithInternalName(selectMessageItem.id!!, selectMessageItem.name))
    }

    fun initiateSelectedItems(items: ArrayList<SCPBaseItem>) {
        selectedItems.clear()
        selectedItems.addAll(items.map { SCPItemWithInternalName(it.id, it.name) })
    }

    /**
     * In single-select mode the list is cleared first, so it always ends up holding only the
     * tapped item. In multi-select mode a tap adds or removes the item.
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
     * Null input, or JSON that Gson cannot parse, gives an empty list.
     */
    private fun parseSCPItemList(listJson: JsonElement?): List<SCPItemWithInternalName> {
        return listJson?.let { json ->
            return try {
                Gson().fromJson(json, object: TypeToken<List<SCPItemWithInternalName>>() {}.type)
            } catch (_: Exception) {
                listOf()
            }
        } ?: listOf()
    }
}
