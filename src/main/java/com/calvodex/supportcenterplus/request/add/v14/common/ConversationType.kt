/*
 * Defines six lowercase string identifiers for conversation types, matched by exact text.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object ConversationType {
    const val CONVERSATION = "conversation"
    const val NOTES = "notes"
    const val FORWARD = "forward"
    const val REPLY = "reply"
    const val RESEND = "resend"
    const val SYSTEM_NOTIFICATION = "system_notification"
}
