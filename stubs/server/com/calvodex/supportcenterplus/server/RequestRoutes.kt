/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): requests (list, search, details,
 * add, edit, pick up, assign, close, delete), their pick lists, templates and meta info, the
 * new-request screen's forms (priority matrix, form rules, file upload), notes, conversations,
 * replies, history, resolutions and sign-off.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The requests of the current portal that a request view (VIEWID) shows. */
fun viewRequests(d: HelpDeskData, viewId: String?, portalId: String = d.currentPortalId.toString()): List<JsonObject> {
    val inPortal = d.requests.filter { it.str("portal_id") == portalId }
    fun pending(r: JsonObject) = d.statuses.firstOrNull { it.str("id") == r.obj("status")?.str("id") }?.bool("pending") == true
    return when (viewId) {
        "All_Pending_User" -> inPortal.filter { pending(it) && it.obj("technician")?.str("id") == d.admin.str("id") }
        "All_Pending" -> inPortal.filter { pending(it) }
        "Unassigned_System" -> inPortal.filter { pending(it) && it.obj("technician") == null }
        "All_Completed" -> inPortal.filter { !pending(it) }
        else -> inPortal
    }
}

/** The value at a dotted path ("technician.name"), as text. */
fun valueAt(o: JsonObject, path: String): String? {
    var cur: JsonElement = o
    for (part in path.split(".")) {
        if (!cur.isJsonObject) return null
        cur = cur.asJsonObject.get(part) ?: return null
    }
    return when {
        cur.isJsonNull -> null
        cur.isJsonPrimitive -> cur.asString
        cur.isJsonObject -> cur.asJsonObject.str("name") ?: cur.asJsonObject.str("value") ?: cur.asJsonObject.str("id")
        else -> cur.toString()
    }
}

/** Applies list_info's search_fields, search_criteria and sorting to a list. */
fun search(all: List<JsonObject>, listInfo: JsonObject): List<JsonObject> {
    var list = all
    listInfo.obj("search_fields")?.entrySet()?.forEach { (field, v) ->
        val wanted = if (v.isJsonNull) null else v.asString
        // "template" names the form that a pick list is asked for, not a field of its items: every item serves each template here.
        if (wanted != null && field != "template") list = list.filter { matches(valueAt(it, field), if (field == "id" || field.endsWith(".id")) "is" else "like", wanted) }
    }
    listInfo.get("search_criteria")?.let { criteria ->
        val all2 = if (criteria.isJsonArray) criteria.asJsonArray.map { it.asJsonObject } else listOf(criteria.asJsonObject)
        list = list.filter { item -> criteriaMatch(item, all2) }
    }
    val sortFields = listInfo.arr("sort_fields")?.map { it.asJsonObject.str("field") to it.asJsonObject.str("order") }
        ?: listInfo.str("sort_field")?.let { listOf(it to listInfo.str("sort_order")) } ?: emptyList()
    for ((field, order) in sortFields.reversed()) {
        if (field == null) continue
        val path = if (field.endsWith("_time") || field == "created_date") "$field.value" else field
        val cmp = Comparator<JsonObject> { a, b -> compareValues(valueAt(a, path), valueAt(b, path)) }
        list = list.sortedWith(if (order.equals("desc", true) || order.equals("D", true)) cmp.reversed() else cmp)
    }
    return list
}

private fun compareValues(a: String?, b: String?): Int {
    val x = a?.toDoubleOrNull()
    val y = b?.toDoubleOrNull()
    return if (x != null && y != null) x.compareTo(y) else (a ?: "").compareTo(b ?: "", ignoreCase = true)
}

private fun matches(actual: String?, condition: String?, wanted: String): Boolean = when (condition?.lowercase()) {
    "is", "eq" -> actual.equals(wanted, true)
    "is not", "neq" -> !actual.equals(wanted, true)
    "starts with" -> actual?.startsWith(wanted, true) == true
    else -> actual?.contains(wanted, true) == true
}

