package com.calvodex.supportcenterplus.request.add.v14.common

interface ISCPUserItemSelectionHolder : IPickListInteraction {

    /**
     * Called with the users picked for that field; the select placeholder is left out, so the list may be empty.
     */
    fun onSCPUserItemSelected(fieldKey: String, selectedItems: ArrayList<SCPUserItem>)
}
