/*
 * Load phases carried by ConversationNetworkState; only FAILED comes with a message.
 */
package com.calvodex.supportcenterplus.apiservice

enum class ConversationStatus {
    RUNNING,
    SUCCESS,
    FAILED,
    NOT_LOADED
}
