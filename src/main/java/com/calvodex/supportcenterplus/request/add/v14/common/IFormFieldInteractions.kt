package com.calvodex.supportcenterplus.request.add.v14.common

interface IFormFieldInteractions {

    /**
     * A null key clears whichever field the implementer treats as current.
     */
    fun onSelectedItemCleared(fieldKey: String)
}
