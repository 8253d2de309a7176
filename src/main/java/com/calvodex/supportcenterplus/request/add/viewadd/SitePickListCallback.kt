/*
 * Handles a pick-list choice for fields that share one path. It shows and stores the choice, then
 * records it in the input data under the entry's own key and isUDF flag before any dependent
 * reset.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.utils.SCPObject

/**
 * Pick-list callback for plain fields; changing the site clears the group and
 * changing the category clears the subcategory.
 */
internal class SitePickListCallback(
    private val holder: RequestAddAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestAddAdapter
) : (SCPObject?) -> Unit {

    override fun invoke(selected: SCPObject?) {
        if (selected != null) {
            holder.contentEditText.setText(selected.name)
            dataItem.defaultValue =
                if (selected.name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) null else selected
            adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            // The match is on the raw key string. Keys other than these two need no follow-up.
            when (dataItem.jsonKey) {
                "site" -> adapter.setGroupProperty(null)
                "category" -> adapter.setSubCategoryProperty(null)
            }
        }
    }
}
