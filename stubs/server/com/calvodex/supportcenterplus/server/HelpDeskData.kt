/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): the in-memory data, seeded with
 * what a fresh server holds (one technician who can log in, portals, request views, templates,
 * statuses, priorities, groups, technicians, requesters, accounts, a few requests ...).
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Every record is held in memory, in ordinary lists and maps filled by the init block, so each new
 * instance starts from the same seed and nothing survives the process, unlike a help-desk server,
 * which keeps its data across restarts.
 */
class HelpDeskData {

    // The technician who can log in.
    var loginName = "administrator"
    var password = "administrator"
    /**
     * A new random key is made for each instance, so a key handed out in one run is refused in the
     * next, unlike a server that keeps the keys it has issued.
     */
    val technicianKey: String = UUID.randomUUID().toString().uppercase()
    val buildNumber = "14300"
    var adEnabled = false
    /** The SAML log-in page the server offers, or null: SAML log-in is off on a fresh server. */
    var samlUrl: String? = null
    /** Whether the server's maps (technicians' locations) are on: off on a fresh server. */
    var mapsEnabled = false
    /** Domains the servlet lists; empty without AD. */
    val domains = ArrayList<String>()

    private var nextId = 1000L
    fun newId(): String = (nextId++).toString()

    fun isValidKey(key: String?) = key != null && key == technicianKey

    // ---- reference data ----
    val portals = arrayListOf(
        json("id" to 1, "name" to "IT Help Desk", "description" to "IT support", "type" to "IT", "status" to "active",
            "is_portal_tech" to true, "logo_url" to "/images/portal-logo.png",
            "license_details" to json("name" to "Help Desk", "edition" to "Enterprise", "no_of_techs" to "10")),
        json("id" to 2, "name" to "Facilities", "description" to "Buildings and rooms", "type" to "ESM", "status" to "active",
            "is_portal_tech" to true, "logo_url" to "/images/portal-logo.png",
            "license_details" to json("name" to "Help Desk", "edition" to "Enterprise", "no_of_techs" to "10"))
    )
    var currentPortalId = 1
    /** The portal settings that ask for a comment on closing a request and on changing its status: off on a fresh server. */
    var closeCommentMandatory = false
    var statusChangeComment = false
    val roles = listOf("CreateRequests", "ModifyRequests", "DeleteRequests", "ClosingRequest", "AssigningTechnician",
        "AddingRequestTasks", "DeletingRequestTasks", "DeletingOthersTimeEntry")

    val department = json("id" to "1", "name" to "Administration", "site" to null)

    val admin = json("id" to "4", "name" to "administrator", "email_id" to "admin@helpdesk.test", "is_vipuser" to false,
        "is_technician" to true, "mobile" to "", "phone" to "", "department" to department, "employee_id" to "E4",
        "type" to "technician", "citype" to json("id" to 1, "name" to "Technician"))
    val technicians = arrayListOf(
        admin,
        json("id" to "5", "name" to "Howard Stern", "email_id" to "howard@helpdesk.test", "is_vipuser" to false,
            "is_technician" to true, "mobile" to "", "phone" to "", "department" to department, "employee_id" to "E5",
            "type" to "technician", "citype" to json("id" to 1, "name" to "Technician")),
        json("id" to "6", "name" to "Jeniffer Doe", "email_id" to "jeniffer@helpdesk.test", "is_vipuser" to false,
            "is_technician" to true, "mobile" to "", "phone" to "", "department" to department, "employee_id" to "E6",
            "type" to "technician", "citype" to json("id" to 1, "name" to "Technician"))
    )
    val sites = arrayListOf(json("id" to "1", "name" to "Base Site"))
    val groups = arrayListOf(
        json("id" to "1", "name" to "Hardware Problems", "site" to null),
        json("id" to "2", "name" to "Network", "site" to null),
        json("id" to "3", "name" to "Printer Problems", "site" to null)
    )
    /** Which technicians serve which group. */
    val groupTechnicians = mapOf("1" to listOf("4", "5"), "2" to listOf("4", "6"), "3" to listOf("5"))

