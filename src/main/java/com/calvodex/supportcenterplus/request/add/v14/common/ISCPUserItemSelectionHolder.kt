package com.calvodex.supportcenterplus.request.add.v14.common

interface ISCPUserItemSelectionHolder : IPickListInteraction {

    /**
     * A null list clears the user selection for that field.
     */
    fun onSCPUserItemSelected(fieldKey: String, selectedItems: ArrayList<SCPUserItem>)
}
