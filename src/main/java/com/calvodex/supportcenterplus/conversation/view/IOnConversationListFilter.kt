/*
 * Callbacks that the filter bottom sheet invokes with each switch's new checked value.
 */
package com.calvodex.supportcenterplus.conversation.view

interface IOnConversationListFilter {
    fun onNotesUpdated(showNotes: Boolean)
    fun onAutoNotificationUpdated(showNotification: Boolean)
}
