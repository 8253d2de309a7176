/*
 * Builds the JSON bodies sent with the app's list, search, edit, worklog, approval and task calls.
 * Each function puts its arguments into nested Kotlin maps and serializes them with its own new
 * Gson instance, so no state is shared between calls. `mapOf` keeps insertion order, so keys
 * appear in the JSON in the order they are written. Most functions use a default Gson, which
 * leaves out map entries whose value is null, while a few use `serializeNulls` so that those keys
 * are sent as explicit nulls. Two search builders hand an empty search value to
 * `paginationInputData` or `requestInputData`, and two closure helpers return plain maps instead
 * of JSON.
 */
package com.calvodex.supportcenterplus.utils

import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Locale

/**
 * With templateId "7", this produces {"template":{"id":"7"}}.
 */
fun templateInputData(templateId: String): String {
    val info = mapOf("template" to mapOf("id" to templateId))
    return Gson().toJson(info)
}

/**
 * Given (0, 25), this yields {"list_info":{"start_index":0,"row_count":25}}.
 * `solutionSearchInputData` also returns this body when it has no search value.
 */
fun paginationInputData(startIndex: Int, rowCount: Int): String {
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex, "row_count" to rowCount)
    )
    return Gson().toJson(listInfo)
}

/**
 * This is the same page window as `paginationInputData`, always sorted by name in ascending order.
 */
fun paginationSortInputData(startIndex: Int, rowCount: Int): String {
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex, "row_count" to rowCount, "sort_field" to "name", "sort_order" to "asc")
    )
    return Gson().toJson(listInfo)
}

/**
 * This limits the list to one support group with an exact "is" match on support_group.id. The
 * groupId is sent as a JSON string, not a number.
 */
fun technicianInputData(startIndex: Int, rowCount: Int, groupId: String): String {
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount,
                "search_criteria" to mapOf("field" to "support_group.id", "condition" to "is", "value" to groupId))
    )
    return Gson().toJson(listInfo)
}

/**
 * When searchField and searchValue keep their empty defaults, the child criterion is still sent,
 * with "field":"" and "value":"".
 */
fun technicianSearchInputData(
    startIndex: Int,
    rowCount: Int,
    searchField: String = "",
    searchValue: String = "",
    groupId: String
): String {
    // The text search is a child of the group criterion and is joined to it with AND. `arrayOf`
    // serializes as a one-element JSON array. For example, ("name", "jo", groupId "4") matches
    // members of group 4 whose name is like "jo".
    val searchCriteria = mapOf("list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount,
                "sort_field" to "name",
                "sort_order" to "asc",
                "search_criteria" to mapOf("field" to "support_group.id",
                    "condition" to "is",
                    "value" to groupId,
                    "children" to arrayOf(
                        mapOf("field" to searchField,
                            "condition" to "like",
                            "value" to searchValue,
                            "logical_operator" to "AND")
                    )
                )
            )
    )
    return Gson().toJson(searchCriteria)
}

/**
 * Request
 */

