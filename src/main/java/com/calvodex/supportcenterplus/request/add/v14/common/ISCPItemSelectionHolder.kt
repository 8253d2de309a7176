/*
 * Adds to pick-list lookup the calls that store a field's chosen items or add one.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface ISCPItemSelectionHolder : IPickListInteraction {

    fun onSCPItemSelected(fieldKey: String, selectedItems: ArrayList<SCPItemWithInternalName>)

    fun addItem(fieldKey: String, itemNameToBeAdded: String? = null)
}