    val statuses = arrayListOf(
        status("1", "Open", "#0066ff", pending = true),
        status("2", "On Hold", "#ff9900", pending = true, stopClock = true),
        status("3", "Resolved", "#33cc33"),
        status("4", "Closed", "#666666"),
        status("5", "Canceled", "#cc0000")
    )
    val priorities = arrayListOf(
        json("id" to "1", "name" to "Low", "color" to "#66cc66", "deleted" to "false"),
        json("id" to "2", "name" to "Medium", "color" to "#ffcc00", "deleted" to "false"),
        json("id" to "3", "name" to "High", "color" to "#ff6600", "deleted" to "false"),
        json("id" to "4", "name" to "Urgent", "color" to "#cc0000", "deleted" to "false")
    )
    val modes = arrayListOf(json("id" to "1", "name" to "E-Mail"), json("id" to "2", "name" to "Phone Call"),
        json("id" to "3", "name" to "Web Form"))
    val levels = arrayListOf(json("id" to "1", "name" to "Tier 1"), json("id" to "2", "name" to "Tier 2"))
    val impacts = arrayListOf(json("id" to "1", "name" to "Affects User"), json("id" to "2", "name" to "Affects Group"))
    val urgencies = arrayListOf(json("id" to "1", "name" to "Normal"), json("id" to "2", "name" to "High"))
    /** The priority matrix: the priority that an urgency and an impact give together. */
    val priorityMatrices = ArrayList<JsonObject>().also { m ->
        for ((u, urgency) in urgencies.withIndex()) for ((i, impact) in impacts.withIndex())
            m.add(json("urgency" to ref(urgency), "impact" to ref(impact), "priority" to ref(priorities[u * impacts.size + i])))
    }
    val requestTypes = arrayListOf(json("id" to "1", "name" to "Incident"), json("id" to "2", "name" to "Service Request"))
    val categories = arrayListOf(json("id" to "1", "name" to "Hardware"), json("id" to "2", "name" to "Network"),
        json("id" to "3", "name" to "Software"))
    val subcategories = arrayListOf(
        json("id" to "1", "name" to "Laptop", "category" to json("id" to "1", "name" to "Hardware")),
        json("id" to "2", "name" to "Printer", "category" to json("id" to "1", "name" to "Hardware")),
        json("id" to "3", "name" to "Wi-Fi", "category" to json("id" to "2", "name" to "Network")),
        json("id" to "4", "name" to "E-Mail Client", "category" to json("id" to "3", "name" to "Software"))
    )
    val items = arrayListOf(
        json("id" to "1", "name" to "Battery", "subcategory" to json("id" to "1", "name" to "Laptop")),
        json("id" to "2", "name" to "Paper Jam", "subcategory" to json("id" to "2", "name" to "Printer")),
        json("id" to "3", "name" to "No Signal", "subcategory" to json("id" to "3", "name" to "Wi-Fi"))
    )
    val closureCodes = arrayListOf(json("id" to "1", "name" to "Success"), json("id" to "2", "name" to "Canceled"))
    val worklogTypes = arrayListOf(json("id" to "1", "name" to "Installation", "color" to "#0066ff", "deleted" to false),
        json("id" to "2", "name" to "Maintenance", "color" to "#33cc33", "deleted" to false))
    val taskTypes = arrayListOf(json("id" to "1", "name" to "Implementation", "color" to "#0066ff"),
        json("id" to "2", "name" to "Testing", "color" to "#33cc33"))
    val taskStatuses = arrayListOf(json("id" to "1", "name" to "Open", "color" to "#0066ff"),
        json("id" to "2", "name" to "In Progress", "color" to "#ff9900"),
        json("id" to "3", "name" to "Closed", "color" to "#666666"))

    val accounts = arrayListOf(
        json("id" to "1", "name" to "Acme Corporation", "description" to "Manufacturing", "email_id" to "it@acme.test",
            "phone" to "555-0100", "sla" to null, "industry_type" to "Manufacturing"),
        json("id" to "2", "name" to "Globex", "description" to "Logistics", "email_id" to "it@globex.test",
            "phone" to "555-0200", "sla" to null, "industry_type" to "Logistics")
    )
    val users = arrayListOf(
        requester("10", "Shawn Adams", "shawn@acme.test", "1"),
        requester("11", "Mary Stone", "mary@acme.test", "1"),
        requester("12", "Peter Lee", "peter@globex.test", "2")
    )