fun requestInputData(
    startIndex: Int,
    rowCount: Int,
    filterId: String? = "",
    sortField: String = "id",
    sortOrderAsc: Boolean = false
): String {
    // The default false gives "desc", so the newest ids come first unless sortOrderAsc is set.
    val sortOrder = if (!sortOrderAsc) "desc" else "asc"
    // If filterId is null, default Gson drops the null name and sends "filter_by":{}. The default
    // "" sends "name":"".
    val listInfo = mapOf("list_info" to
            mapOf(
                "start_index" to startIndex,
                "row_count" to rowCount,
                "filter_by" to mapOf("name" to filterId),
                "sort_field" to sortField,
                "sort_order" to sortOrder
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * There is no start_index or row_count here. The body only names the filter and searches it by
 * request id.
 */
fun filterSearchInputData(filterId: String? = "", requestId: String): String {
    val listInfo = mapOf("list_info" to
            mapOf(
                "filter_by" to mapOf("name" to filterId),
                "search_fields" to mapOf("id" to requestId)
            )
    )
    return Gson().toJson(listInfo)
}

fun editInputData(key: String, value: String?): String {
    // There are three shapes. A null value clears the field, "due_by_time" is wrapped as
    // {"value":...}, and any other key is wrapped as {"name":...}.
    val list = if (value == null) {
        // `serializeNulls` is needed here because default Gson drops null map values, which would
        // leave {"request":{}}. With it, ("priority", null) gives {"request":{"priority":null}}.
        val gson = GsonBuilder().serializeNulls().create()
        gson.toJson(mapOf("request" to mapOf(key to value)))
    } else if (key != "due_by_time") {
        val requestInfo = mapOf("request" to mapOf(key to mapOf("name" to value)))
        Gson().toJson(requestInfo)
    } else {
        // For example, ("due_by_time", "12345") gives
        // {"request":{"due_by_time":{"value":"12345"}}}.
        val requestInfo = mapOf("request" to mapOf(key to mapOf("value" to value)))
        Gson().toJson(requestInfo)
    }
    return list
}

fun assignTechnicianGroupInputData(technicianId: String, groupId: String): String {
    // A groupId of "-1" means no group, so only the technician is sent. Any other id also sets the
    // group.
    val requestInfo = if (groupId != "-1") {
        mapOf("request" to mapOf(
            "technician" to mapOf("id" to technicianId),
            "group" to mapOf("id" to groupId))
        )
    } else {
        mapOf("request" to mapOf("technician" to mapOf("id" to technicianId)))
    }
    return Gson().toJson(requestInfo)
}

fun conversationListInfoInputData(
    startIndex: Int,
    rowCount: Int,
    sortField: String? = null,
    sortOrder: String? = null,
    searchField: String? = null,
    searchCondition: String? = null,
    searchValue: String? = null,
    systemNotifications: Boolean = false,
    notes: Boolean = false
): String {
    // "system_notifications" and "notes" sit at the top level beside "list_info", not inside it.
    // Null sort and search arguments are dropped by default Gson, so with all defaults,
    // "search_criteria" serializes as {}.
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount,
                "sort_field" to sortField,
                "sort_order" to sortOrder,
                "search_criteria" to mapOf("field" to searchField, "condition" to searchCondition, "value" to searchValue)), "system_notifications" to systemNotifications, "notes" to notes)
    return Gson().toJson(listInfo)
}


/**
 * Template input data
 */

fun searchInputData(
    startIndex: Int,
    rowCount: Int,
    searchField: String = "",
    searchValue: String = ""
): String {
    // This is a single "like" criterion. For example, ("subject", "printer") matches rows whose
    // subject is like "printer", with no sort order.
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount,
                "search_criteria" to mapOf("field" to searchField, "condition" to "like", "value" to searchValue)))
    return Gson().toJson(listInfo)
}

/**
 * This searches through "search_fields" on "name" without a condition, unlike the "like" criteria
 * built by `searchInputData`.
 */
fun searchQuickModifyInputData(startIndex: Int, rowCount: Int , searchValue: String): String {
    val listInfo = mapOf("list_info" to
            mapOf(
                "start_index" to startIndex,
                "row_count" to rowCount,
                "search_fields" to mapOf("name" to searchValue)
            )
    )
    return Gson().toJson(listInfo)
}

fun solutionSearchInputData(
    startIndex: Int,
    rowCount: Int,
    searchField: String = "",
    searchValue: String = ""
): String {
    // Only a non-empty searchValue builds the sorted search body, which sorts newest first by
    // created_time with order "D" and asks for the total count.
    val listInfo = if (searchValue != "") {
        val listInfo = mapOf("list_info" to
                mapOf(
                    "start_index" to startIndex,
                    "row_count" to rowCount,
                    "get_total_count" to true,
                    "sort_order" to "D",
                    "search_fields" to mapOf(searchField to searchValue),
                    "sort_field" to "created_time"
                )
        )
        listInfo
    } else {
        // This `return` leaves the function directly, so the final `toJson` is skipped and the
        // plain page body from `paginationInputData` is returned.
        return paginationInputData(startIndex, rowCount)
    }
    // This line is only reached when searchValue is non-empty.
    return Gson().toJson(listInfo)
}

