/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): request approvals (the calls
 * approvals/viewmodel/ApprovalsViewModel makes): the technician's pending approvals, a request's
 * approval levels and their approvals, approve and reject, the approvers, the mail template and
 * submit for approval.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonObject

fun approvalRoutes(s: HelpDeskServer) {
    val d = s.data
    fun statusList(message: String) = jsonArray(listOf(json("status_code" to "2000", "status" to "success",
        "messages" to listOf(json("status_code" to "2000", "type" to "success", "message" to message)))))
    fun levels(requestId: String) = d.approvalLevels.filter { it.obj("request")?.str("id") == requestId }
    fun approvalOut(a: JsonObject): JsonObject {
        val level = d.approvalLevels.first { it.str("id") == a.str("level_id") }
        val r = d.findRequest(level.obj("request")!!.str("id")!!)
        return json("id" to a.str("id"), "key" to a.str("id"), "approver" to a.get("approver"), "comments" to a.str("comments"),
            "status" to a.get("status"), "sent_on" to a.get("sent_on"), "action_taken_on" to a.get("action_taken_on"),
            "portal_id" to (r?.str("portal_id") ?: d.currentPortalId.toString()),
            "portal_name" to d.portals.firstOrNull { it.str("id") == r?.str("portal_id") }?.str("name"),
            "approval_level" to json("id" to level.str("id"), "level" to level.str("level"), "associated_entity" to "request",
                "request" to json("id" to r?.str("id"), "subject" to r?.str("subject"), "portalid" to r?.str("portal_id"),
                    "requester" to r?.obj("requester")?.let { json("id" to it.str("id"), "name" to it.str("name"), "email_id" to it.str("email_id")) })))
    }
    fun refreshLevel(level: JsonObject) {
        val approvals = d.approvals.filter { it.str("level_id") == level.str("id") }
        val names = approvals.map { it.obj("status")?.str("name") }
        val status = when {
            names.any { it == "Rejected" } -> d.approvalStatuses[2]
            names.isNotEmpty() && names.all { it == "Approved" } -> d.approvalStatuses[1]
            else -> d.approvalStatuses[0]
        }
        level.add("status", status.deepCopy())
        d.findRequest(level.obj("request")!!.str("id")!!)?.add("approval_status", status.deepCopy())
    }

    s.route("GET", "/api/v3/approvals") { c ->
        val mine = d.approvals.filter { it.obj("approver")?.str("id") == d.admin.str("id") &&
            it.obj("status")?.str("name") == "Pending Approval" }
        val page = page(mine, c.listInfo, 100)
        page.info.add("filter", json("name" to "pending_approval"))
        ok(json("approvals" to page.items.map { approvalOut(it) }, "list_info" to page.info, "response_status" to statusList("Success")))
    }
    s.route("GET", "/api/v3/requests/{id}/approval_levels") { c ->
        if (d.findRequest(c.param(0)) == null) return@route notFound("Request")
        val page = page(levels(c.param(0)), c.listInfo, 100)
        ok(json("approval_levels" to page.items, "list_info" to page.info, "response_status" to statusList("Success")))
    }
    s.route("GET", "/api/v3/requests/{id}/approval_levels/{level}/approvals") { c ->
        val level = levels(c.param(0)).firstOrNull { it.str("id") == c.param(1) } ?: return@route notFound("Approval level")
        val page = page(d.approvals.filter { it.str("level_id") == level.str("id") }, c.listInfo, 100)
        page.info.add("filter", json("name" to "all"))
        ok(json("approvals" to page.items.map { approvalOut(it) }, "list_info" to page.info, "response_status" to statusList("Success")))
    }
    for (action in listOf("approve", "reject")) {
        s.route("PUT", "/api/v3/requests/{id}/approval_levels/{level}/approvals/{aid}/$action") { c ->
            val level = levels(c.param(0)).firstOrNull { it.str("id") == c.param(1) } ?: return@route notFound("Approval level")
            val a = d.approvals.firstOrNull { it.str("id") == c.param(2) && it.str("level_id") == level.str("id") }
                ?: return@route notFound("Approval")
            if (c.input.obj("approval")?.str("comments").isNullOrBlank())
                return@route badInput("Please enter comments. Comments cannot be empty.", "comments")
            if (a.obj("status")?.str("name") != "Pending Approval")
                return@route badInput("The approval has already been acted upon", "status")
            a.add("status", (if (action == "approve") d.approvalStatuses[1] else d.approvalStatuses[2]).deepCopy())
            a.addProperty("comments", c.input.obj("approval")?.str("comments") ?: "")
            a.add("action_taken_on", HelpDeskData.time(System.currentTimeMillis()))
            refreshLevel(level)
            d.addHistory(c.param(0), "APPROVAL", if (action == "approve") "Approved" else "Rejected", emptyList())
            ok(json("response_status" to statusList(if (action == "approve") "Request approved" else "Request rejected")))
        }
    }
    s.route("GET", "/api/v3/requests/{id}/approvers") { c ->
        if (d.findRequest(c.param(0)) == null) return@route notFound("Request")
        val people = (d.technicians + d.users).map { json("id" to it.str("id"), "name" to it.str("name"), "email_id" to it.str("email_id")) }
        val page = page(search(people, c.listInfo), c.listInfo, 100)
        ok(json("approver" to page.items, "list_info" to page.info, "response_status" to statusList("Success")))
    }
    s.route("GET", "/api/v3/requests/{id}/submit_for_approval/notification_template") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        ok(json("notification" to json("title" to "Approval required for the request ${r.str("id")}",
            "description" to "Please approve the request \"${r.str("subject")}\"."), "response_status" to statusList("Success")))
    }
    s.route("POST", "/api/v3/requests/{id}/submit_for_approval") { c ->
        val r = d.findRequest(c.param(0)) ?: return@route notFound("Request")
        val given = c.input.obj("submit_for_approvals") ?: c.input
        val wanted = given.arr("approvals")?.mapNotNull { it.asJsonObject.obj("approver") } ?: emptyList()
        if (wanted.isEmpty()) return@route badInput("Select at least one approver", "approvals")
        val people = d.technicians + d.users
        val approvers = wanted.map { w -> people.firstOrNull { p -> p.str("id") == w.str("id") || (w.str("id") == null && p.str("email_id").equals(w.str("email_id"), true)) }
            ?: return@route badInput("Invalid approver", "approver") }
        val level = json("id" to d.newId(), "level" to (levels(r.str("id")!!).size + 1).toString(), "associated_entity" to "request",
            "name" to "Level ${levels(r.str("id")!!).size + 1}", "rule" to null, "status" to d.approvalStatuses[0].deepCopy(),
            "request" to json("id" to r.str("id"), "subject" to r.str("subject")))
        d.approvalLevels.add(level)
        val created = approvers.map { p ->
            json("id" to d.newId(), "level_id" to level.str("id"), "approver" to json("id" to p.str("id"), "name" to p.str("name"), "email_id" to p.str("email_id")),
                "status" to d.approvalStatuses[0].deepCopy(), "comments" to null, "sent_on" to HelpDeskData.time(System.currentTimeMillis()),
                "action_taken_on" to null).also { d.approvals.add(it) }
        }
        refreshLevel(level)
        d.addHistory(r.str("id")!!, "APPROVAL", "Submitted for approval", emptyList())
        ok(json("submit_for_approvals" to json("approvals" to created.map { approvalOut(it) }), "response_status" to statusList("Submitted for approval")))
    }
}
