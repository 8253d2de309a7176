/*
 * Pairs a conversation with its loading state, which starts as NOT_LOADED, and with its nullable
 * notification detail and request note detail.
 */
package com.calvodex.supportcenterplus.conversation.model

import com.calvodex.supportcenterplus.apiservice.ConversationNetworkState

data class SCPConversationModel(
    var conversation: ConversationResponse.Conversation,
    var networkStatus: ConversationNetworkState = ConversationNetworkState.NOT_LOADED,
    var conversationDetail: ConversationDetailResponse.Notification?,
    var notesDetail: NotesDetailResponse.RequestNote?
)
