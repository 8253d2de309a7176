/*
 * Handles an item pick-list choice by showing the chosen name in the field, storing the choice on
 * the template entry, and passing it to the adapter's item setter.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject

internal class ItemPickListCallback(
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter
) : (SCPObject?) -> Unit {

    override fun invoke(selected: SCPObject?) {
        if (selected != null) {
            holder.contentEditText.setText(selected.name)
            // Choosing the localized select-message placeholder stores null, so the setter
            // receives null and not an entry named after the prompt.
            dataItem.defaultValue =
                if (selected.name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) null else selected
            adapter.setItemProperty(dataItem.defaultValue as SCPObject?)
        }
    }
}
