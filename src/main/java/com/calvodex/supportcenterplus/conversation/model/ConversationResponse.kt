/*
 * Models a JSON reply that lists conversations. The top-level object holds the conversation list,
 * paging info and a status block, each as a nested data class. Gson fills every field from the
 * snake_case key in its @SerializedName, so a Kotlin property can be renamed without breaking the
 * binding as long as its annotation keeps the key.
 */
package com.calvodex.supportcenterplus.conversation.model

import com.google.gson.annotations.SerializedName

data class ConversationResponse(
    @SerializedName("conversations")
    val conversations: List<Conversation>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * performedBy/from and performedTime/sentTime are separate nullable pairs read from different
     * keys. showToRequester is the only var, so it can be changed after parsing.
     */
    data class Conversation(
        @SerializedName("content_url")
        val contentUrl: String,
        @SerializedName("has_attachments")
        val hasAttachments: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("performed_by")
        val performedBy: PerformedBy?,
        @SerializedName("from")
        val from: PerformedBy?,
        @SerializedName("performed_time")
        val performedTime: PerformedTime?,
        @SerializedName("sent_time")
        val sentTime: PerformedTime?,
        @SerializedName("show_to_requester")
        var showToRequester: Boolean,
        @SerializedName("type")
        val type: String
    ) {
        /**
         * Used for both the performed_by and from keys. emailId is typed Any?, so Gson keeps
         * whatever JSON value arrives there without a fixed type.
         */
        data class PerformedBy(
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
         * Used for both performed_time and sent_time, keeping the display_value text and the raw
         * value string side by side.
         */
        data class PerformedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )
    }

    /**
     * rowCount and startIndex are kept as strings, so callers must parse them before doing
     * arithmetic.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("sort_field")
        val sortField: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: String
    )

    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * Each message carries its own status code string and type, separate from the overall
         * status string.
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