/**
 * This matches `searchInputData` but adds a fixed ascending sort by name.
 */
fun searchSortInputData(startIndex: Int, rowCount: Int, searchField: String = "", searchValue: String = ""): String {
    val listInfo = mapOf("list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount,
                "sort_field" to "name",
                "sort_order" to "asc",
                "search_criteria" to mapOf("field" to searchField, "condition" to "like", "value" to searchValue)))
    return Gson().toJson(listInfo)
}

fun getSearchInputData(templateId: String): String {
    // The cast requires that `SCPInputListInfo` holds a mutable map at run time, or else it throws
    // `ClassCastException`. Any entries that map already has are serialized along with the added
    // "search_fields".
    val inputData = SCPInputListInfo()
    (inputData.listInfo as MutableMap<String, Any?>)["search_fields"] = mapOf("template" to templateId)
    return Gson().toJson(inputData)
}

/**
 * If categoryId is null, default Gson drops "category.id", so only the template is searched.
 */
fun getSubCategoryInputData(templateId: String, categoryId: String?): String {
    val inputData = SCPInputListInfo()
    (inputData.listInfo as MutableMap<String, Any?>)["search_fields"] =
        mapOf("template" to templateId, "category.id" to categoryId)
    return Gson().toJson(inputData)
}

fun requestSearchInputData(
    startIndex: Int,
    rowCount: Int,
    filterId: String? = "",
    searchField: String = "id",
    searchValue: String = "",
    sortField: String = "id",
    sortOrderAsc: Boolean = false
): String {
    // The search body sorts through a "sort_fields" array of {field, order} objects, unlike the
    // single "sort_field"/"sort_order" pair in `requestInputData`. For example, searchValue "42"
    // with the defaults gives search_fields {"id":"42"} and sort_fields
    // [{"field":"id","order":"desc"}].
    val info = if (searchValue != "") {
        val sortOrder = if (!sortOrderAsc) "desc" else "asc"
        val listInfo = mapOf("list_info" to
                mapOf(
                    "start_index" to startIndex,
                    "row_count" to rowCount,
                    "filter_by" to mapOf("name" to filterId),
                    "search_fields" to mapOf(searchField to searchValue),
                    "sort_fields" to arrayOf(
                        mapOf("field" to sortField, "order" to sortOrder),
                    )
                )
        )
        Gson().toJson(listInfo)
    } else {
        // With an empty search value this falls back to the plain request list, keeping the given
        // start index, sortField and sortOrderAsc.
        requestInputData(
            startIndex = startIndex,
            rowCount = rowCount,
            filterId = filterId,
            sortField = sortField,
            sortOrderAsc = sortOrderAsc
        )
    }
    return info
}

/**
 * If subCategoryId is null, default Gson drops "subcategory.id", so only the template is searched.
 */
fun getItemInputData(templateId: String, subCategoryId: String?): String {
    val inputData = SCPInputListInfo()
    (inputData.listInfo as MutableMap<String, Any?>)["search_fields"] =
        mapOf("template" to templateId, "subcategory.id" to subCategoryId)
    return Gson().toJson(inputData)
}

/**
 * Add
 */
fun addRequestReplyInputData(to: String, cc: String, subject: String, description: String): String {
    // The reply is nested under operation.details, and to and cc are sent as single strings,
    // exactly as given.
    val listInfo = mapOf("operation" to
            mapOf(
                "details" to mapOf(
                    "to" to to,
                    "cc" to cc,
                    "subject" to subject,
                    "description" to description,
                )
            )
    )
    return Gson().toJson(listInfo)
}