    /** Request views: VIEWID is what the request list asks for in filter_by.name. */
    val filters = arrayListOf(
        filter("All_Pending", "All Pending Requests"),
        filter("All_Pending_User", "My Pending Requests"),
        filter("Unassigned_System", "Unassigned Requests"),
        filter("All_Completed", "All Completed Requests"),
        filter("All_Requests", "All Requests")
    )
    val taskFilters = arrayListOf(
        json("id" to "All_Tasks", "name" to "All Tasks"),
        json("id" to "My_Tasks", "name" to "My Tasks"),
        json("id" to "Open_Tasks", "name" to "Open Tasks")
    )

    val templates = arrayListOf(
        template("1", "Default Request", "Report an issue", false),
        template("2", "New Laptop", "Ask for a new laptop", true)
    )

    // ---- mutable records ----
    val requests = ArrayList<JsonObject>()
    val notes = ArrayList<JsonObject>()          // request_note, with request.id
    val conversations = ArrayList<JsonObject>()  // mails of a request, with request_id
    val history = ArrayList<JsonObject>()
    val resolutions = HashMap<String, JsonObject>()
    val requestWorklogs = ArrayList<JsonObject>()
    val taskWorklogs = ArrayList<JsonObject>()
    val tasks = ArrayList<JsonObject>()
    val attachments = ArrayList<JsonObject>()    // with owner {type, id}
    val attachmentBytes = HashMap<String, ByteArray>()
    val formRules = ArrayList<JsonObject>()      // field and form rules (ffr): none on a fresh server
    val solutions = ArrayList<JsonObject>()
    val notifications = ArrayList<JsonObject>()
    val locations = HashMap<String, JsonObject>()
    val approvals = ArrayList<JsonObject>()      // with level_id
    val approvalLevels = ArrayList<JsonObject>()
    val approvalStatuses = listOf(json("id" to "1", "name" to "Pending Approval"), json("id" to "2", "name" to "Approved"),
        json("id" to "3", "name" to "Rejected"))

    init {
        val t0 = System.currentTimeMillis() - 3 * DAY
        addSeedRequest("Printer on the second floor jams", "The printer jams on every page.", users[0], statuses[0],
            priorities[2], groups[2], technicians[1], t0, "1", "2", "2")
        addSeedRequest("Cannot connect to Wi-Fi", "My laptop does not see the office network.", users[1], statuses[0],
            priorities[1], groups[1], admin, t0 + DAY, "2", "3", "3")
        addSeedRequest("Laptop battery drains fast", "The battery lasts one hour.", users[2], statuses[1],
            priorities[0], groups[0], null, t0 + 2 * DAY, "1", "1", "1")
        addSeedRequest("Install mail client", "Please install the mail client on my PC.", users[0], statuses[2],
            priorities[1], null, admin, t0 + 2 * DAY + HOUR, "3", "4", null)

        solutions.add(solution("Clearing a printer paper jam", "Open the front panel, take out the jammed paper.", "Printers"))
        solutions.add(solution("Connecting to the office Wi-Fi", "Choose the network OFFICE and sign in with your account.", "Network"))

        val first = requests[0]
        val note = json("id" to newId(), "description" to "Asked the user for the printer's tag.", "show_to_requester" to false,
            "notify_technician" to false, "created_by" to userRef(technicians[1]), "created_time" to time(t0 + HOUR),
            "request" to json("id" to first.str("id"), "display_id" to first.str("display_id"), "subject" to first.str("subject")))
        notes.add(note)
        conversations.add(json("id" to newId(), "request_id" to first.str("id"), "type" to "REQUEST", "title" to first.str("subject"),
            "description" to first.str("description"), "from" to userRef(users[0]), "to" to listOf("support@helpdesk.test"), "cc" to listOf<String>(),
            "sent_time" to time(t0), "show_to_requester" to true, "has_attachments" to false))

        // The laptop request waits for the technician's approval.
        val third = requests[2]
        approvalLevels.add(json("id" to newId(), "level" to "1", "name" to "Level 1", "associated_entity" to "request", "rule" to null,
            "status" to approvalStatuses[0], "request" to json("id" to third.str("id"), "subject" to third.str("subject"))))
        approvals.add(json("id" to newId(), "level_id" to approvalLevels[0].str("id"), "approver" to json("id" to admin.str("id"),
            "name" to admin.str("name"), "email_id" to admin.str("email_id")), "status" to approvalStatuses[0], "comments" to null,
            "sent_on" to time(t0 + 2 * DAY + HOUR), "action_taken_on" to null))
        third.add("approval_status", approvalStatuses[0].deepCopy())

        notifications.add(json("id" to newId(), "type" to "request", "title" to "Request assigned to you",
            "description" to "Request ${requests[1].str("id")} is assigned to you", "unread" to true,
            "entity_id" to requests[1].str("id"), "portal_id" to 1, "time" to time(t0 + DAY)))
    }

