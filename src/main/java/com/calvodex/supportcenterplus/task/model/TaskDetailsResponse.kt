/*
 * Maps the JSON body of a single-task details reply onto Kotlin data classes through Gson's
 * SerializedName keys. The top level pairs a response_status block with the task itself. The task
 * nests small value holders for times, people, priority, status and type. Group fields reuse the
 * request-listing Group type, so a change to that class changes how both replies are read. Gson
 * fills properties by reflection, so the nullable and non-null types here record expectations and
 * are not checked against the incoming JSON.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

data class TaskDetailsResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("task")
    val task: Task
) {
    /**
     * Holds the overall status string plus the list of messages the server attached, which may be
     * empty.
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
     * Only the listed keys are read, and Gson ignores any other key in the task object. The effort
     * values, the completion percentage and overdue arrive as strings, so callers must parse them
     * before doing arithmetic.
     */
    data class Task(
        @SerializedName("account")
        val account: String?,
        @SerializedName("actual_end_time")
        val actualEndTime: ActualEndTime?,
        @SerializedName("actual_start_time")
        val actualStartTime: ActualStartTime?,
        @SerializedName("additional_cost")
        val additionalCost: String?,
        @SerializedName("associated_entity")
        val associatedEntity: String,
        @SerializedName("comment")
        val comment: Comment,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_date")
        val createdDate: CreatedDate,
        @SerializedName("description")
        val description: String?,
        @SerializedName("email_before")
        val emailBefore: String?,
        @SerializedName("estimated_effort_days")
        val estimatedEffortDays: String?,
        @SerializedName("estimated_effort_hours")
        val estimatedEffortHours: String?,
        @SerializedName("estimated_effort_minutes")
        val estimatedEffortMinutes: String?,
        @SerializedName("group")
        val group: RequestListResponse.Request.Group?,
        @SerializedName("id")
        val id: String,
        @SerializedName("issitevisit")
        val issitevisit: Boolean,
        @SerializedName("marked_group")
        val markedGroup: RequestListResponse.Request.Group?,
        @SerializedName("marked_owner")
        val markedOwner: Owner?,
        @SerializedName("overdue")
        val overdue: String,
        @SerializedName("owner")
        val owner: Owner?,
        @SerializedName("percentage_completion")
        val percentageCompletion: String,
        @SerializedName("priority")
        val priority: Priority?,
        @SerializedName("scheduled_end_time")
        val scheduledEndTime: ScheduledEndTime?,
        @SerializedName("scheduled_start_time")
        val scheduledStartTime: ScheduledStartTime?,
        @SerializedName("status")
        val status: Status?,
        @SerializedName("task_type")
        val taskType: TaskType?,
        @SerializedName("title")
        val title: String
    ) {
        // Each time field carries a formatted display_value next to a raw value. The four time
        // classes share this shape but are separate types, so one cannot be passed where another
        // is expected.
        data class ActualEndTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class ActualStartTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class Comment(
            @SerializedName("comment")
            val comment: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("owner")
            val owner: Owner
        ) {
            /**
             * Inside Comment, the name Owner resolves to this nested class, which expects a
             * non-null email_id and name. This differs from the task-level Owner used by owner and
             * markedOwner.
             */
            data class Owner(
                @SerializedName("email_id")
                val emailId: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )
        }

        // Has the same three fields as the comment owner but is a separate type, so the two are
        // not interchangeable even though their JSON looks alike.
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class CreatedDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        // email_id is typed Any?, so Gson builds whatever the JSON holds, such as a String, a
        // Double or a map. Readers must check the runtime type before using it.
        data class Owner(
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )

        // Priority, Status and TaskType share the color, id and name shape. Because name may be
        // null, display code needs a fallback for each of them.
        data class Priority(
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )

        data class ScheduledEndTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class ScheduledStartTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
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
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String?
        )
    }
}
