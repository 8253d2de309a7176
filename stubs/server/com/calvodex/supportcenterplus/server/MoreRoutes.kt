/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): attachments (multipart upload,
 * list, download, delete), solutions, contacts (users), accounts and push notifications.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun moreRoutes(s: HelpDeskServer) {
    val d = s.data

    // ---- attachments ----
    /** The owner an attachment call names: {"attachment":{"request"|"task"|"solution":{"id":..}}}. */
    fun owner(c: HelpDeskServer.Call): Pair<String, String>? {
        val a = c.input.obj("attachment") ?: return null
        for (type in listOf("request", "task", "solution", "change")) a.obj(type)?.str("id")?.let { return type to it }
        return null
    }
    fun ownerExists(type: String, id: String) = when (type) {
        "request" -> d.findRequest(id) != null
        "task" -> d.findTask(id) != null
        "solution" -> d.solutions.any { it.str("id") == id }
        else -> false
    }
    fun refreshFlag(type: String, id: String) {
        val has = d.attachments.any { it.obj("owner")?.str("type") == type && it.obj("owner")?.str("id") == id }
        val target = when (type) { "request" -> d.findRequest(id); "solution" -> d.solutions.firstOrNull { it.str("id") == id }; else -> null }
        target?.addProperty("has_attachments", has)
        if (type == "request") target?.add("attachments", jsonArray(d.attachments.filter {
            it.obj("owner")?.str("type") == type && it.obj("owner")?.str("id") == id }.map { publicAttachment(it) }))
    }
    s.route("GET", "/api/v3/attachments") { c ->
        val (type, id) = owner(c) ?: return@route badInput("attachment owner is missing", "attachment")
        if (!ownerExists(type, id)) return@route notFound(type.replaceFirstChar { it.uppercase() })
        val list = d.attachments.filter { it.obj("owner")?.str("type") == type && it.obj("owner")?.str("id") == id }
        val page = page(list, c.listInfo, 100)
        ok(json("attachments" to page.items.map { publicAttachment(it) }, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    s.route("POST", "/api/v3/attachment") { c ->
        val (type, id) = owner(c) ?: return@route badInput("attachment owner is missing", "attachment")
        if (!ownerExists(type, id)) return@route notFound(type.replaceFirstChar { it.uppercase() })
        val files = multipartFiles(c)
        if (files.isEmpty()) return@route badInput("No file given", "file")
        val added = files.map { (name, bytes) ->
            val attId = d.newId()
            d.attachmentBytes[attId] = bytes
            json("id" to attId, "file_name" to name, "size" to bytes.size.toString(),
                "content_url" to "/api/v3/attachments/$attId/download", "owner" to json("type" to type, "id" to id))
                .also { d.attachments.add(it) }
        }
        refreshFlag(type, id)
        val out = added.map { publicAttachment(it) }
        // The task form reads an upload's first message code as "200", as for a saved task.
        val status = if (type == "task") taskSaved("Attachment added") else v3Status(true)
        ok(json("attachment" to (if (out.size == 1) out[0] else jsonArray(out)), "response_status" to status))
    }
    s.route("GET", "/api/v3/attachments/{id}/download") { c ->
        val bytes = d.attachmentBytes[c.param(0)] ?: return@route notFound("Attachment")
        HelpDeskServer.Reply(200, bytes, "application/octet-stream")
    }
    s.route("DELETE", "/api/v3/attachments/{id}") { c ->
        val a = d.attachments.firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Attachment")
        d.attachments.remove(a)
        d.attachmentBytes.remove(c.param(0))
        a.obj("owner")?.let { refreshFlag(it.str("type")!!, it.str("id")!!) }
        ok(json("response_status" to v3Status(true)))
    }

    // ---- solutions ----
    fun solutionOut(sol: JsonObject, forList: Boolean): JsonObject = json("id" to sol.str("id"), "title" to sol.str("title"),
        "description" to sol.str("description"), "comment" to null, "approval_status" to sol.get("approval_status"),
        "created_by" to sol.get("created_by"), "created_time" to sol.get("created_time"),
        "last_updated_by" to sol.get("created_by"), "last_updated_time" to sol.get("last_updated_time"),
        "expiry_date" to null, "review_date" to null, "expiry_notified" to false, "review_notified" to false,
        "has_attachments" to sol.get("has_attachments"), "public" to true, "view_count" to sol.str("view_count"),
        "key_words" to (sol.str("keywords") ?: "").split(",").filter { it.isNotBlank() }, "topic" to sol.get("topic"),
        "user_groups" to (if (forList) JsonArray() else null),
        "solution_owner" to (if (forList) null else jsonArray(listOf(d.ref(d.admin)))))
    s.route("GET", "/api/v3/solutions") { c ->
        val li = c.listInfo
        // The status views the app offers (query "filter").
        val status = when (c.query["filter"]) {
            "ApprovedSolutions" -> "Approved"; "RejectedSolutions" -> "Rejected"
            "Approval_Pending" -> "Approval Pending"; "UnApprovedSolutions" -> "Unapproved"; else -> null
        }
        var list: List<JsonObject> = d.solutions.filter { status == null || it.obj("approval_status")?.str("name") == status }
        // The app searches by title, content, topic or keyword through search_fields.
        val aliases = mapOf("content" to "description", "keyword" to "keywords", "key_words" to "keywords")
        val fields = li.obj("search_fields")
        if (fields != null) {
            val renamed = JsonObject()
            for ((k, v) in fields.entrySet()) renamed.add(aliases[k] ?: k, v)
            li.add("search_fields", renamed)
        }
        list = search(list, li)
        val page = page(list, li)
        ok(json("solutions" to page.items.map { solutionOut(it, true) }, "list_info" to page.info, "response_status" to v3Status(true)))
    }
    s.route("GET", "/api/v3/solutions/{id}") { c ->
        val sol = d.solutions.firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Solution")
        sol.addProperty("view_count", ((sol.int("view_count") ?: 0) + 1).toString())
        ok(json("solution" to solutionOut(sol, false), "response_status" to v3Status(true)))
    }

    // ---- contacts ----
    fun contact(u: JsonObject): JsonObject = json("id" to u.str("id"), "name" to u.str("name"), "email_id" to u.str("email_id"),
        "first_name" to u.str("first_name"), "last_name" to u.str("last_name"), "middle_name" to null,
        "mobile" to u.str("mobile"), "phone" to u.str("phone"), "jobtitle" to u.str("job_title"),
        "employee_id" to u.str("employee_id"), "is_technician" to (u.bool("is_technician") ?: false),
        "login_name" to u.str("name"), "status" to "ACTIVE", "org_user_status" to "ACTIVE", "type" to (u.str("type") ?: "requester"),
        "account" to u.obj("account")?.let { json("id" to it.str("id"), "name" to it.str("name"), "inactive" to false) },
        "subaccount" to null, "citype" to json("id" to 2, "name" to "User"), "ciid" to u.str("id"),
        "created_by" to json("id" to d.admin.str("id"), "name" to d.admin.str("name"), "email_id" to d.admin.str("email_id"), "is_vipuser" to false),
        "created_time" to HelpDeskData.time(System.currentTimeMillis() - 20 * HelpDeskData.DAY), "description" to null,
        "profile_pic_url" to null, "sms_mail_id" to null, "enable_telephony" to false, "department" to u.get("department"))
    s.route("GET", "/api/v3/users") { c ->
        val page = page(search(d.users, c.listInfo), c.listInfo)
        // The new-request screen's e-mail suggestions (a list of name / email_id criteria) read
        // the users under "requester", with one status object.
        if (c.listInfo.get("search_criteria")?.isJsonArray == true) return@route ok(json("requester" to page.items.map { contact(it) },
            "list_info" to page.info, "response_status" to v3Status()))
        ok(json("users" to page.items.map { contact(it) }, "list_info" to page.info, "response_status" to v3StatusList()))
    }
    s.route("GET", "/api/v3/users/{id}") { c ->
        val u = (d.users + d.technicians).firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("User")
        // The created_time that contact() gives is 20 * HelpDeskData.DAY before the current clock,
        // worked out again on every call. So it moves from call to call, unlike a stored creation
        // time.
        val out = contact(u)
        out.add("associated_roles", JsonArray()); out.add("org_roles", JsonArray()); out.add("secondary_emailids", JsonArray())
        out.add("attachments", JsonArray())
        ok(json("user" to out, "list_info" to json("has_more_rows" to false, "row_count" to 1),
            "response_status" to v3Status(true)))
    }

    // ---- accounts ----
    fun accountOut(a: JsonObject) = json("id" to a.str("id"), "name" to a.str("name"), "description" to a.str("description"),
        "ciid" to a.str("id"), "industry" to json("id" to a.str("id"), "name" to a.str("industry_type")))
    s.route("GET", "/api/v3/accounts") { c ->
        val page = page(search(d.accounts, c.listInfo), c.listInfo)
        ok(json("accounts" to page.items.map { accountOut(it) }, "list_info" to page.info, "response_status" to v3StatusList()))
    }
    s.route("GET", "/api/v3/accounts/{id}") { c ->
        val a = d.accounts.firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Account")
        ok(json("account" to accountOut(a).also { it.add("advisory", JsonArray()); it.add("site", JsonArray()) },
            "response_status" to json("status" to "success", "status_code" to 2000)))
    }
    s.route("GET", "/api/v3/accounts/{id}/get_conffields") { c ->
        val a = d.accounts.firstOrNull { it.str("id") == c.param(0) } ?: return@route notFound("Account")
        ok(json("account" to json("name" to a.str("name"), "description" to a.str("description"), "email_id" to a.str("email_id"),
            "phone" to a.str("phone"), "industry_type" to a.str("industry_type")),
            "response_status" to json("status" to "success", "status_code" to 2000)))
    }
    s.route("GET", "/api/v3/accounts/{id}/metainfo") { c ->
        if (d.accounts.none { it.str("id") == c.param(0) }) return@route notFound("Account")
        fun f(name: String, type: String) = json("display_name" to name, "type" to type, "read_only" to false)
        ok(json("metainfo" to json("entity" to "account", "plural_name" to "accounts", "relationship" to false, "is_dynamic" to false,
            "fields" to json("name" to f("Account Name", "string"), "description" to f("Description", "string"),
                "email_id" to f("E-Mail", "string"), "phone" to f("Phone", "string"), "industry_type" to f("Industry Type", "string"))),
            "response_status" to json("status" to "success", "status_code" to 2000)))
    }

    // ---- push notifications ----
    fun notificationOut(n: JsonObject) = json("id" to n.str("id"), "type" to n.str("type"), "description" to n.str("description"),
        "is_read" to (n.bool("unread") != true), "module" to "Request", "module_id" to n.str("entity_id"),
        "portal_id" to n.str("portal_id"), "portal_name" to d.portals.firstOrNull { it.str("id") == n.str("portal_id") }?.str("name"),
        "base_url" to "", "time" to n.get("time"))
    s.route("GET", "/api/v3/push_notifications") { c ->
        val li = c.listInfo
        val offset = c.input.int("offset") ?: li.int("offset") ?: ((li.int("start_index") ?: 1) - 1)
        val limit = c.input.int("limit") ?: li.int("limit") ?: li.int("row_count") ?: 100
        val list = d.notifications.reversed().drop(offset.coerceAtLeast(0)).take(limit)
        ok(json("push_notifications" to list.map { notificationOut(it) }, "response_status" to v3StatusList()))
    }
    fun markRead(ids: String?): HelpDeskServer.Reply {
        val wanted = ids?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
        d.notifications.filter { wanted == null || it.str("id") in wanted }.forEach { it.addProperty("unread", false) }
        return ok(json("response_status" to v3StatusList()))
    }
    for (m in listOf("PUT", "POST")) {
        s.route(m, "/api/v3/push_notifications/mark") { c -> markRead(c.field("ids") ?: c.input.str("ids")) }
        s.route(m, "/api/v3/push_notifications/{ids}/mark") { c -> markRead(c.param(0)) }
    }
    s.route("GET", "/api/v3/push_notifications/view_count") {
        ok(json("push_notification" to json("count" to d.notifications.count { it.bool("unread") == true }),
            "response_status" to v3Status(true)))
    }
}

/** The files of a multipart/form-data body: (file name, bytes). */
fun multipartFiles(c: HelpDeskServer.Call): List<Pair<String, ByteArray>> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(c.contentType)?.groupValues?.get(1) ?: return emptyList()
    val body = String(c.body, Charsets.ISO_8859_1)
    val files = ArrayList<Pair<String, ByteArray>>()
    for (part in body.split("--$boundary")) {
        val headerEnd = part.indexOf("\r\n\r\n")
        if (headerEnd < 0) continue
        val headers = part.substring(0, headerEnd)
        val name = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
        var content = part.substring(headerEnd + 4)
        if (content.endsWith("\r\n")) content = content.substring(0, content.length - 2)
        files.add(name to content.toByteArray(Charsets.ISO_8859_1))
    }
    return files
}