    private fun addSeedRequest(subject: String, description: String, requester: JsonObject, status: JsonObject,
                               priority: JsonObject, group: JsonObject?, technician: JsonObject?, createdAt: Long,
                               categoryId: String, subcategoryId: String, itemId: String?) {
        val r = newRequest(json("subject" to subject, "description" to description), createdAt)
        r.add("requester", userRef(requester).also { it.addProperty("phone", "") })
        r.add("status", ref(status, "color"))
        r.add("priority", ref(priority, "color"))
        r.add("group", group?.let { ref(it, "site") })
        r.add("technician", technician?.let { userRef(it) })
        r.add("category", categories.first { it.str("id") == categoryId }.deepCopy())
        r.add("subcategory", subcategories.first { it.str("id") == subcategoryId }.let { json("id" to it.str("id"), "name" to it.str("name")) })
        r.add("item", itemId?.let { id -> items.first { it.str("id") == id }.let { json("id" to it.str("id"), "name" to it.str("name")) } })
        val account = accounts.firstOrNull { it.str("id") == requester.obj("account")?.str("id") }
        r.add("account", account?.let { json("id" to it.str("id"), "name" to it.str("name")) })
        if (status.str("name") == "Resolved" || status.str("name") == "Closed") r.add("completed_time", time(createdAt + HOUR))
        requests.add(r)
        addHistory(r.str("id")!!, "CREATE", "Request created by ${requester.str("name")}", emptyList(), createdAt)
    }

    /** A request with the fields every request carries; `fields` are the given ones. */
    fun newRequest(fields: JsonObject, createdAt: Long = System.currentTimeMillis()): JsonObject {
        val id = newId()
        val r = JsonObject()
        r.addProperty("id", id)
        r.addProperty("display_id", id)
        r.addProperty("subject", "")
        r.addProperty("description", "")
        r.add("created_time", time(createdAt))
        r.add("due_by_time", time(createdAt + 3 * DAY))
        r.add("created_by", userRef(admin))
        r.add("requester", userRef(admin))
        r.add("status", ref(statuses[0], "color"))
        r.add("priority", null)
        r.add("group", null)
        r.add("technician", null)
        r.add("template", json("id" to templates[0].str("id"), "name" to templates[0].str("name")))
        r.add("mode", json("id" to "3", "name" to "Web Form"))
        r.add("site", null)
        r.add("account", null)
        r.add("subaccount", null)
        r.add("category", null)
        r.add("subcategory", null)
        r.add("item", null)
        r.add("completed_time", null)
        r.addProperty("is_overdue", false)
        r.addProperty("is_service_request", false)
        r.addProperty("has_attachments", false)
        r.add("attachments", JsonArray())
        r.add("udf_fields", JsonObject())
        r.addProperty("portal_id", currentPortalId)
        for ((k, v) in fields.entrySet()) r.add(k, v)
        r.addProperty("short_description", r.str("description")!!.replace(Regex("<[^>]*>"), "").take(100))
        return r
    }

    fun addHistory(requestId: String, operation: String, description: String, diff: List<JsonObject>,
                   at: Long = System.currentTimeMillis()) {
        val r = requests.firstOrNull { it.str("id") == requestId }
        history.add(json("id" to newId(), "request_id" to requestId, "operation" to operation,
            "operation_name" to (OPERATION_NAMES[operation] ?: operation), "className" to "Request", "description" to description,
            "by" to json("id" to admin.str("id"), "name" to admin.str("name"), "email_id" to admin.str("email_id")),
            "time" to time(at), "client_time" to json("date" to date(at), "time" to clock(at)),
            "diff" to diff, "requests" to json("id" to requestId, "title" to (r?.str("subject") ?: ""))))
    }

