/*
 * Describes the JSON body of a solution-details reply so Gson can map it through the
 * @SerializedName keys. The body holds a response status with its messages and one solution
 * record, and each nested class mirrors a nested JSON object. Some properties reuse types from the
 * request-listing and request-solution models, so the same JSON shapes parse the same way here.
 * The types carry data only, with no logic of their own.
 */
package com.calvodex.supportcenterplus.solutions.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.utils.SCPObject

/**
 * Gson fills properties by reflection, so a key missing from the JSON can leave even a non-null
 * property such as solution null at runtime.
 */
data class SolutionDetailsResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("solution")
    val solution: Solution
) {
    /**
     * Overall status string of the call, plus a list of messages that each carry their own status
     * code and type.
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
     * Nullable properties mark keys the payload may omit or send as null. The expiry date and user
     * groups properties reuse classes from the request models, so changing those classes also
     * changes how this record parses.
     */
    data class Solution(
        @SerializedName("approval_status")
        val approvalStatus: ApprovalStatus,
        @SerializedName("comment")
        val  comment: String?,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String?,
        @SerializedName("expiry_date")
        val expiryDate: RequestSolutionResponse.Solution.ExpiryDate?,
        @SerializedName("expiry_notified")
        val expiryNotified: Boolean,
        @SerializedName("has_attachments")
        val hasAttachments: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("key_words")
        val keyWords: List<String>?,
        @SerializedName("last_updated_by")
        val lastUpdatedBy: LastUpdatedBy?,
        @SerializedName("last_updated_time")
        val lastUpdatedTime: CreatedTime?,
        @SerializedName("public")
        val isPublic: Boolean,
        @SerializedName("review_date")
        val reviewDate: ReviewDate?,
        @SerializedName("review_notified")
        val reviewNotified: Boolean,
        @SerializedName("solution_owner")
        val solutionOwner: ArrayList<SCPObject>?,
        @SerializedName("title")
        val title: String,
        @SerializedName("topic")
        val topic: Topic,
        @SerializedName("user_groups")
        val userGroups: RequestListResponse.Request.Group?,
        @SerializedName("view_count")
        val viewCount: String,
    ) {
        // Approval state as an id and name pair.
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

        // A raw value paired with preformatted display text. lastUpdatedTime reuses this type
        // because it has the same two keys.
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        // Same keys as CreatedBy but a separate class, so the two can change independently.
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

        // Same shape as CreatedTime, kept as its own class for the review date.
        data class ReviewDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        // Topic the solution is filed under, given as an id and name pair.
        data class Topic(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }
}
