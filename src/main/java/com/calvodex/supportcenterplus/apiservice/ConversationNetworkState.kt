/*
 * Immutable load state for conversations: the private constructor limits instances to the three
 * shared constants and error(), so only FAILED states carry a message. As a data class, states
 * compare by value.
 */
package com.calvodex.supportcenterplus.apiservice

data class ConversationNetworkState private constructor(
    val status: ConversationStatus,
    val message: String? = null
) {
    companion object {
        val LOADED =
            ConversationNetworkState(status = ConversationStatus.SUCCESS)
        val LOADING =
            ConversationNetworkState(status = ConversationStatus.RUNNING)
        val NOT_LOADED =
            ConversationNetworkState(status = ConversationStatus.NOT_LOADED)

        fun error(msg: String?) =
            ConversationNetworkState(
                status = ConversationStatus.FAILED,
                message = msg
            )
    }
}