fun addResolutionInputData(content: String): String {
    val listInfo = mapOf("resolution" to
            mapOf(
                "content" to content
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * Every worklog value is a string. Empty defaults are still sent as "", and billable is the string
 * "false" rather than a boolean.
 */
fun addWorklogInputData(
    technician: String,
    worklogType: String = "",
    ttHours: String = "",
    ttMinutes: String = "",
    startTime: String = "",
    endTime: String = "",
    opHours: String = "",
    opMinutes: String = "",
    nonOpHours: String = "",
    nonOpMinutes: String = "",
    weekendHours: String = "",
    weekendMinutes: String = "",
    holidayHours: String = "",
    holidayMinutes: String = "",
    totalCost: String = "",
    description: String = "",
    contractId: String = "",
    billable: String = "false"
): String {
    // Several arguments are renamed in the body: ttHours and ttMinutes become workHours and
    // workMinutes, totalCost becomes cost, and opHours becomes operationalhours.
    val listInfo = mapOf("operation" to
            mapOf(
                "details" to mapOf("worklogs" to
                        mapOf("worklog" to
                                mapOf(
                                    "contractId" to contractId,
                                    "description" to description,
                                    "worklogtype" to worklogType,
                                    "startTime" to startTime,
                                    "endTime" to endTime,
                                    "technician" to technician,
                                    "operationalhours" to opHours,
                                    "operationalminutes" to opMinutes,
                                    "nonoperationalhours" to nonOpHours,
                                    "nonoperationalminutes" to nonOpMinutes,
                                    "weekendhours" to weekendHours,
                                    "weekendminutes" to weekendMinutes,
                                    "holidayhours" to holidayHours,
                                    "holidayminutes" to holidayMinutes,
                                    "cost" to totalCost,
                                    "workHours" to ttHours,
                                    "workMinutes" to ttMinutes,
                                    "billable" to billable
                                )
                        )
                )
            )
    )
    return Gson().toJson(listInfo)
}

fun addWorklogV3InputData(
    taskId: String,
    technician: String,
    worklogType: String,
    startTime: String,
    endTime: String,
    description: String,
    otherCharge: String,
    nonOpHours: Boolean,
    totalTimeSpent: String
): String {
    // An empty worklogType leaves "worklog_type" out entirely. Otherwise it is sent as
    // {"id":worklogType}. The rest of the body is the same in both branches.
    val listInfo = if (worklogType == "") {
        mapOf("worklog" to
                mapOf(
                    "task" to mapOf("id" to taskId),
                    "technician" to mapOf("name" to technician),
                    "start_time" to mapOf("value" to startTime),
                    "end_time" to mapOf("value" to endTime),
                    "description" to description,
                    "other_charge" to otherCharge,
                    "inc_nonOperationalHours" to nonOpHours,
                    "total_time_spent" to  totalTimeSpent
                )
        )
    } else {
        mapOf("worklog" to
                mapOf(
                    "task" to mapOf("id" to taskId),
                    "worklog_type" to mapOf("id" to worklogType),
                    "technician" to mapOf("name" to technician),
                    "start_time" to mapOf("value" to startTime),
                    "end_time" to mapOf("value" to endTime),
                    "description" to description,
                    "other_charge" to otherCharge,
                    "inc_nonOperationalHours" to nonOpHours,
                    "total_time_spent" to  totalTimeSpent
                )
        )
    }
    return Gson().toJson(listInfo)
}

/**
 * Latitude and longitude are sent as strings, exactly as passed, and tracking_enabled as a JSON
 * boolean.
 */
fun updateLocationInputdata(latitude: String, longitude: String, trackingEnabled: Boolean): String {
    val listInfo = mapOf("userlocation" to
            mapOf(
                "longitude" to longitude,
                "latitude" to latitude,
                "tracking_enabled" to trackingEnabled
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * This sends only the tracking flag, with no coordinates.
 */
fun updateTrackingInputdata(trackingEnabled: Boolean): String {
    val listInfo = mapOf("userlocation" to
            mapOf(
                "tracking_enabled" to trackingEnabled
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * Both flags are sent as JSON booleans under "request_note".
 */
fun addNoteInputData(description: String, showToRequester: Boolean, notifyTechnician: Boolean): String {
    val listInfo = mapOf("request_note" to
            mapOf(
                "description" to description,
                "show_to_requester" to showToRequester,
                "notify_technician" to notifyTechnician
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * The body has the same shape as `paginationInputData`: offset fills start_index and limit fills
 * row_count.
 */
fun getNotificationsListInputData(offset: Int, limit: Int): String {
    val listInfo = mapOf("list_info" to mapOf("start_index" to offset, "row_count" to limit))
    return Gson().toJson(listInfo)
}

fun getMarkAsReadInputData(): String {
    // This is a fixed body that sets is_read to true.
    val notification = mapOf("push_notification" to mapOf("is_read" to true))
    return Gson().toJson(notification)
}

fun getPendingApprovalsInputData(): String {
    // The technician's own approvals that still wait for a decision.
    val listInfo = mapOf("list_info" to mapOf("filter" to mapOf("name" to "pending_approvals")))
    return Gson().toJson(listInfo)
}

/**
 * The comment is sent as approval.comments.
 */
fun getActionInputData(comment: String): String {
    val approval = mapOf("approval" to mapOf("comments" to comment))
    return Gson().toJson(approval)
}

/**
 * A null search value lists every approver.
 */
fun getApproverListInputData(startIndex: Int, rowCount: Int, searchValue: String?): String {
    // Only a null searchValue skips the name search. An empty string still adds
    // "search_fields":{"name":""}.
    val listInfo = mutableMapOf<String, Any>("start_index" to startIndex, "row_count" to rowCount)
    if (searchValue != null) listInfo["search_fields"] = mapOf("name" to searchValue)
    return Gson().toJson(mapOf("list_info" to listInfo))
}

fun submitForApprovalInputData(
    approverList: List<ApprovalListResponse.Approvals.Approver>?,
    title: String,
    description: String
): String {
    // A null approverList becomes an empty "approvals" array. Each approver is wrapped as
    // {"approver":{"id":...}}, and if an id is null, default Gson leaves it out and sends
    // {"approver":{}}.
    val submitForApprovals = mapOf("submit_for_approvals" to
            mapOf(
                "approvals" to approverList.orEmpty().map { mapOf("approver" to mapOf("id" to it.id)) },
                "notification" to mapOf("title" to title, "description" to description)
            )
    )
    return Gson().toJson(submitForApprovals)
}

fun getRequestAttachmentInputData(requestId: String, startIndex: Int, rowCount: Int): String {
    // "attachment" and "list_info" are two top-level keys. For example, ("9", 0, 10) lists the
    // first 10 attachments of request 9.
    val listInfo = mapOf("attachment" to  mapOf("request" to mapOf("id" to requestId)), "list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount))
    return Gson().toJson(listInfo)
}

/**
 * This has the same shape as the request version, keyed on the solution id.
 */
fun getSolutionAttachmentInputData(solutionId: String, startIndex: Int, rowCount: Int): String {
    val listInfo = mapOf("attachment" to  mapOf("solution" to mapOf("id" to solutionId)), "list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount))
    return Gson().toJson(listInfo)
}

fun closeRequestCommentsInputData(
    statusName: String,
    requesterAckResolution: Boolean,
    requesterAckComments: String,
    closureCodeName: String,
    closureComments: String,
    isFcr: Boolean,
    closeWithoutNotifications: Boolean
): String {
    // "closure_code" is sent only when closureCodeName is non-empty. The two branches otherwise
    // build the same request.
    val listInfo = if (closureCodeName != "") {
        mapOf("request" to
                mapOf("status" to mapOf("name" to statusName),
                    "closure_info" to mapOf(
                        "requester_ack_resolution" to requesterAckResolution,
                        "requester_ack_comments" to requesterAckComments,
                        "closure_code" to mapOf("name" to closureCodeName),
                        "closure_comments" to closureComments),
                    "is_fcr" to isFcr,
                    "close_without_notif" to closeWithoutNotifications
                )
        )
    } else {
        mapOf("request" to
                mapOf("status" to mapOf("name" to statusName),
                    "closure_info" to mapOf(
                        "requester_ack_resolution" to requesterAckResolution,
                        "requester_ack_comments" to requesterAckComments,
                        "closure_comments" to closureComments),
                    "is_fcr" to isFcr,
                    "close_without_notif" to closeWithoutNotifications
                )
        )
    }
    return Gson().toJson(listInfo)
}

fun statusCommentsInputData(
    statusName: String,
    statusChangeComments: String,
): String {
    // This changes the status by name and sends the reason as status_change_comments.
    val listInfo = mapOf("request" to
            mapOf("status" to mapOf("name" to statusName),
                "status_change_comments" to statusChangeComments
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * This returns the closure fields as a plain map with no "request" wrapper and no JSON, so the
 * caller does the serializing.
 */
fun closeRequestCommentsAddRequestInputData(
    requesterAckResolution: Boolean,
    requesterAckComments: String,
    closureCodeName: String,
    closureComments: String,
    isFcr: Boolean,
    closeWithoutNotifications: Boolean
): Map<String, Any> {
    // As in `closeRequestCommentsInputData`, an empty closureCodeName leaves "closure_code" out.
    val listInfo = if (closureCodeName != "") {
        mapOf(
            "closure_info" to mapOf(
                "requester_ack_resolution" to requesterAckResolution,
                "requester_ack_comments" to requesterAckComments,
                "closure_code" to mapOf("name" to closureCodeName),
                "closure_comments" to closureComments),
            "is_fcr" to isFcr,
            "close_without_notif" to closeWithoutNotifications
        )
    } else {
        mapOf(
            "closure_info" to mapOf(
                "requester_ack_resolution" to requesterAckResolution,
                "requester_ack_comments" to requesterAckComments,
                "closure_comments" to closureComments),
            "is_fcr" to isFcr,
            "close_without_notif" to closeWithoutNotifications
        )
    }
    return listInfo
}

/**
 * This returns a one-entry map rather than JSON.
 */
fun statusCommentsAddRequestInputData(
    statusChangeComments: String,
): Map<String, String> {
    val listInfo = mapOf(
        "status_change_comments" to statusChangeComments
    )
    return listInfo
}

/**
 * The attachmentId is sent under the "signature" key.
 */
fun signOffRequestInputData(requesterId: String, comments: String, attachmentId: String): String {
    val listInfo = mapOf("operation" to
            mapOf(
                "details" to mapOf(
                    "requesterid" to requesterId,
                    "comments" to comments,
                    "signature" to attachmentId
                )
            )
    )
    return Gson().toJson(listInfo)
}

/**
 * Task
 */

fun taskListInputData(
    rowCount: Int,
    startIndex: Int,
    filterId: String,
    searchField: String,
    searchValue: String
): String {
    // rowCount comes before startIndex in this signature, unlike the other list builders, so
    // positional calls must pass them in that order.
    val info = if (searchValue != "") {
        // The first character of searchField is lowercased with `Locale.ROOT`, so "Title" becomes
        // "title" whatever the device locale is.
        val listInfo = mapOf("list_info" to
                mapOf(
                    "start_index" to startIndex,
                    "row_count" to rowCount,
                    "filter" to filterId,
                    "sort_field" to "id",
                    "sort_order" to "desc",
                    "search_fields" to mapOf(searchField.replaceFirstChar { it.lowercase(Locale.ROOT) } to searchValue)
                )
        )
        listInfo
    } else {
        // This is the same filtered list, newest id first, without "search_fields".
        mapOf("list_info" to
                mapOf(
                    "start_index" to startIndex,
                    "row_count" to rowCount,
                    "filter" to filterId,
                    "sort_field" to "id",
                    "sort_order" to "desc",
                )
        )
    }
    return Gson().toJson(info)
}

fun taskAttachmentInputData(taskId: String, startIndex: Int, rowCount: Int): String {
    // This has the same two-key shape as the request attachment body, keyed on the task id.
    val listInfo = mapOf("attachment" to  mapOf("task" to mapOf("id" to taskId)), "list_info" to
            mapOf("start_index" to startIndex,
                "row_count" to rowCount))
    return Gson().toJson(listInfo)
}

fun addTaskInputData(
    actualEndTimeMap: Map<String, Long>?,
    actualStartTimeMap: Map<String, Long>?,
    scheduledEndTimeMap: Map<String, Long>?,
    scheduledStartTimeMap: Map<String, Long>?,
    additionalCost: String,
    description: String?,
    estimatedEffortDays: String?,
    estimatedEffortHours: String?,
    estimatedEffortMinutes: String?,
    emailBefore: String,
    accountMap: String?,
    groupMap: Map<String, String>?,
    ownerMap: Map<String, String>?,
    progressCompleted: Int,
    priorityMap: Map<String, String>?,
    statusMap: Map<String, String>?,
    taskTypeMap: Map<String, String>?,
    title: String,
): String  {
    // The time fields are passed as ready-made maps of String to Long. Progress is sent as the
    // number "percentage_completion".
    val listInfo = mapOf("task" to
            mapOf(
                "actual_end_time" to actualEndTimeMap,
                "actual_start_time" to actualStartTimeMap,
                "scheduled_end_time" to scheduledEndTimeMap,
                "scheduled_start_time" to scheduledStartTimeMap,
                "additional_cost" to additionalCost,
                "description" to description,
                "estimated_effort_days" to estimatedEffortDays,
                "estimated_effort_hours" to estimatedEffortHours,
                "estimated_effort_minutes" to estimatedEffortMinutes,
                "email_before" to emailBefore,
                "account" to accountMap,
                "group" to groupMap,
                "owner" to ownerMap,
                "percentage_completion" to progressCompleted,
                "priority" to priorityMap,
                "status" to statusMap,
                "task_type" to taskTypeMap,
                "title" to title
            )
    )
    // `serializeNulls` keeps null arguments as explicit nulls, so a null description is sent as
    // "description":null instead of being dropped.
    val gson = GsonBuilder().serializeNulls().create()
    return gson.toJson(listInfo)
}

fun taskWorklogListInputData(
    taskId: String
) : String {
    val worklog = mapOf("worklog" to
            mapOf(
                "task" to mapOf(
                    "id" to taskId
                )
            )
    )
    // None of these values can be null, so this output matches what default Gson would produce.
    val gson = GsonBuilder().serializeNulls().create()
    return gson.toJson(worklog)
}

fun taskWorklogTimeTaken(
    taskId: String,
    startDate: String,
    endDate:String) : String {
    // Start and end are each wrapped as {"value":...}, next to the task id.
    val worklog = mapOf("worklog_timetaken" to
            mapOf(
                "start_time" to mapOf(
                    "value" to startDate
                    ),
                "end_time" to  mapOf(
                    "value" to endDate
                    ),
                "task" to mapOf(
                    "id" to taskId
                )
            )
    )
    // As in `taskWorklogListInputData`, every value here is non-null, so `serializeNulls` does not
    // change the output.
    val gson = GsonBuilder().serializeNulls().create()
    return gson.toJson(worklog)
}