private fun criteriaMatch(item: JsonObject, criteria: List<JsonObject>): Boolean {
    var result = true
    for ((i, c) in criteria.withIndex()) {
        val field = c.str("field")
        val values = c.arr("values")?.map { it.asString } ?: listOfNotNull(c.str("value"))
        val one = if (field.isNullOrEmpty() || values.all { it.isEmpty() }) true
        // A pick-list field ({"id","name"}) matches by name or by id.
        else values.any { matches(valueAt(item, field), c.str("condition"), it) || (c.str("condition").equals("is", true) &&
            matches(valueAt(item, "$field.id"), "is", it)) }
        val withChildren = one && (c.arr("children")?.let { ch -> criteriaMatch(item, ch.map { it.asJsonObject }) } ?: true)
        result = if (i == 0) withChildren
        else if (c.str("logical_operator").equals("OR", true)) result || withChildren else result && withChildren
    }
    return result
}

fun requestRoutes(s: HelpDeskServer) {
    val d = s.data
    fun portalOf(c: HelpDeskServer.Call) = c.headers["portalid"]?.takeIf { id -> d.portals.any { it.str("id") == id } }
        ?: d.currentPortalId.toString()
    fun single(key: String, o: JsonElement) = ok(json(key to o, "response_status" to v3Status()))

    // ---- list and search ----
    s.route("GET", "/api/v3/requests") { c ->
        val li = c.listInfo
        val viewId = li.obj("filter_by")?.str("name")
        val found = search(viewRequests(d, viewId, portalOf(c)), li)
        val page = page(found, li)
        ok(json("requests" to page.items.map { withoutInternals(it) }, "list_info" to page.info, "response_status" to v3StatusList()))
    }

    // ---- reference lists the add/edit screens and pickers read ----
    fun listReply(key: String, all: List<JsonObject>, c: HelpDeskServer.Call, statusList: Boolean = false): HelpDeskServer.Reply {
        val page = page(search(all, c.listInfo), c.listInfo, 100)
        return ok(json(key to page.items, "list_info" to page.info,
            "response_status" to if (statusList) v3StatusList() else v3Status(true)))
    }
    fun groupTechs(groupId: String?) = if (groupId.isNullOrEmpty() || groupId == "-1") d.technicians
        else d.technicians.filter { it.str("id") in (d.groupTechnicians[groupId] ?: emptyList()) }
    /** Technicians, filtered by a support_group.id criterion when given. */
    fun technicianList(c: HelpDeskServer.Call): HelpDeskServer.Reply {
        val li = c.listInfo.deepCopy()
        val criteria = li.obj("search_criteria")
        var techs: List<JsonObject> = d.technicians
        if (criteria != null && criteria.str("field") == "support_group.id") {
            techs = groupTechs(criteria.str("value") ?: criteria.arr("values")?.firstOrNull()?.asString)
            li.remove("search_criteria")
            criteria.arr("children")?.let { li.add("search_criteria", it) }
        } else if (criteria != null && criteria.str("field") == "associated_sites") {
            // The technicians of a site ("-1": no site); on this server they serve every site.
            li.remove("search_criteria")
            criteria.arr("children")?.let { li.add("search_criteria", it) }
        }
        val page = page(search(techs, li), li, 100)
        return ok(json("technician" to page.items, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/requests/group") { c -> listReply("group", d.groups, c) }
    s.route("GET", "/api/v3/requests/technician") { c -> technicianList(c) }
    s.route("GET", "/api/v3/requests/{id}/group") { c -> listReply("group", d.groups, c) }
    s.route("GET", "/api/v3/requests/{id}/technician") { c -> technicianList(c) }
    s.route("GET", "/api/v3/requests/{id}/status") { c ->
        if (d.findRequest(c.param(0)) == null) notFound("Request") else listReply("status", d.statuses, c)
    }
    s.route("GET", "/api/v3/requests/{id}/priority") { c ->
        if (d.findRequest(c.param(0)) == null) notFound("Request") else listReply("priority", d.priorities, c)
    }
    // Pick lists that the template meta info points to (href), read generically by the app.
    val pickLists = mapOf("statuses" to d.statuses, "priorities" to d.priorities, "modes" to d.modes, "levels" to d.levels,
        "impacts" to d.impacts, "urgencies" to d.urgencies, "request_types" to d.requestTypes, "categories" to d.categories,
        "subcategories" to d.subcategories, "items" to d.items, "groups" to d.groups, "sites" to d.sites,
        "closure_codes" to d.closureCodes, "technicians" to d.technicians, "requesters" to d.users)
    for ((name, list) in pickLists) s.route("GET", "/api/v3/$name") { c ->
        if (name == "technicians") technicianList(c) else listReply(if (name == "requesters") "users" else name, list, c)
    }

    // ---- templates and meta info ----
    s.route("GET", "/api/v3/requests/template") { c ->
        val page = page(search(d.templates.filter { !it.bool("inactive")!! }, c.listInfo), c.listInfo, 100)
        ok(json("template" to page.items, "list_info" to page.info, "response_status" to v3Status()))
    }
    s.route("GET", "/api/v3/requests/template/{id}") { c ->
        val t = d.templates.firstOrNull { it.str("id") == c.param(0) }
        if (t == null) notFound("Template") else ok(json("request_template" to templateDetails(d, t),
            "response_status" to v3Status(true).also { it.addProperty("id", t.str("id")) }))
    }
    s.route("GET", "/api/v3/requests/metainfo") {
        ok(json("metainfo" to json("entity" to "request", "plural_name" to "requests", "relationship" to false,
            "fields" to metaFields()), "response_status" to v3Status(true)))
    }

    // ---- the forms of the new-request screen (request/add/v14) ----
    /** A template's form: layouts, meta info, links, portal settings, priority matrix and statuses. */
    fun form(t: JsonObject, action: String) = json("template" to templateDetails(d, t), "metainfo" to metaFields(),
        "_links" to listOf(json("name" to action, "method" to (if (action == "add") "post" else "put"), "href" to "/requests",
            "non_editable_fields" to JsonArray()), json("name" to "attachments", "method" to "post", "href" to "/requests",
            "non_editable_fields" to JsonArray())),
        "self_service_portal" to sspSettings(d), "priority_matrices" to d.priorityMatrices,
        "status" to d.statuses, "response_status" to v3Status())
    s.route("GET", "/api/v3/requests/add") { c ->
        // No template chosen: the portal's default template.
        val id = c.input.obj("template")?.str("id")?.takeIf { it.isNotBlank() } ?: sspSettings(d).str("default_template_id")
        val t = d.templates.firstOrNull { it.str("id") == id && it.bool("inactive") != true } ?: return@route notFound("Template")
        ok(json("newform" to form(t, "add"), "response_status" to v3Status()))
    }
    s.route("GET", "/api/v3/requests/{id}/request_detail") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val t = d.templates.firstOrNull { it.str("id") == r.obj("template")?.str("id") } ?: d.templates[0]
        val request = withoutInternals(r)
        request.add("attachments", jsonArray(d.attachments.filter { it.obj("owner")?.str("type") == "request" &&
            it.obj("owner")?.str("id") == r.str("id") }.map { formAttachment(it) }))
        d.resolutions[r.str("id")]?.let { request.add("resolution", json("content" to it.str("content"))) }
        val form = form(t, "edit")
        form.add("request", request)
        ok(json("request_detail" to listOf(form), "response_status" to v3Status()))
    }
    s.route("GET", "/api/v3/priority_matrices") { c ->
        val page = page(d.priorityMatrices, c.listInfo, 100)
        ok(json("priority_matrices" to page.items, "list_info" to page.info, "response_status" to v3StatusList()))
    }
    s.route("GET", "/api/v3/ffr") { c ->
        // The rules of a module ("incident" or "service") that apply to the given template.
        val criteria = c.listInfo.arr("search_criteria")?.map { it.asJsonObject } ?: emptyList()
        fun wanted(field: String) = criteria.firstOrNull { it.str("field") == field }?.arr("values")?.firstOrNull()
            ?.takeIf { !it.isJsonNull }?.asString
        val rules = d.formRules.filter { rule ->
            (wanted("module") == null || rule.str("module") == wanted("module")) &&
                (rule.bool("applies_to_all_templates") == true || wanted("request_templates.id") == null ||
                    rule.arr("request_templates")?.any { it.asJsonObject.str("id") == wanted("request_templates.id") } == true)
        }.sortedBy { it.str("name") }
        val page = page(rules, c.listInfo, 100)
        ok(json("ffr" to page.items, "list_info" to page.info, "response_status" to v3StatusList()))
    }

    // ---- one request ----
    s.route("GET", "/api/v3/requests/{id}") { c ->
        val r = d.findRequest(c.param(0))
        if (r == null) notFound("Request") else single("request", withoutInternals(r))
    }
    s.route("POST", "/api/v3/requests") { c ->
        // A file for a request still being written comes as multipart (part input_file).
        if (c.contentType.startsWith("multipart/")) {
            val (name, bytes) = multipartFiles(c).firstOrNull() ?: return@route badInput("No file given", "input_file")
            val a = json("id" to d.newId(), "file_name" to name, "size" to bytes.size.toString(), "owner" to null)
            a.addProperty("content_url", "/api/v3/attachments/${a.str("id")}/download")
            d.attachmentBytes[a.str("id")!!] = bytes
            d.attachments.add(a)
            return@route ok(json("attachment" to formAttachment(a), "response_status" to v3Status()))
        }
        val given = c.input.obj("request") ?: return@route badInput("request is missing")
        if (given.str("subject").isNullOrBlank()) return@route badInput("Subject is mandatory", "subject")
        val r = d.newRequest(JsonObject())
        r.addProperty("portal_id", portalOf(c))
        val error = applyRequestFields(d, r, given)
        if (error != null) return@route error
        r.addProperty("subject", given.str("subject"))
        d.requests.add(r)
        d.addHistory(r.str("id")!!, "CREATE", "Request created by ${d.admin.str("name")}", emptyList())
        HelpDeskServer.Reply(201, json("request" to withoutInternals(r), "response_status" to v3Status()))
    }
    s.route("PUT", "/api/v3/requests/{id}") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val given = c.input.obj("request") ?: return@route badInput("request is missing")
        val before = r.deepCopy()
        val error = applyRequestFields(d, r, given)
        if (error != null) return@route error
        recordChanges(d, before, r)
        single("request", withoutInternals(r))
    }
    s.route("DELETE", "/api/v3/requests/{id}/move_to_trash") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        d.requests.remove(r)
        ok(json("response_status" to v3Status(true)))
    }
    s.route("PUT", "/api/v3/requests/{id}/pickup") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val before = r.deepCopy()
        r.add("technician", d.userRef(d.admin))
        recordChanges(d, before, r)
        single("request", withoutInternals(r))
    }
    s.route("PUT", "/api/v3/requests/{id}/assign") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val given = c.input.obj("request") ?: JsonObject()
        val before = r.deepCopy()
        val error = applyRequestFields(d, r, given)
        if (error != null) return@route error
        recordChanges(d, before, r)
        single("request", withoutInternals(r))
    }
    s.route("PUT", "/api/v3/requests/{id}/close") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val before = r.deepCopy()
        applyRequestFields(d, r, c.input.obj("request") ?: JsonObject())
        r.add("status", d.ref(d.statuses.first { it.str("name") == "Closed" }, "color"))
        r.add("completed_time", HelpDeskData.time(System.currentTimeMillis()))
        recordChanges(d, before, r)
        single("request", withoutInternals(r))
    }

    // ---- history ----
    s.route("GET", "/api/v3/requests/{id}/history") { c ->
        if (d.findRequest(c.param(0)) == null) return@route notFound("Request")
        val entries = d.history.filter { it.str("request_id") == c.param(0) }.reversed()
        val page = page(entries, c.listInfo, 100)
        ok(json("history" to page.items, "list_info" to page.info, "response_status" to v3Status(true)))
    }

    // ---- notes ----
    s.route("POST", "/api/v3/requests/{id}/notes") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val given = c.input.obj("request_note") ?: return@route badInput("request_note is missing")
        if (given.str("description").isNullOrBlank()) return@route badInput("Description is mandatory", "description")
        val note = json("id" to d.newId(), "description" to given.str("description"),
            "show_to_requester" to (given.bool("show_to_requester") ?: false),
            "notify_technician" to (given.bool("notify_technician") ?: false),
            "created_by" to noteAuthor(d), "created_time" to HelpDeskData.time(System.currentTimeMillis()),
            "request" to json("id" to r.str("id"), "display_id" to r.str("display_id"), "subject" to r.str("subject")))
        d.notes.add(note)
        d.addHistory(r.str("id")!!, "NOTE_ADD", "Note added", emptyList())
        HelpDeskServer.Reply(201, json("request_note" to note, "response_status" to v3Status()))
    }
    s.route("GET", "/api/v3/requests/{id}/notes/{nid}") { c ->
        val note = d.notes.firstOrNull { it.str("id") == c.param(1) && it.obj("request")?.str("id") == c.param(0) }
        if (note == null) notFound("Note") else single("request_note", note)
    }
    s.route("PUT", "/api/v3/requests/{id}/notes/{nid}") { c ->
        val note = d.notes.firstOrNull { it.str("id") == c.param(1) && it.obj("request")?.str("id") == c.param(0) }
            ?: return@route notFound("Note")
        val given = c.input.obj("request_note") ?: JsonObject()
        for (k in listOf("description", "show_to_requester", "notify_technician")) given.get(k)?.let { note.add(k, it) }
        single("request_note", note)
    }
    s.route("DELETE", "/api/v3/requests/{id}/notes/{nid}") { c ->
        val note = d.notes.firstOrNull { it.str("id") == c.param(1) && it.obj("request")?.str("id") == c.param(0) }
            ?: return@route notFound("Note")
        d.notes.remove(note)
        ok(json("response_status" to v3Status(true)))
    }

    // ---- conversations (mails and, when asked, notes) ----
    s.route("GET", "/api/v3/requests/{id}/conversations") { c ->
        val id = c.param(0)
        if (d.findRequest(id) == null) return@route notFound("Request")
        val entries = ArrayList<JsonObject>()
        for (m in d.conversations.filter { it.str("request_id") == id }) {
            if (m.str("type") != "request_reply" && m.str("type") != "request_forward" && c.input.bool("system_notifications") != true) continue
            entries.add(json("id" to m.str("id"), "type" to m.str("type"), "content_url" to "/api/v3/requests/$id/notifications/${m.str("id")}",
                "has_attachments" to false, "show_to_requester" to m.get("show_to_requester"), "from" to m.get("from"),
                "sent_time" to m.get("sent_time")))
        }
        if (c.input.bool("notes") == true) for (n in d.notes.filter { it.obj("request")?.str("id") == id }) {
            entries.add(json("id" to n.str("id"), "type" to "notes", "content_url" to "/api/v3/requests/$id/notes/${n.str("id")}",
                "has_attachments" to false, "show_to_requester" to n.get("show_to_requester"), "performed_by" to n.get("created_by"),
                "performed_time" to n.get("created_time")))
        }
        val sorted = entries.sortedBy { (it.obj("sent_time") ?: it.obj("performed_time"))?.str("value")?.toLong() ?: 0L }
        val page = page(sorted, c.listInfo, 100)
        ok(json("conversations" to page.items, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/requests/{id}/notifications/{nid}") { c ->
        val m = d.conversations.firstOrNull { it.str("id") == c.param(1) && it.str("request_id") == c.param(0) }
            ?: return@route notFound("Notification")
        ok(json("notification" to json("id" to m.str("id"), "type" to m.str("type"), "title" to m.str("title"),
            "description" to m.str("description"), "from" to m.get("from"), "to" to m.get("to"), "cc" to m.get("cc"),
            "sent_time" to m.get("sent_time"), "show_to_requester" to m.get("show_to_requester"),
            "has_attachments" to false, "attachments" to JsonArray(), "merged_by" to null, "merged_on" to null,
            "merged_request_id" to null), "response_status" to v3Status(true)))
    }
    s.route("POST", "/sdpapi/request/{id}/reply") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route ok(json("operation" to legacyResult("Failed", "Request not found")))
        val details = c.input.obj("operation")?.obj("details") ?: JsonObject()
        val to = details.str("to").orEmpty()
        if (to.isBlank()) return@route ok(json("operation" to legacyResult("Failed", "To address is mandatory")))
        d.conversations.add(json("id" to d.newId(), "request_id" to r.str("id"), "type" to "request_reply",
            "title" to (details.str("subject") ?: "Re: ${r.str("subject")}"), "description" to details.str("description"),
            "from" to d.userRef(d.admin), "to" to to.split(",").map { it.trim() }.filter { it.isNotEmpty() },
            "cc" to details.str("cc").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() },
            "sent_time" to HelpDeskData.time(System.currentTimeMillis()), "show_to_requester" to true))
        d.addHistory(r.str("id")!!, "REPLY", "Replied to the requester", emptyList())
        ok(json("operation" to legacyResult("Success", "Reply sent successfully")))
    }
    s.route("POST", "/sdpapi/request/{id}/signoff") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route ok(json("operation" to legacyResult("Failed", "Request not found")))
        val details = c.input.obj("operation")?.obj("details") ?: JsonObject()
        r.add("signoff", json("requesterid" to details.str("requesterid"), "comments" to details.str("comments"),
            "signature" to details.str("signature")))
        d.addHistory(r.str("id")!!, "SIGNOFF", "Request signed off", emptyList())
        ok(json("operation" to json("result" to json("status" to "Success", "message" to "Request signed off successfully"),
            "signoff" to JsonObject())))
    }

    // ---- resolution ----
    s.route("GET", "/api/v3/requests/{id}/resolutions") { c ->
        if (d.findRequest(c.param(0)) == null) return@route notFound("Request")
        val res = d.resolutions[c.param(0)] ?: json("content" to null)
        ok(json("resolution" to json("content" to res.str("content"),
            "resolution_attachments" to d.attachments.filter { it.obj("owner")?.str("type") == "resolution" && it.obj("owner")?.str("id") == c.param(0) }.map { publicAttachment(it) }),
            "response_status" to json("status" to "success", "status_code" to 2000)))
    }
    s.route("POST", "/api/v3/requests/{id}/resolutions") { c ->
        if (d.findRequest(c.param(0)) == null) return@route notFound("Request")
        val content = c.input.obj("resolution")?.str("content")
        if (content.isNullOrBlank()) return@route badInput("Resolution content is mandatory", "content")
        d.resolutions[c.param(0)] = json("content" to content)
        d.addHistory(c.param(0), "RESOLUTION", "Resolution updated", emptyList())
        ok(json("response_status" to v3Status(true)))
    }
}

