package com.calvodex.supportcenterplus.request.add.v14.common

interface IPickListInteraction {

    /**
     * An empty list means the field has no stored selection yet.
     */
    fun getSelectedItems(fieldKey: String): ArrayList<SCPBaseItem>
}
