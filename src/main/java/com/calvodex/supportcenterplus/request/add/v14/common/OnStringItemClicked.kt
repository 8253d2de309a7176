/*
 * Callback for a clicked string; its method reuses the onSCPItemClicked name.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface OnStringItemClicked {
    fun onSCPItemClicked(item: String)
}