/** The request as sent to the app (without the server's own bookkeeping). */
fun withoutInternals(r: JsonObject): JsonObject = r.deepCopy().also { it.remove("portal_id"); it.remove("signoff") }

private fun noteAuthor(d: HelpDeskData) = json("id" to d.admin.str("id"), "name" to d.admin.str("name"),
    "email_id" to d.admin.str("email_id"), "is_technician" to true, "is_vip_user" to false, "mobile" to "", "phone" to "",
    "photo_url" to "", "department" to d.department, "sms_mail" to "")

/** Copies the given request fields onto the request, resolving pick-list values. */
fun applyRequestFields(d: HelpDeskData, r: JsonObject, given: JsonObject): HelpDeskServer.Reply? {
    val lists = mapOf("status" to d.statuses, "priority" to d.priorities, "group" to d.groups, "mode" to d.modes,
        "level" to d.levels, "impact" to d.impacts, "urgency" to d.urgencies, "request_type" to d.requestTypes,
        "category" to d.categories, "subcategory" to d.subcategories, "item" to d.items, "site" to d.sites,
        "template" to d.templates, "technician" to d.technicians, "requester" to d.users, "account" to d.accounts)
    for ((key, value) in given.entrySet()) {
        val list = lists[key]
        when {
            // {"id":"-1"}: not associated to any site; a blank template id: the default template.
            list != null && (value.isJsonNull || (value.isJsonObject && (value.asJsonObject.size() == 0 ||
                value.asJsonObject.str("id") == "-1"))) -> r.add(key, null)
            key == "template" && value.isJsonObject && value.asJsonObject.str("id") == "" -> {}
            list != null && value.isJsonObject -> {
                val found = d.pick(list, value.asJsonObject)
                    ?: (if (key == "requester") d.pick(d.technicians, value.asJsonObject) else null)
                    ?: return badInput("Invalid value for $key", key)
                r.add(key, when (key) {
                    "technician", "requester" -> d.userRef(found)
                    "status", "priority" -> d.ref(found, "color")
                    "group" -> d.ref(found, "site")
                    else -> d.ref(found)
                })
                if (key == "template") r.addProperty("is_service_request", found.bool("is_service_template") == true)
                if (key == "status") {
                    val pending = found.bool("pending") == true
                    r.add("completed_time", if (pending) null else HelpDeskData.time(System.currentTimeMillis()))
                }
            }
            key == "description" -> {
                val text = if (value.isJsonObject) value.asJsonObject.str("content") else value.takeIf { !it.isJsonNull }?.asString
                r.addProperty("description", text ?: "")
                r.addProperty("short_description", (text ?: "").replace(Regex("<[^>]*>"), "").take(100))
            }
            key == "due_by_time" -> r.add(key, if (value.isJsonObject) value.asJsonObject.str("value")?.toLongOrNull()
                ?.let { HelpDeskData.time(it) } else null)
            key == "udf_fields" && value.isJsonObject -> {
                val udf = r.obj("udf_fields") ?: JsonObject().also { r.add("udf_fields", it) }
                for ((k, v) in value.asJsonObject.entrySet()) udf.add(k, stored(v))
            }
            key == "resolution" -> {
                // The new-request screen sends the resolution text with the request.
                val text = if (value.isJsonObject) value.asJsonObject.str("content") else value.takeIf { !it.isJsonNull }?.asString
                if (!text.isNullOrBlank()) d.resolutions[r.str("id")!!] = json("content" to text)
            }
            key == "attachments" && value.isJsonArray -> {
                // The uploaded files the request keeps; the others it had are deleted.
                val ids = value.asJsonArray.mapNotNull { if (it.isJsonObject) it.asJsonObject.str("id") else null }
                fun own(a: JsonObject) = a.obj("owner")?.str("type") == "request" && a.obj("owner")?.str("id") == r.str("id")
                d.attachments.filter { own(it) && it.str("id") !in ids }.forEach { d.attachments.remove(it); d.attachmentBytes.remove(it.str("id")) }
                d.attachments.filter { it.str("id") in ids }.forEach { it.add("owner", json("type" to "request", "id" to r.str("id"))) }
                val kept = d.attachments.filter { own(it) }
                r.add("attachments", jsonArray(kept.map { publicAttachment(it) }))
                r.addProperty("has_attachments", kept.isNotEmpty())
            }
            key in listOf("id", "display_id", "created_time", "created_by", "portal_id") -> {}
            else -> r.add(key, stored(value))
        }
    }
    if (given.has("requester") && given.get("requester").isJsonObject) {
        val account = d.users.firstOrNull { it.str("id") == r.obj("requester")?.str("id") }?.obj("account")
        if (!given.has("account") && account != null) r.add("account", account.deepCopy())
    }
    // No priority given with an urgency or impact: the priority matrix decides.
    if (!given.has("priority") && (given.has("urgency") || given.has("impact"))) {
        d.priorityMatrices.firstOrNull { it.obj("urgency")?.str("id") == r.obj("urgency")?.str("id") &&
            it.obj("impact")?.str("id") == r.obj("impact")?.str("id") }?.let { m ->
            r.add("priority", d.ref(d.priorities.first { it.str("id") == m.obj("priority")?.str("id") }, "color"))
        }
    }
    return null
}

