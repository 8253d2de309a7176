/*
 * Holds the Gson model for a task-list response: one object with paging info, a status block and a
 * list of tasks, each a nested data class that maps JSON keys to Kotlin names through
 * @SerializedName. Nested types follow the JSON nesting, so a parsed TaskListResponse holds one
 * ListInfo, one ResponseStatus with its Messages, and a Task for each task entry. Several task
 * fields reuse types declared with other response models rather than redeclaring them. The types
 * hold data only; none of them has methods of its own.
 */
package com.calvodex.supportcenterplus.task.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestPriorityResponse

data class TaskListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("tasks")
    val tasks: List<Task>
) {
    /**
     * Paging fields such as indices, row_count and total_count are typed as String, so a caller
     * must convert them before doing arithmetic: a total_count of "42" needs toInt() before it can
     * be compared with a count. has_more_rows is the only paging field already typed as Boolean.
     */
    data class ListInfo(
        @SerializedName("end_index")
        val endIndex: String,
        @SerializedName("filter")
        val filter: String,
        @SerializedName("get_total_count")
        val getTotalCount: Boolean,
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("sort_field")
        val sortField: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: String,
        @SerializedName("total_count")
        val totalCount: String
    )

    /**
     * Being a data class, ResponseStatus compares by content, so two statuses with equal status
     * strings and equal message lists are equal.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * Each Message keeps status_code and type as raw strings, with no mapping to an enum.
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

    /**
     * The fields change, milestone, problem and project are typed Any?, so Gson fills them with
     * its generic JSON shapes, such as maps, lists, strings, doubles or booleans, and callers must
     * cast them before use. group, marked_group, marked_owner, owner and priority reuse classes
     * from the request and task-details models.
     */
    data class Task(
        @SerializedName("actual_end_time")
        val actualEndTime: ActualEndTime?,
        @SerializedName("actual_start_time")
        val actualStartTime: ActualStartTime?,
        @SerializedName("additional_cost")
        val additionalCost: String,
        @SerializedName("associated_entity")
        val associatedEntity: String?,
        @SerializedName("change")
        val change: Any?,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_date")
        val createdDate: CreatedDate,
        @SerializedName("description")
        val description: String?,
        @SerializedName("email_before")
        val emailBefore: String,
        @SerializedName("estimated_effort")
        val estimatedEffort: String?,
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
        @SerializedName("marked_group")
        val markedGroup: RequestListResponse.Request.Group?,
        @SerializedName("marked_owner")
        val markedOwner: RequestListResponse.Request.Technician?,
        @SerializedName("milestone")
        val milestone: Any?,
        @SerializedName("overdue")
        val overdue: Boolean,
        @SerializedName("owner")
        val owner: TaskDetailsResponse.Task.Owner?,
        @SerializedName("percentage_completion")
        val percentageCompletion: String,
        @SerializedName("priority")
        val priority: RequestPriorityResponse.Priority?,
        @SerializedName("problem")
        val problem: Any?,
        @SerializedName("project")
        val project: Any?,
        @SerializedName("request")
        val request: Request?,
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
        // The is_vipuser flag and the name are non-nullable, while email_id may be null.
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            /**
             * The key "content-url" contains a hyphen and so cannot be a Kotlin name, which is why
             * the annotation maps it to contentUrl.
             */
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        // Each date pairs a formatted display_value for showing with a separate raw value.
        data class CreatedDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        // The status color, id and name are all strings, and the color is not parsed here.
        data class Status(
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // The four time classes share the same display_value and value shape but are kept as
        // separate types, and their var fields let callers change them after parsing.
        data class ActualEndTime(
            @SerializedName("display_value")
            var displayValue: String,
            @SerializedName("value")
            var value: String
        )

        data class ActualStartTime(
            @SerializedName("display_value")
            var displayValue: String,
            @SerializedName("value")
            var value: String
        )

        // Holds only the id, display id and subject of the linked request, not the full request.
        data class Request(
            @SerializedName("id")
            var id: String,
            @SerializedName("display_id")
            var displayId: String,
            @SerializedName("subject")
            var subject: String
        )

        data class ScheduledEndTime(
            @SerializedName("display_value")
            var displayValue: String,
            @SerializedName("value")
            var value: String
        )

        data class ScheduledStartTime(
            @SerializedName("display_value")
            var displayValue: String,
            @SerializedName("value")
            var value: String
        )

        // Every parameter has a default, so Kotlin emits a no-argument constructor, which Gson
        // uses; keys missing from the JSON then keep their default values.
        data class TaskType(
            @SerializedName("color")
            var color: String = "",
            @SerializedName("id")
            var id: String = "",
            @SerializedName("name")
            var name: String = ""
        )
    }
}