    fun status(id: String, name: String, color: String, pending: Boolean = false, stopClock: Boolean = false) =
        json("id" to id, "name" to name, "color" to color, "internalname" to name, "deleted" to false,
            "pending" to pending, "stopclock" to stopClock, "in_progress" to (pending && !stopClock),
            "internal_name" to name, "stop_timer" to stopClock)

    private fun filter(id: String, name: String) = json("VIEWID" to id, "VIEWNAME" to name)

    private fun requester(id: String, name: String, email: String, accountId: String): JsonObject {
        val account = accounts.first { it.str("id") == accountId }
        return json("id" to id, "name" to name, "email_id" to email, "is_vipuser" to false, "is_technician" to false,
            "mobile" to "555-01$id", "phone" to "555-02$id", "department" to department, "job_title" to "Staff",
            "employee_id" to "R$id", "first_name" to name.substringBefore(' '), "last_name" to name.substringAfter(' '),
            "account" to json("id" to account.str("id"), "name" to account.str("name")), "subaccount" to null,
            "site" to null, "photo_url" to "", "type" to "requester")
    }

    private fun template(id: String, name: String, description: String, service: Boolean) =
        json("id" to id, "name" to name, "description" to description, "image" to "incident-icon",
            "is_service_template" to service, "inactive" to false, "show_to_requester" to true)

    private fun solution(title: String, content: String, topic: String) = json(
        "id" to newId(), "title" to title, "description" to content, "keywords" to topic.lowercase(),
        "topic" to json("id" to "1", "name" to topic), "created_by" to userRef(admin),
        "created_time" to time(System.currentTimeMillis() - 10 * DAY), "last_updated_time" to time(System.currentTimeMillis() - 9 * DAY),
        "approval_status" to json("id" to "2", "name" to "Approved"), "view_count" to "0", "public" to true,
        "has_attachments" to false, "solution_owner" to userRef(admin), "review_date" to null, "expiry_date" to null)

    fun ref(o: JsonObject, vararg extra: String): JsonObject {
        val r = json("id" to o.str("id"), "name" to o.str("name"))
        for (k in extra) r.add(k, o.get(k))
        return r
    }

    fun userRef(u: JsonObject): JsonObject = json("id" to u.str("id"), "name" to u.str("name"),
        "email_id" to u.str("email_id"), "is_vipuser" to false, "mobile" to u.str("mobile"),
        "department" to u.get("department"))

    fun technician(id: String?) = technicians.firstOrNull { it.str("id") == id }
    fun findRequest(id: String) = requests.firstOrNull { it.str("id") == id }
    fun findTask(id: String) = tasks.firstOrNull { it.str("id") == id }

    /** A pick-list entry named by id or name in the input ({"id":..} or {"name":..}). */
    fun pick(list: List<JsonObject>, given: JsonObject?): JsonObject? {
        if (given == null) return null
        val id = given.str("id")
        val name = given.str("name")
        val email = given.str("email_id")
        return list.firstOrNull {
            if (id != null) it.str("id") == id
            else (name != null && it.str("name").equals(name, true)) || (email != null && it.str("email_id").equals(email, true))
        }
    }

    companion object {
        /** What the history screen shows as the title of an entry. */
        val OPERATION_NAMES = mapOf("CREATE" to "Created", "UPDATE" to "Updated", "NOTE_ADD" to "Note added",
            "REPLY" to "Replied", "SIGNOFF" to "Signed off", "RESOLUTION" to "Resolution updated", "WORKLOG" to "Worklog",
            "TASK_ADD" to "Task added", "APPROVAL" to "Approval")
        const val HOUR = 3600_000L
        const val DAY = 24 * HOUR
        private val DISPLAY = SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.US)
        private val DATE = SimpleDateFormat("MMM d, yyyy", Locale.US)
        private val CLOCK = SimpleDateFormat("hh:mm a", Locale.US)

        fun time(ms: Long) = json("display_value" to synchronized(DISPLAY) { DISPLAY.format(Date(ms)) }, "value" to ms.toString())
        fun date(ms: Long): String = synchronized(DATE) { DATE.format(Date(ms)) }
        fun clock(ms: Long): String = synchronized(CLOCK) { CLOCK.format(Date(ms)) }
    }
}
