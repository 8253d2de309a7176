/*
 * Callback interface that hands one clicked SCPUserItem to its implementer.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface OnSCPUserItemClicked {
    fun onSCPUserItemClicked(item: SCPUserItem)
}
