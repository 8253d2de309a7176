/*
 * Holds the JSON reply that lists solutions, which Gson maps through the SerializedName keys so
 * Kotlin names can differ from the wire names. The outer class splits the reply into paging data
 * (ListInfo), the outcome (ResponseStatus) and the records (Solution). None of these classes has
 * logic: every value is read-only, and data class equality compares all fields.
 */
package com.calvodex.supportcenterplus.solutions.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

/**
 * Every nested class is reached through one of these three properties, and none of them is
 * declared nullable.
 */
data class RequestSolutionResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("solutions")
    val solutions: List<Solution>
) {
    /**
     * Counts and indexes arrive as strings, so callers must parse them before doing arithmetic,
     * while hasMoreRows is already a Boolean.
     */
    data class ListInfo(
        @SerializedName("end_index")
        val endIndex: String,
        @SerializedName("get_total_count")
        val getTotalCount: Boolean,
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("start_index")
        val startIndex: String
    )

    /**
     * status is plain text, and each entry in messages carries its own status code and type, also
     * as strings.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }

    /**
     * Only comment, expiryDate, lastUpdatedTime and reviewDate are declared nullable, so these
     * need checks. view_count is a string, and userGroups reuses the group type from the request
     * listing model.
     */
    data class Solution(
        @SerializedName("approval_status")
        val approvalStatus: ApprovalStatus,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String,
        @SerializedName("expiry_date")
        val expiryDate: ExpiryDate?,
        @SerializedName("expiry_notified")
        val expiryNotified: Boolean,
        @SerializedName("has_attachments")
        val hasAttachments: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("key_words")
        val keyWords: List<String>,
        @SerializedName("last_updated_by")
        val lastUpdatedBy: LastUpdatedBy,
        @SerializedName("last_updated_time")
        val lastUpdatedTime: CreatedTime?,
        @SerializedName("public")
        val public: Boolean,
        @SerializedName("review_date")
        val reviewDate: ReviewDate?,
        @SerializedName("review_notified")
        val reviewNotified: Boolean,
        @SerializedName("title")
        val title: String,
        @SerializedName("topic")
        val topic: Topic,
        @SerializedName("user_groups")
        val userGroups: List<RequestListResponse.Request.Group>,
        @SerializedName("view_count")
        val viewCount: String
    ) {
        data class ApprovalStatus(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )

        /**
         * The display_value text is paired with a raw value string, and lastUpdatedTime uses this
         * type as well.
         */
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * This has the same two fields as CreatedTime and ReviewDate, but as a separate type its
         * values cannot be assigned across without copying.
         */
        data class ExpiryDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * The fields mirror CreatedBy one for one, yet it is a distinct type.
         */
        data class LastUpdatedBy(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String
        )

        data class ReviewDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * Like ApprovalStatus, this is an id and name pair.
         */
        data class Topic(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }
}
