/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): the calls of the start jobs:
 * server check, AD domain servlet, log-in, portals, request views, portal settings, user location.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Base64

fun startRoutes(s: HelpDeskServer) {
    val d = s.data

    s.route("GET", "/sdpapi/hello", open = true) {
        ok(json("operation" to json("name" to "hello", "result" to json("status" to "Success", "message" to "Hello"),
            "details" to json("buildnumber" to d.buildNumber))))
    }

    s.route("GET", "/domainServlet/AJaxDomainServlet", open = true) { c ->
        when (c.query["action"]) {
            "isADEnabled" -> text(d.adEnabled.toString())
            "searchLocalAuthDomain" -> text(if (!d.adEnabled || d.domains.isEmpty()) "null" else d.domains.joinToString("|"))
            "showAllPublicDomains" -> text(if (d.domains.isEmpty()) "null" else d.domains.joinToString("|"))
            else -> HelpDeskServer.Reply(400, "null", "text/plain;charset=UTF-8")
        }
    }

    s.route("POST", "/sdpapi/auth", open = true) { c ->
        val user = c.field("username") ?: ""
        val password = c.field("password") ?: ""
        if (!user.equals(d.loginName, true) || password != d.password) {
            ok(json("operation" to json("name" to "AUTHENTICATE",
                "result" to json("status" to "Failed", "message" to "Invalid username or password"))))
        } else {
            val requestPermissions = JsonObject()
            for (name in listOf("ViewRequester", "ModifyRequester", "CreateRequester", "ViewTechnician", "SDAdmin"))
                requestPermissions.addProperty(name, "true")
            requestPermissions.addProperty("EnableMaps", true)
            ok(json("operation" to json("name" to "AUTHENTICATE",
                "result" to json("status" to "Success", "message" to "Authentication successful", "rolecode" to "SDAdmin"),
                "details" to json(
                    "techniciankey" to d.technicianKey,
                    "buildnumber" to d.buildNumber,
                    "portalid" to d.currentPortalId,
                    "base_currency" to json("code" to "USD", "exchange_rate" to 1, "name" to "US Dollar", "symbol" to "$"),
                    "permissions" to json(
                        "technician" to json("technicianid" to d.admin.str("id")!!.toInt(), "technicianname" to d.admin.str("name"),
                            "technicianemail" to d.admin.str("email_id"), "techniciantype" to "Technician",
                            "techniciandept" to d.department.str("name")),
                        "requests" to requestPermissions,
                        "maps" to json("enabled" to false))))))
        }
    }

    s.route("GET", "/api/v3/app_resources/properties", open = true) {
        ok(json("response_status" to v3Status(), "result" to json("login_props" to json(
            "auth_types" to json("ad_auth" to json("is_enabled" to d.adEnabled), "ldap_auth" to json("is_enabled" to false),
                "local_auth" to json("is_enabled" to true),
                "saml_auth" to json("is_enabled" to (d.samlUrl != null), "req_url" to d.samlUrl)),
            "domain_props" to json("domain_filtering" to false, "domain_listing" to d.domains.isNotEmpty(), "domains_list" to jsonArray(d.domains.map { JsonPrimitive(it) })),
            "dynamic_user_addition" to false, "password_encryption" to json("is_enabled" to false, "public_key" to ""),
            "v3_header_supported" to false))))
    }

    s.route("GET", "/api/v3/app_resources/post_login_props") {
        ok(json("response_status" to v3Status(), "result" to json(
            "base_currency" to json("code" to "USD", "exchange_rate" to 1, "name" to "US Dollar", "symbol" to "$"),
            "build_number" to d.buildNumber, "department" to d.department, "email_id" to d.admin.str("email_id"),
            "id" to d.admin.str("id"), "is_technician" to true, "language" to "en", "maps" to json("enabled" to false),
            "name" to d.admin.str("name"), "portal_id" to d.currentPortalId, "roles" to jsonArray(d.roles.map { JsonPrimitive(it) }))))
    }

    s.route("GET", "/api/v3/accessibleportals") { c ->
        val page = page(d.portals, c.listInfo)
        ok(json("response_status" to v3StatusList(), "accessibleportal" to page.items, "list_info" to page.info))
    }

    // The portals' logo (logo_url): a plain 1x1 PNG.
    s.route("GET", "/images/portal-logo.png") {
        HelpDeskServer.Reply(200, Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="), "image/png")
    }

    s.route("PUT", "/api/v3/change_portal") { c ->
        val id = c.query["portalid"]?.toIntOrNull()
        if (d.portals.none { it.int("id") == id }) badInput("Invalid portal id", "portalid")
        else {
            d.currentPortalId = id!!
            ok(json("response_status" to v3Status(true),
                "currentportal" to listOf(json("rolecode" to "SDAdmin", "user_type" to "technician", "roles" to d.roles))))
        }
    }

    s.route("GET", "/sdpapi/request") { c ->
        if (c.query["OPERATION_NAME"] != "GET_REQUEST_FILTERS")
            ok(json("operation" to legacyResult("Failed", "Unknown operation")))
        else {
            val details = d.filters.map { f ->
                f.deepCopy().also { if (c.query["WITH_COUNT"] == "true") it.addProperty("COUNT", viewRequests(d, f.str("VIEWID")).size.toString()) }
            }
            ok(json("operation" to json("result" to json("status" to "Success", "message" to "Request Filters"),
                "Details" to details)))
        }
    }

    s.route("GET", "/api/v3/self_service_portal_settings") {
        ok(json("response_status" to v3Status(true), "self_service_portal_settings" to listOf(sspSettings(d))))
    }

    s.route("GET", "/api/v3/userlocations/{id}") { c ->
        ok(json("response_status" to json("status" to "success", "status_code" to 2000), "userlocation" to location(d, c.param(0))))
    }

    s.route("PUT", "/api/v3/userlocations/{id}") { c ->
        val given = c.input.obj("userlocation") ?: JsonObject()
        val loc = location(d, c.param(0))
        for (k in listOf("latitude", "longitude", "tracking_enabled")) given.get(k)?.let { loc.add(k, it) }
        loc.add("updated_on", HelpDeskData.time(System.currentTimeMillis()))
        d.locations[c.param(0)] = loc
        ok(json("response_status" to json("status" to "success", "status_code" to 2000), "userlocation" to loc))
    }
}

private fun location(d: HelpDeskData, userId: String): JsonObject = d.locations[userId] ?: run {
    val user = d.technician(userId) ?: d.users.firstOrNull { it.str("id") == userId } ?: d.admin
    json("id" to userId, "latitude" to "", "longitude" to "", "tracking_enabled" to false,
        "maps" to json("enabled" to d.mapsEnabled.toString()), "updated_on" to HelpDeskData.time(System.currentTimeMillis()),
        "user_details" to json("id" to user.str("id"), "name" to user.str("name"), "email_id" to user.str("email_id"),
            "is_vipuser" to false, "department" to user.get("department")))
}

/** One page of a list after list_info's start_index (1-based) and row_count. */
class Page(val items: List<JsonObject>, val info: JsonObject)

fun page(all: List<JsonObject>, listInfo: JsonObject, defaultRows: Int = 10): Page {
    val start = (listInfo.int("start_index") ?: 1).coerceAtLeast(1)
    val rows = (listInfo.int("row_count") ?: defaultRows).coerceAtLeast(0)
    val from = (start - 1).coerceAtMost(all.size)
    val to = (from + rows).coerceAtMost(all.size)
    val items = all.subList(from, to).map { it.deepCopy() }
    val info = json("has_more_rows" to (to < all.size), "row_count" to items.size, "start_index" to start,
        "end_index" to (from + items.size), "total_count" to all.size, "get_total_count" to true,
        "page_number" to (if (rows == 0) 1 else from / rows + 1),
        "sort_field" to (listInfo.str("sort_field") ?: "id"), "sort_order" to (listInfo.str("sort_order") ?: "asc"))
    listInfo.get("search_criteria")?.let { given ->
        // Echoed as the server reads it: with a values list and children.
        val echoed = given.deepCopy()
        if (echoed.isJsonObject) echoed.asJsonObject.let { c ->
            if (!c.has("values")) c.add("values", jsonArray(listOfNotNull(c.str("value"))))
            if (!c.has("children")) c.add("children", com.google.gson.JsonArray())
        }
        info.add("search_criteria", echoed)
    }
    listInfo.get("filter")?.let { info.add("filter", it) }
    return Page(items, info)
}

/** The portal's self-service settings (also part of the new-request form). */
fun sspSettings(d: HelpDeskData): JsonObject = json(
    "account_based_product" to false, "is_signoff_enabled" to true, "can_close" to true, "can_reopen" to true,
    "is_close_comment_mandatory" to d.closeCommentMandatory, "status_change_comment" to d.statusChangeComment, "is_update_reason_mandatory" to false,
    "can_include_non_operational_hours_in_worklog" to false, "can_view_request_history" to true,
    "is_request_history_order_ascending" to false, "show_approval_tab" to true, "show_site" to false,
    "default_template_id" to d.templates[0].str("id"), "disable_default_template" to false,
    "conversation_max_row_count" to "100", "get_list_max_row_count" to "100", "refresh_interval" to "0",
    "edit_request_type" to "edit", "global_reopen_option" to "true", "stop_timer" to true,
    "approval_restriction_type" to "none", "can_suggest" to "true", "checkbox_field_max_options_allowed" to "50",
    "checkbox_field_max_options_selected" to "50", "get_list_max_fields_required" to "50", "get_list_max_search_fields" to "10",
    "group_count_for_site_based_filtering" to "100", "include_tech_as_requester" to "true", "max_additional_fields_count" to "100",
    "max_allowed_decimal_points" to "2", "max_number_of_cis_per_request" to "100", "max_service_additional_fields_count" to "100",
    "multi_select_max_allowed_fields" to "50", "multi_select_max_options_allowed" to "50", "multi_select_max_options_selected" to "50",
    "request_closure_code_after_move" to "none", "request_dependency_count_limit" to "10", "request_move_bulk_limit" to "100",
    "request_move_configuration" to "none", "request_status_after_move" to "none", "service_cost_user_type" to "none",
    "share_department_length_listing_limit" to "10", "share_department_length_selection_limit" to "10",
    "share_group_length_listing_limit" to "10", "share_group_length_selection_limit" to "10", "share_site_length_listing_limit" to "10",
    "share_site_length_selection_limit" to "10", "share_technician_length_selection_limit" to "10",
    "share_user_length_selection_limit" to "10", "show_obo_users" to "false", "show_requesters" to "all", "site_count" to "1",
    "can_associate_project" to false, "can_include_csi" to false, "can_requester_view_po" to false,
    "can_self_approve_requests" to false, "can_view_asset" to true, "can_view_survey_results" to false,
    "consider_stop_timer" to true, "floating_menu_bar" to false, "include_cc_from_email" to true,
    "is_approval_requires_login" to false, "is_demo_build" to false, "is_dynamic_notifications_enabled" to false,
    "merge_incident_service" to false, "on_behalf_of_user_field" to false, "priority_matrix_techoverride" to false,
    "responded_time_through_notes" to false, "responded_time_through_worklog" to false, "share_request_to_requester" to false,
    "show_all_request_view" to true, "show_dc_chat" to false, "show_previous_approvals" to true, "show_recent_item" to true,
    "show_request_count" to true, "show_sla_time" to true, "show_suggestions_to_technicians" to false,
    "show_task_count_above_request_listview" to false, "show_task_count_in_request_listview" to false,
    "show_video_to_user" to false, "show_wo_refresh_time" to false)
