/*
 * Gson maps the JSON for one conversation entry into these nested immutable data classes, with
 * each SerializedName tying a snake_case key to a property. The top level pairs the entry itself
 * with the server's status block.
 */
package com.calvodex.supportcenterplus.conversation.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin data class for the Conversation Detail response.
 */
data class ConversationDetailResponse(
    @SerializedName("notification")
    val notification: Notification,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * One conversation entry. Nullable types mark the merge-related keys and the description,
     * which may be null. For attachments and cc, typed List<Any>, Gson builds generic maps or
     * primitives as their elements.
     */
    data class Notification(
        @SerializedName("attachments")
        val attachments: List<Any>,
        @SerializedName("cc")
        val cc: List<Any>,
        @SerializedName("description")
        val description: String?,
        @SerializedName("from")
        val from: From,
        @SerializedName("merged_by")
        val mergedBy: From?,
        @SerializedName("has_attachments")
        val hasAttachments: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("merged_request_id")
        val mergedRequestId: String?,
        @SerializedName("sent_time")
        val sentTime: SentTime,
        @SerializedName("merged_on")
        val mergedOn: SentTime?,
        @SerializedName("show_to_requester")
        val showToRequester: Boolean,
        @SerializedName("title")
        val title: String,
        @SerializedName("to")
        val to: List<String>,
        @SerializedName("type")
        val type: String
    ) {
        /**
         * Also reused for mergedBy. The type Any? keeps whatever JSON value emailId holds.
         */
        data class From(
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )

        /**
         * Also reused for mergedOn. Both the display text and the raw value stay strings and are
         * never parsed here.
         */
        data class SentTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )
    }

    /**
     * Holds the overall status string with its messages.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * statusCode stays a String.
         */
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }
}
