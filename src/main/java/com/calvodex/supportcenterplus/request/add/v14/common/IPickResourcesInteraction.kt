/*
 * Adds to item selection a call that opens one resource's details, passing along the field's
 * current selection and select mode.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface IPickResourcesInteraction : ISCPItemSelectionHolder {

    fun viewResourceDetails(
        fieldKey: String,
        fieldName: String,
        apiUrl: String,
        viewedResourceItem: SCPResourceItem,
        selectedItems: ArrayList<SCPItemWithInternalName>,
        isMultiSelect: Boolean
    )
}
