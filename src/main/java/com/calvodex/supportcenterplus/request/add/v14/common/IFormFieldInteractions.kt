package com.calvodex.supportcenterplus.request.add.v14.common

interface IFormFieldInteractions {

    /**
     * Clears the selection of the field with this key (its clear icon was tapped).
     */
    fun onSelectedItemCleared(fieldKey: String)
}
