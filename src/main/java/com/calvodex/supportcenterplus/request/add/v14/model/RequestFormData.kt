/*
 * Stores one request-form field's value in whichever slot suits its kind: text, flag, string list,
 * single item, item list, UDF item or reference entity. isEmpty decides whether any slot holds
 * data, isNotEmpty negates it, and contains relies on isNotEmpty.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.containsItem
import com.calvodex.supportcenterplus.request.add.v14.common.isNullOrEmpty

data class RequestFormData(
    var listOfStrings: ArrayList<String>? = null,
    var udfDataItem: SCPUDfItem? = null,
    var string: String? = null,
    var boolean: Boolean? = null,
    var addRequestObjectItem: SCPItem? = null,
    var addRequestListItem: ArrayList<SCPItem>? = null,
    var requestUdfReferenceEntity: RequestUdfReferenceEntity? = null
) {
    /**
     * A whitespace-only string counts as empty. The item and list slots use the imported
     * isNullOrEmpty helpers, and the remaining slots must be null.
     */
    val isEmpty: Boolean
        get() = (string.isNullOrBlank()) && (boolean == null) && (listOfStrings.isNullOrEmpty()) && addRequestObjectItem.isNullOrEmpty() && udfDataItem == null && requestUdfReferenceEntity == null && addRequestListItem.isNullOrEmpty()

    val isNotEmpty: Boolean
        get() = !isEmpty

    operator fun contains(item: SCPBaseItem): Boolean {
        // A form with no data returns false at once; otherwise the item is compared by equality
        // with the single item, then looked up in the list via containsItem.
        return isNotEmpty && ((addRequestObjectItem == item) || addRequestListItem.containsItem(item))
    }

    /**
     * Lists are emptied in place rather than nulled, so any other holder of these list references
     * sees them cleared too.
     */
    fun clearListItems() {
        listOfStrings?.clear()
        addRequestListItem?.clear()
    }

    /**
     * Scalar and object slots become null, while list slots keep their instances, now empty.
     */
    fun clear() {
        udfDataItem = null
        string = null
        boolean = null
        addRequestObjectItem = null
        requestUdfReferenceEntity = null
        clearListItems()
    }

}
