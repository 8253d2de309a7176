/*
 * Applies a multi-select result: it stores the selection on the template entry, has the adapter
 * redraw the holder's views for it, then records it as list input data.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject

/**
 * Multi-select list callback.
 */
internal class ListSelectionCallback(
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter,
    private val holder: RequestAddAdapter.ViewHolder,
    private val jsonKey: String,
    private val isUdf: Boolean
) : (List<SCPObject>) -> Unit {

    override fun invoke(selectedItems: List<SCPObject>) {
        // An empty selection is stored and recorded as null, not as an empty list. inflateViews
        // receives a new ArrayList copy.
        dataItem.defaultValue = if (selectedItems.isEmpty()) null else selectedItems
        adapter.inflateViews(holder, ArrayList(selectedItems))
        adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf, true)
    }
}
