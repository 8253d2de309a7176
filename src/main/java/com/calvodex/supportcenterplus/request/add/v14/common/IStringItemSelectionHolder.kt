/*
 * Stores and reads string selections per field key; the key and lists are nullable.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface IStringItemSelectionHolder {

    fun onStringItemSelected(fieldKey: String?, selectedItems: ArrayList<String>?)

    fun getSelectedStringItems(fieldKey: String?): ArrayList<String>?
}