/** Numbers are kept as text, as the server sends field values. */
private fun stored(v: JsonElement): JsonElement =
    if (v.isJsonPrimitive && v.asJsonPrimitive.isNumber) com.google.gson.JsonPrimitive(v.asString) else v

/** Adds a history entry with the changed fields. */
fun recordChanges(d: HelpDeskData, before: JsonObject, after: JsonObject) {
    fun shown(v: JsonElement?): String = when {
        v == null || v.isJsonNull -> ""
        v.isJsonObject -> v.asJsonObject.str("name") ?: v.asJsonObject.str("value") ?: v.toString()
        v.isJsonPrimitive -> v.asString
        else -> v.toString()
    }
    val diff = ArrayList<JsonObject>()
    for (key in after.keySet()) {
        if (key == "short_description" || key == "completed_time" || key == "attachments") continue
        val a = shown(before.get(key))
        val b = shown(after.get(key))
        // The history screen takes the text "null" for "no previous value".
        if (a != b) diff.add(json("field" to key, "previous_value" to a.ifEmpty { "null" }, "current_value" to b, "filter_entity" to "request"))
    }
    if (diff.isNotEmpty()) d.addHistory(after.str("id")!!, "UPDATE", "Request updated", diff)
}

private fun templateDetails(d: HelpDeskData, t: JsonObject): JsonObject {
    fun field(name: String, row: Int, col: Int, mandatory: Boolean = false) = json("name" to name, "mandatory" to mandatory,
        "requester_can_view" to true, "requester_can_edit" to true,
        "position" to json("row" to row.toString(), "col" to col.toString(), "row_size" to "1", "col_size" to "1"))
    fun section(name: String, row: Int, fields: List<JsonObject>) = json("name" to name, "collapsed_state" to "expanded",
        "column_count" to "2", "field_align" to "left", "position" to json("row" to row.toString(), "col" to "1"), "fields" to fields)
    val sections = listOf(
        section("Requester Details", 1, listOf(field("requester", 1, 1, true))),
        section("Request Details", 2, listOf(
            field("status", 1, 1), field("mode", 1, 2), field("level", 2, 1), field("priority", 2, 2),
            field("group", 3, 1), field("technician", 3, 2), field("category", 4, 1), field("subcategory", 4, 2),
            field("item", 5, 1), field("request_type", 5, 2), field("impact", 6, 1), field("urgency", 6, 2),
            field("due_by_time", 7, 1))),
        section("Description", 3, listOf(field("subject", 1, 1, true), field("description", 2, 1)))
    )
    val request = json("subject" to "", "description" to json("content" to ""),
        "status" to d.ref(d.statuses[0]), "mode" to d.ref(d.modes[2]), "priority" to d.ref(d.priorities[1]),
        "udf_fields" to JsonObject())
    return json("id" to t.str("id"), "name" to t.str("name"), "description" to t.str("description"),
        "inactive" to false, "is_service_template" to t.get("is_service_template"), "is_enabled" to true,
        "show_to_requester" to true, "is_cost_enabled" to false, "created_by" to d.ref(d.admin),
        "created_time" to HelpDeskData.time(System.currentTimeMillis() - 30 * HelpDeskData.DAY),
        "service_category" to json("id" to "1", "name" to "General", "description" to ""),
        "task_templates" to JsonArray(), "support_groups" to JsonArray(), "user_groups" to JsonArray(),
        "associated_accounts" to JsonArray(), "available_accounts" to d.accounts.map { d.ref(it) }, "select_allaccounts" to true,
        "approval_configurations" to json("all_should_approve" to false, "any_one_can_approve" to true),
        "task_configurations" to json("trigger_after_approval" to false, "trigger_after_creation" to true),
        // The technician's form and the requester's form.
        "layouts" to listOf(json("name" to "technician_layout", "sections" to sections),
            json("name" to "requester_layout", "sections" to listOf(sections[0], sections[2]))),
        "request" to request)
}

