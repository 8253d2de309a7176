/*
 * Sort field names, some of them dotted paths into nested objects.
 */
package com.calvodex.supportcenterplus.utils

object SortBy {
    const val SUBJECT = "subject"
    const val REQUESTER = "requester.name"
    const val DISPLAY_ID = "id"
    const val STATUS = "status.name"
    const val PRIORITY = "priority.name"
}
