/*
 * Names system fields by their snake_case JSON keys, so code can refer to the requester, assets
 * and timestamp fields without repeating raw strings.
 */
package com.calvodex.supportcenterplus.utils

object SystemFields {
    const val REQUESTER = "requester"
    const val CREATED_TIME = "created_time"
    const val DUE_BY_TIME = "due_by_time"
    const val FIRST_RESPONSE_DUE_BY_TIME = "first_response_due_by_time"
    const val SCHEDULED_START_TIME = "scheduled_start_time"
    const val SCHEDULED_END_TIME = "scheduled_end_time"
    const val COMPLETED_TIME = "completed_time"
    const val ASSETS = "assets"

    const val RESPONDED_TIME = "responded_time"

    const val RESOLVED_TIME = "resolved_time"
}
