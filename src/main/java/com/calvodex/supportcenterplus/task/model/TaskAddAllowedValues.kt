/*
 * Models the JSON reply that lists the values a new task may take: groups, owners, priorities,
 * statuses, task types and comment owners, plus the server's response status. Gson fills the
 * classes from snake_case keys named by each SerializedName annotation. The companion holds
 * reminder offsets that sit beside the parsed data but are not read from the JSON.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.SerializedName

data class TaskAddAllowedValues(
    @SerializedName("allowed_values")
    val allowedValues: AllowedValues,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {

    companion object {

        /**
         * Offsets in milliseconds, in ascending order from zero to one week. Each integer prefix
         * stays well inside Int range and only the final multiply by a Long literal widens it: 2 *
         * 24 * 60 * 60 gives 172,800, and then 1000L makes 172,800,000.
         */
        val EMAIL_BEFORE = listOf(
            0L,//At Time
            15 * 60 * 1000L,//15min
            30 * 60 * 1000L,//30min
            45 * 60 * 1000L,//45min
            60 * 60 * 1000L,//60min
            2 * 60 * 60 * 1000L,//2hr
            6 * 60 * 60 * 1000L,//6hr
            12 * 60 * 60 * 1000L,//12hr
            24 * 60 * 60 * 1000L,//24hr
            2 * 24 * 60 * 60 * 1000L,//2 Days
            1 * 7 * 24 * 60 * 60 * 1000L//1 Week
        )
    }

    /**
     * The owner and status lists reuse the element types from TaskDetailsResponse.Task, so both
     * replies share one shape for those entries.
     */
    data class AllowedValues(
        @SerializedName("comment")
        val comment: Comment,
        @SerializedName("group")
        val group: List<Group>,
        @SerializedName("marked_group")
        val markedGroup: List<MarkedGroup>,
        @SerializedName("marked_owner")
        val markedOwner: List<MarkedOwner>,
        @SerializedName("owner")
        val owner: List<TaskDetailsResponse.Task.Owner>,
        @SerializedName("priority")
        val priority: List<Priority>,
        @SerializedName("status")
        val status: List<TaskDetailsResponse.Task.Status>,
        @SerializedName("task_type")
        val taskType: List<TaskType>
    ) {
        /**
         * Matches a nested object, so the JSON reads {"comment": {"owner": [...]}} rather than a
         * list under "comment".
         */
        data class Comment(
            @SerializedName("owner")
            val owner: List<Owner>
        ) {
            data class Owner(
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )
        }

        data class Group(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class MarkedGroup(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class MarkedOwner(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * The name may be null here, as in Priority and TaskType, so callers must handle a missing
         * name, unlike in Group.
         */
        data class Owner(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )

        data class Priority(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )

        data class Status(
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )

        data class TaskType(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )
    }

    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * The status code is parsed as a String, so any numeric comparison needs an explicit
         * conversion.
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
