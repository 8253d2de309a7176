package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject

interface ISCPStatusItemSelectionHolder : IPickListInteraction {

    /**
     * Called with the status picked for that field.
     */
    fun onSCPStatusItemSelected(fieldKey: String, selectedItem: SCPStatusObject)
}
