/*
 * Constant sort keys, three of which are dotted paths ending in .name.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object RequestSortBy {
    const val DISPLAY_ID = "id"
    const val SUBJECT = "subject"
    const val STATUS = "status.name"
    const val PRIORITY = "priority.name"
    const val REQUESTER = "requester.name"
}
