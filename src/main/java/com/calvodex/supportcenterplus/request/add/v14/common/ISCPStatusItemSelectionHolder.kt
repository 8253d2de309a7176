package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject

interface ISCPStatusItemSelectionHolder : IPickListInteraction {

    /**
     * A null item clears the status selection for that field.
     */
    fun onSCPStatusItemSelected(fieldKey: String, selectedItem: SCPStatusObject)
}
