/*
 * Callback interface that hands one clicked SCPItemWithInternalName to its implementer.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface OnSCPItemClicked {
    fun onSCPItemClicked(item: SCPItemWithInternalName)
}