private fun metaFields(): JsonObject {
    fun f(name: String, type: String, displayType: String?, href: String? = null, max: String? = null) = json(
        "display_name" to name, "type" to type, "display_type" to displayType, "read_only" to false,
        "fafr_key" to "", "href" to href, "constraints" to (max?.let { json("max_length" to it) } ?: JsonObject()))
    val fields = json(
        "requester" to f("Requester", "lookup", "requester", "/requesters"),
        "subject" to f("Subject", "string", "Single Line", max = "250"),
        "description" to f("Description", "html", "Multi Line"),
        "status" to f("Status", "lookup", "Pick List", "/statuses"),
        "priority" to f("Priority", "lookup", "Pick List", "/priorities"),
        "mode" to f("Mode", "lookup", "Pick List", "/modes"),
        "level" to f("Level", "lookup", "Pick List", "/levels"),
        "impact" to f("Impact", "lookup", "Pick List", "/impacts"),
        "urgency" to f("Urgency", "lookup", "Pick List", "/urgencies"),
        "request_type" to f("Request Type", "lookup", "Pick List", "/request_types"),
        "category" to f("Category", "lookup", "Pick List", "/categories"),
        "subcategory" to f("Subcategory", "lookup", "Pick List", "/subcategories"),
        "item" to f("Item", "lookup", "Pick List", "/items"),
        "group" to f("Group", "lookup", "Pick List", "/groups"),
        "technician" to f("Technician", "lookup", "Pick List", "/technicians"),
        "site" to f("Site", "lookup", "Pick List", "/sites"),
        "due_by_time" to f("DueBy Date", "datetime", "Date/Time Field"),
        "udf_fields" to json("display_name" to "Additional Fields", "type" to "udf", "read_only" to false,
            "fafr_key" to "", "constraints" to JsonObject(), "fields" to JsonObject())
    )
    fields.add("resources", JsonObject())
    return fields
}

/** An attachment as the new-request screen reads it (size as value and display value). */
fun formAttachment(a: JsonObject) = json("id" to a.str("id"), "name" to a.str("file_name"),
    "size" to json("value" to a.str("size"), "display_value" to "${a.str("size")} bytes"), "content_url" to a.str("content_url"))

/** An attachment as the app reads it (size in kilobytes with two decimals, as the list shows it). */
fun publicAttachment(a: JsonObject) = json("id" to a.str("id"), "file_name" to a.str("file_name"),
    "size" to String.format(java.util.Locale.ROOT, "%.2f KB", a.str("size")!!.toLong() / 1000.0),
    "content_url" to a.str("content_url"), "attachment_key" to a.str("id"), "key" to a.str("id"))
