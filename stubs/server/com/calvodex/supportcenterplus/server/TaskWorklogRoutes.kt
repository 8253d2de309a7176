/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): tasks (of a request or on their
 * own), task views and allowed values, and worklogs (the legacy /sdpapi request worklogs and the
 * v3 worklogs of requests and tasks), all kept as one kind of worklog record.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun taskWorklogRoutes(s: HelpDeskServer) {
    val d = s.data
    val now = { System.currentTimeMillis() }

    // ---- tasks ----
    fun taskViews(filter: String?): List<JsonObject> = when (filter) {
        "My_Tasks" -> d.tasks.filter { it.obj("owner")?.str("id") == d.admin.str("id") }
        "Open_Tasks" -> d.tasks.filter { it.obj("status")?.str("name") != "Closed" }
        else -> d.tasks
    }
    fun taskList(all: List<JsonObject>, c: HelpDeskServer.Call): HelpDeskServer.Reply {
        val li = c.listInfo
        val page = page(search(all, li), li)
        if (!page.info.has("filter")) page.info.addProperty("filter", "")
        return ok(json("tasks" to page.items.map { taskForList(it) }, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    fun saveTask(task: JsonObject, given: JsonObject): HelpDeskServer.Reply? {
        for ((k, v) in given.entrySet()) {
            when (k) {
                "owner", "marked_owner" -> task.add(k, if (v.isJsonObject) d.pick(d.technicians, v.asJsonObject)?.let { t ->
                    json("id" to t.str("id"), "name" to t.str("name"), "email_id" to t.str("email_id")) } ?: return badInput("Invalid owner", k) else null)
                "group", "marked_group" -> task.add(k, if (v.isJsonObject) d.pick(d.groups, v.asJsonObject)?.let { d.ref(it, "site") } ?: return badInput("Invalid group", k) else null)
                "priority" -> task.add(k, if (v.isJsonObject) d.pick(d.priorities, v.asJsonObject)?.let { d.ref(it, "color", "deleted") } ?: return badInput("Invalid priority", k) else null)
                "status" -> task.add(k, if (v.isJsonObject) d.pick(d.taskStatuses, v.asJsonObject)?.let { d.ref(it, "color") } ?: return badInput("Invalid status", k) else null)
                "task_type" -> task.add(k, if (v.isJsonObject) d.pick(d.taskTypes, v.asJsonObject)?.let { d.ref(it, "color") } ?: return badInput("Invalid task type", k) else null)
                "scheduled_start_time", "scheduled_end_time", "actual_start_time", "actual_end_time" ->
                    task.add(k, if (v.isJsonObject) v.asJsonObject.str("value")?.toLongOrNull()?.let { HelpDeskData.time(it) } else null)
                "percentage_completion" -> task.addProperty(k, if (v.isJsonNull) "0" else v.asString)
                "account" -> task.add(k, v)
                "id", "request", "created_by", "created_date" -> {}
                else -> task.add(k, v)
            }
        }
        if (task.str("title").isNullOrBlank()) return badInput("Title is mandatory", "title")
        return null
    }
    fun newTask(request: JsonObject?): JsonObject = json("id" to d.newId(), "title" to "", "description" to null,
        "owner" to null, "group" to null, "marked_owner" to null, "marked_group" to null, "priority" to null,
        "status" to d.ref(d.taskStatuses[0], "color"), "task_type" to null, "percentage_completion" to "0",
        "additional_cost" to "0", "email_before" to "0", "estimated_effort_days" to null, "estimated_effort_hours" to null,
        "estimated_effort_minutes" to null, "scheduled_start_time" to null, "scheduled_end_time" to null,
        "actual_start_time" to null, "actual_end_time" to null, "overdue" to false, "issitevisit" to false, "account" to null,
        "associated_entity" to (if (request != null) "request" else "general"),
        "created_by" to json("id" to d.admin.str("id"), "name" to d.admin.str("name"), "email_id" to d.admin.str("email_id")),
        "created_date" to HelpDeskData.time(now()),
        "request" to request?.let { json("id" to it.str("id"), "display_id" to it.str("display_id"), "subject" to it.str("subject")) })
    fun addTask(request: JsonObject?, c: HelpDeskServer.Call): HelpDeskServer.Reply {
        val task = newTask(request)
        saveTask(task, c.input.obj("task") ?: JsonObject())?.let { return it }
        d.tasks.add(task)
        request?.let { d.addHistory(it.str("id")!!, "TASK_ADD", "Task ${task.str("title")} added", emptyList()) }
        return HelpDeskServer.Reply(201, json("task" to taskDetails(task), "response_status" to taskSaved("Task added")))
    }
    fun editTask(task: JsonObject?, c: HelpDeskServer.Call): HelpDeskServer.Reply {
        if (task == null) return notFound("Task")
        val copy = task.deepCopy()
        saveTask(copy, c.input.obj("task") ?: JsonObject())?.let { return it }
        for ((k, v) in copy.entrySet()) task.add(k, v)
        return ok(json("task" to taskDetails(task), "response_status" to taskSaved("Task updated")))
    }

    s.route("GET", "/api/v3/list_view_filters/show_all") {
        ok(json("show_all" to d.taskFilters, "response_status" to v3StatusList()))
    }
    s.route("GET", "/api/v3/tasks") { c -> taskList(taskViews(c.listInfo.str("filter")), c) }
    s.route("POST", "/api/v3/tasks") { c -> addTask(null, c) }
    s.route("GET", "/api/v3/tasks/{id}") { c ->
        val t = d.findTask(c.param(0))
        if (t == null) notFound("Task") else ok(json("task" to taskDetails(t), "response_status" to v3Status(true)))
    }
    s.route("PUT", "/api/v3/tasks/{id}") { c -> editTask(d.findTask(c.param(0)), c) }
    s.route("DELETE", "/api/v3/tasks/{id}") { c ->
        val t = d.findTask(c.param(0)) ?: return@route notFound("Task")
        d.tasks.remove(t)
        d.taskWorklogs.removeAll { it.str("task_id") == t.str("id") }
        ok(json("response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/requests/{id}/tasks") { c ->
        if (d.findRequest(c.param(0)) == null) notFound("Request")
        else taskList(d.tasks.filter { it.obj("request")?.str("id") == c.param(0) }, c)
    }
    s.route("POST", "/api/v3/requests/{id}/tasks") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        addTask(r, c)
    }
    s.route("PUT", "/api/v3/requests/{id}/tasks/{tid}") { c ->
        editTask(d.findTask(c.param(1))?.takeIf { it.obj("request")?.str("id") == c.param(0) }, c)
    }
    val allowedValues = {
        fun idName(list: List<JsonObject>) = list.map { json("id" to it.str("id"), "name" to it.str("name")) }
        ok(json("allowed_values" to json(
            "owner" to d.technicians.map { json("id" to it.str("id"), "name" to it.str("name"), "email_id" to it.str("email_id")) },
            "marked_owner" to idName(d.technicians), "group" to idName(d.groups), "marked_group" to idName(d.groups),
            "priority" to idName(d.priorities), "status" to d.taskStatuses.map { d.ref(it, "color") },
            "task_type" to idName(d.taskTypes), "comment" to json("owner" to idName(d.technicians))),
            "response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/task_newform") { allowedValues() }
    s.route("GET", "/api/v3/requests/{id}/task_newform") { c ->
        if (d.findRequest(c.param(0)) == null) notFound("Request") else allowedValues()
    }

    // ---- worklogs ----
    fun newWorklog(requestId: String?, taskId: String?, technician: JsonObject, type: JsonObject?, start: Long, end: Long,
                   spentMs: Long, description: String, charge: String, billable: Boolean, otherCharge: String = "0") =
        json("id" to d.newId(), "request_id" to requestId, "task_id" to taskId, "technician" to technician, "type" to type,
            "start" to start, "end" to end, "spent" to spentMs, "description" to description, "charge" to charge,
            "billable" to billable, "other_charge" to otherCharge, "created" to now(), "non_operational" to false)

    // The legacy worklogs of a request.
    fun legacyDetail(w: JsonObject): JsonObject {
        val (h, m) = hoursMinutes(w.str("spent")!!.toLong())
        return json("worklogid" to w.str("id"), "requestid" to w.str("request_id"), "technician" to w.obj("technician")?.str("name"),
            "techid" to w.obj("technician")?.str("id"), "ownerid" to w.obj("technician")?.str("id"),
            "description" to w.str("description"), "starttime" to w.str("start"), "endtime" to w.str("end"),
            "workhours" to h.toString(), "workminutes" to m.toString(), "timespent" to "$h Hrs $m Mins",
            "cost" to w.str("charge"), "billable" to w.str("billable"), "worklogtype" to w.obj("type")?.str("name"),
            "worklogtypeid" to w.obj("type")?.str("id"), "contractid" to null)
    }
    val worklogPermission = json("allowTechAddCharges" to "true", "allowTechOverwriteTime" to "true",
        "allowWorklogLevelContract" to "false", "isAllowedToEditTotalCost" to "true")
    val contractDetails = json("contractstatus" to "nocontract", "currencysymbol" to "$", "plantype" to "none",
        "plansubtype" to "none", "billable" to "false", "contractid" to null)
    val userPermissions = json("contractAssociationPermission" to "false", "contractViewPermission" to "false")

    s.route("GET", "/sdpapi/request/{id}/worklog") { c ->
        if (d.findRequest(c.param(0)) == null) return@route ok(json("operation" to legacyResult("Failed", "Request not found")))
        val details = JsonArray()
        d.requestWorklogs.filter { it.str("request_id") == c.param(0) }.forEach { details.add(legacyDetail(it)) }
        details.add(json("worklog permission" to listOf(worklogPermission)))
        details.add(json("contractdetails" to listOf(contractDetails)))
        ok(json("operation" to json("result" to json("status" to "Success", "message" to "Worklogs"), "details" to details)))
    }
    s.route("GET", "/sdpapi/request/{id}/worklog/new") { c ->
        if (d.findRequest(c.param(0)) == null) return@route ok(json("operation" to legacyResult("Failed", "Request not found")))
        ok(json("operation" to json("result" to json("status" to "Success", "message" to "Worklog form"),
            "worklog permission" to worklogPermission,
            // One section an entry, at the places the form reads: 0 the contract, 3 start/end, 6 the defaults.
            "details" to listOf(json("contractdetails" to listOf(contractDetails)), json("Allowed_Contracts" to JsonArray()),
                json("chargeabletime" to listOf(json("operationalhours" to "0", "operationalminutes" to "0", "nonoperationalhours" to "0",
                    "nonoperationalminutes" to "0", "weekendhours" to "0", "weekendminutes" to "0", "holidayhours" to "0", "holidayminutes" to "0"))),
                json("startendtime" to listOf(json("startTime" to (now() - HelpDeskData.HOUR).toString(), "endTime" to now().toString()))),
                json("User Permissions" to listOf(userPermissions)), json("worklog permission" to listOf(worklogPermission)),
                json("defaultvalues" to listOf(json("billable" to "false")))))))
    }
    s.route("GET", "/sdpapi/admin/worklogtype") {
        val types = JsonObject()
        d.worklogTypes.forEach { types.addProperty(it.str("id"), it.str("name")) }
        ok(json("operation" to json("result" to json("status" to "Success", "message" to "Worklog types"), "WORKLOG_TYPE" to types)))
    }
    s.route("GET", "/sdpapi/request/{id}/worklog/{wid}") { c ->
        val w = d.requestWorklogs.firstOrNull { it.str("id") == c.param(1) && it.str("request_id") == c.param(0) }
            ?: return@route ok(json("operation" to legacyResult("Failed", "Worklog not found")))
        val detail = legacyDetail(w)
        for (k in listOf("operationalhours", "operationalminutes", "nonoperationalhours", "nonoperationalminutes",
            "weekendhours", "weekendminutes", "holidayhours", "holidayminutes")) detail.addProperty(k, "0")
        // One section an entry, at the places the edit form reads: 0 the worklog, 6 the contract.
        ok(json("operation" to json("result" to json("status" to "Success", "message" to "Worklog details"),
            "details" to listOf(detail, json("Allowed_Contracts" to JsonArray()), json("chargeabletime" to JsonArray()),
                json("startendtime" to JsonArray()), json("User Permissions" to listOf(userPermissions)),
                json("worklog permission" to listOf(worklogPermission)), json("contractdetails" to listOf(contractDetails))))))
    }
    s.route("DELETE", "/sdpapi/request/{id}/worklog/{wid}") { c ->
        val removed = d.requestWorklogs.removeIf { it.str("id") == c.param(1) && it.str("request_id") == c.param(0) }
        ok(json("operation" to if (removed) legacyResult("Success", "Worklog deleted successfully") else legacyResult("Failed", "Worklog not found")))
    }
    fun legacySave(c: HelpDeskServer.Call, existing: JsonObject?): HelpDeskServer.Reply {
        val r = d.findRequest(c.param(0)) ?: return ok(json("operation" to legacyResult("Failed", "Request not found")))
        val given = c.input.obj("operation")?.obj("details")?.obj("worklogs")?.obj("worklog") ?: JsonObject()
        val tech = given.str("technician")?.let { t -> d.technicians.firstOrNull { it.str("id") == t || it.str("name").equals(t, true) } }
            ?: return ok(json("operation" to legacyResult("Failed", "Technician is mandatory")))
        val type = given.str("worklogtype")?.let { t -> d.worklogTypes.firstOrNull { it.str("id") == t || it.str("name").equals(t, true) } }
        val start = given.str("startTime")?.toLongOrNull() ?: now()
        val end = given.str("endTime")?.toLongOrNull() ?: start
        val typed = (given.str("workHours")?.toLongOrNull() ?: 0) * HelpDeskData.HOUR + (given.str("workMinutes")?.toLongOrNull() ?: 0) * 60_000
        val spent = if (typed > 0) typed else (end - start).coerceAtLeast(0)
        val w = newWorklog(r.str("id"), null, d.userRef(tech), type?.let { d.ref(it) }, start, end, spent,
            given.str("description") ?: "", given.str("cost")?.ifEmpty { "0" } ?: "0", given.str("billable") == "true")
        if (existing != null) { w.addProperty("id", existing.str("id")); d.requestWorklogs[d.requestWorklogs.indexOf(existing)] = w }
        else d.requestWorklogs.add(w)
        d.addHistory(r.str("id")!!, "WORKLOG", if (existing == null) "Worklog added" else "Worklog updated", emptyList())
        return ok(json("operation" to json("result" to json("status" to "Success",
            "message" to if (existing == null) "Worklog added successfully" else "Worklog updated successfully"),
            "worklog" to json("worklogid" to w.str("id"), "worklogdate" to w.str("created")))))
    }
    s.route("POST", "/sdpapi/request/{id}/worklog") { c -> legacySave(c, null) }
    s.route("PUT", "/sdpapi/request/{id}/worklog/{wid}") { c ->
        val w = d.requestWorklogs.firstOrNull { it.str("id") == c.param(1) && it.str("request_id") == c.param(0) }
            ?: return@route ok(json("operation" to legacyResult("Failed", "Worklog not found")))
        legacySave(c, w)
    }

    // The v3 worklogs.
    fun v3Worklog(w: JsonObject): JsonObject {
        val (h, m) = hoursMinutes(w.str("spent")!!.toLong())
        val tech = w.obj("technician")!!
        val o = json("id" to w.str("id"), "description" to w.str("description"), "billable" to w.get("billable"),
            "start_time" to HelpDeskData.time(w.str("start")!!.toLong()), "end_time" to HelpDeskData.time(w.str("end")!!.toLong()),
            "created_time" to HelpDeskData.time(w.str("created")!!.toLong()),
            "created_by" to json("id" to d.admin.str("id"), "name" to d.admin.str("name"), "email_id" to d.admin.str("email_id"), "is_vipuser" to false),
            "technician" to json("id" to tech.str("id"), "name" to tech.str("name"), "email_id" to tech.str("email_id"), "is_vipuser" to false),
            "worklog_type" to w.obj("type")?.let { json("id" to it.str("id"), "name" to it.str("name"), "color_code" to "#0066ff") },
            "total_time_spent" to w.str("spent"), "time_spent" to json("hours" to h.toString(), "minutes" to m.toString()),
            "other_charge" to w.str("other_charge"), "tech_charge" to w.str("charge"),
            "total_charge" to ((w.str("charge")!!.toDoubleOrNull() ?: 0.0) + (w.str("other_charge")!!.toDoubleOrNull() ?: 0.0)).toString(),
            "inc_nonOperationalHours" to w.get("non_operational"))
        w.str("task_id")?.let { id -> o.add("task", json("id" to id, "title" to (d.findTask(id)?.str("title") ?: ""))) }
        w.str("request_id")?.let { id -> o.add("request", json("id" to id, "title" to (d.findRequest(id)?.str("subject") ?: ""))) }
        return o
    }
    fun totals(list: List<JsonObject>): JsonObject {
        val spent = list.sumOf { it.str("spent")!!.toLong() }
        val (h, m) = hoursMinutes(spent)
        val charge = list.sumOf { (it.str("charge")!!.toDoubleOrNull() ?: 0.0) + (it.str("other_charge")!!.toDoubleOrNull() ?: 0.0) }
        return json("TIMESPENT_total" to "$h Hrs $m Mins", "TIMESPENT_total_actualValue" to spent.toString(),
            "TOTAL_CHARGE_total" to charge.toString(), "TOTAL_CHARGE_total_actualValue" to charge.toString())
    }
    fun v3List(list: List<JsonObject>, c: HelpDeskServer.Call): HelpDeskServer.Reply {
        val page = page(list, c.listInfo, 100)
        val arr = jsonArray(page.items.map { v3Worklog(it) })
        if (list.isNotEmpty()) arr.add(totals(list))
        return ok(json("worklog" to arr, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/requests/{id}/worklog") { c ->
        if (d.findRequest(c.param(0)) == null) notFound("Request")
        else v3List(d.requestWorklogs.filter { it.str("request_id") == c.param(0) }, c)
    }
    s.route("GET", "/api/v3/worklog") { c ->
        val taskId = c.input.obj("worklog")?.obj("task")?.str("id")
        v3List(d.taskWorklogs.filter { taskId == null || it.str("task_id") == taskId }, c)
    }
    fun v3Save(c: HelpDeskServer.Call, existing: JsonObject?): HelpDeskServer.Reply {
        val given = c.input.obj("worklog") ?: return badInput("worklog is missing")
        val taskId = given.obj("task")?.str("id") ?: existing?.str("task_id")
        if (taskId == null || d.findTask(taskId) == null) return badInput("Invalid task", "task")
        val tech = d.pick(d.technicians, given.obj("technician")) ?: return badInput("Invalid technician", "technician")
        val type = given.obj("worklog_type")?.let { d.pick(d.worklogTypes, it) }
        val start = given.obj("start_time")?.str("value")?.toLongOrNull() ?: now()
        val end = given.obj("end_time")?.str("value")?.toLongOrNull() ?: start
        if (end < start) return badInput("End time must be after start time", "end_time")
        val spent = given.str("total_time_spent")?.toLongOrNull()?.takeIf { it > 0 } ?: (end - start)
        val w = newWorklog(null, taskId, d.userRef(tech), type?.let { d.ref(it) }, start, end, spent,
            given.str("description") ?: "", "0", false, given.str("other_charge")?.ifEmpty { "0" } ?: "0")
        w.add("non_operational", given.get("inc_nonOperationalHours") ?: com.google.gson.JsonPrimitive(false))
        if (existing != null) { w.addProperty("id", existing.str("id")); d.taskWorklogs[d.taskWorklogs.indexOf(existing)] = w }
        else d.taskWorklogs.add(w)
        return HelpDeskServer.Reply(if (existing == null) 201 else 200, json("worklog" to v3Worklog(w), "response_status" to v3Status(true)))
    }
    s.route("POST", "/api/v3/worklog") { c -> v3Save(c, null) }
    s.route("PUT", "/api/v3/worklog/{id}") { c ->
        val w = d.taskWorklogs.firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Worklog")
        v3Save(c, w)
    }
    s.route("GET", "/api/v3/worklog/{id}") { c ->
        val w = (d.taskWorklogs + d.requestWorklogs).firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Worklog")
        // The edit form reads the time spent as "H h M m"; the list reads it in milliseconds.
        ok(json("worklog" to v3Worklog(w).also { it.addProperty("total_time_spent", timeTaken(w.str("spent")!!.toLong())) },
            "response_status" to v3Status(true)))
    }
    s.route("DELETE", "/api/v3/worklog/{id}") { c ->
        val removed = d.taskWorklogs.removeIf { it.str("id") == c.param(0) } || d.requestWorklogs.removeIf { it.str("id") == c.param(0) }
        if (removed) ok(json("response_status" to v3Status(true))) else notFound("Worklog")
    }
    s.route("GET", "/api/v3/worklog_timetaken") { c ->
        val given = c.input.obj("worklog_timetaken") ?: JsonObject()
        val start = given.obj("start_time")?.str("value")?.toLongOrNull() ?: return@route badInput("Start time is mandatory", "start_time")
        val end = given.obj("end_time")?.str("value")?.toLongOrNull() ?: return@route badInput("End time is mandatory", "end_time")
        if (end < start) return@route badInput("End time must be after start time", "end_time")
        val taskId = given.obj("task")?.str("id")
        ok(json("worklog_timetaken" to json("id" to "0", "associated_entity" to "task",
            "task" to json("id" to taskId, "title" to (taskId?.let { d.findTask(it)?.str("title") } ?: "")),
            "start_time" to HelpDeskData.time(start), "end_time" to HelpDeskData.time(end),
            "total_time_spent" to timeTaken(end - start), "created_time" to HelpDeskData.time(now()),
            "created_by" to json("id" to d.admin.str("id"), "name" to d.admin.str("name"), "email_id" to d.admin.str("email_id")),
            "other_charge" to "0", "tech_charge" to "0", "total_charge" to "0", "inc_nonOperationalHours" to false,
            "description" to null, "technician" to null, "worklog_type" to null), "response_status" to v3Status(true)))
    }
}

fun hoursMinutes(ms: Long): Pair<Long, Long> = (ms / HelpDeskData.HOUR) to (ms % HelpDeskData.HOUR / 60_000)

/** A time spent as the worklog form reads it: "2 h 30 m". */
private fun timeTaken(ms: Long): String = hoursMinutes(ms).let { (h, m) -> "$h h $m m" }

/** The task form reads a saved task's first message code as "200". */
fun taskSaved(message: String) = json("status_code" to 2000, "status" to "success",
    "messages" to listOf(json("status_code" to "200", "type" to "success", "message" to message)))

private fun taskForList(t: JsonObject): JsonObject = t.deepCopy().also { o ->
    o.obj("owner")?.let { it.addProperty("is_vipuser", false) }
    o.obj("created_by")?.add("profile_pic", json("content-url" to "", "name" to ""))
    o.obj("created_by")?.addProperty("is_vipuser", false)
    o.addProperty("estimated_effort", null as String?)
}

private fun taskDetails(t: JsonObject): JsonObject = t.deepCopy().also { o ->
    o.addProperty("overdue", o.str("overdue") ?: "false")
    if (!o.has("comment")) o.add("comment", null)
    o.remove("request")
    o.addProperty("associated_entity", t.str("associated_entity"))
}
