/*
 * Compile-time JSON keys for request, requester, task and approval fields, so code that reads or
 * writes a field spells its key the same way. Several values are dotted paths into nested objects.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object SystemFields {
    const val REQUEST = "request"
    const val SUBJECT = "subject"
    const val DESCRIPTION = "description"
    const val REQUESTER = "requester"
    const val REQUESTER_EMAIL_ID = "email_id"
    const val REQUESTER_IS_VIP_USER = "is_vip_user"
    /**
     * Equals EDITOR + "." + REQUESTER_IS_VIP_USER, which is the VIP flag inside the editor object;
     * ON_BEHALF_OF_USER_IS_VIP_USER follows the same pattern with ON_BEHALF_OF.
     */
    const val EDITOR_IS_VIP_USER = "editor.is_vip_user"
    const val ON_BEHALF_OF_USER_IS_VIP_USER = "on_behalf_of.is_vip_user"
    const val REQUESTER_DEPARTMENT = "department"
    const val REQUESTER_JOB_TITLE = "jobtitle"
    const val CATEGORY = "category"
    const val SUBCATEGORY = "subcategory"
    const val ITEM = "item"
    const val LEVEL = "level"
    const val LOGIN_NAME = "login_name"
    const val USER = "user"
    const val TASK = "task"
    const val USERS = "users"
    const val NAME = "name"
    const val FIRST_RESPONSE_DUE_BY_TIME = "first_response_due_by_time"
    const val DUE_BY_TIME = "due_by_time"
    const val SCHEDULED_START_TIME = "scheduled_start_time"
    const val SCHEDULED_END_TIME = "scheduled_end_time"
    const val RESPONDED_TIME = "responded_time"
    const val COMPLETED_TIME = "completed_time"
    const val RESOLVED_TIME = "resolved_time"
    const val CREATED_TIME = "created_time"
    const val TECHNICIAN = "technician"
    const val MODE = "mode"
    const val TEMPLATE = "template"
    const val GROUP = "group"
    const val STATUS = "status"
    const val CLOSURE_INFO = "closure_info"
    const val CLOSURE_COMMENTS = "closure_comments"
    const val PRIORITY = "priority"
    const val URGENCY = "urgency"
    const val IMPACT = "impact"
    const val EMAIL_IDS_TO_NOTIFY = "email_ids_to_notify"
    /**
     * ATTACHMENTS and ATTACHMENT are separate keys that differ only by the trailing s, so use the
     * one the payload actually carries.
     */
    const val ATTACHMENTS = "attachments"
    const val FILE_ID = "file_id"
    const val CONTENT = "content"
    const val RESOLUTION = "resolution"
    const val STATUS_CHANGE_COMMENTS = "status_change_comments"
    /**
     * Equals RESOLUTION + "." + CONTENT, which is the content field nested in the resolution
     * object.
     */
    const val RESOLUTION_CONTENT = "resolution.content"
    const val IMPACT_DETAILS = "impact_details"
    const val ID = "id"
    const val CONFIGURATION_ITEMS = "configuration_items"
    const val ASSETS = "assets"
    const val REQUESTER_DETAILS_SECTION = "requester_details_section"
    const val ATTACHMENT = "attachment"
    const val UDF_FIELDS = "udf_fields"
    const val ACCOUNT = "account"
    const val ON_BEHALF_OF = "on_behalf_of"
    const val SITE = "site"
    const val PRODUCT = "product"
    const val SEARCH_BY = "search_by"
    const val REPLY = "reply"
    /**
     * These values are uppercase, unlike the snake_case keys elsewhere; keep their case, because
     * JSON key lookup is case-sensitive.
     */
    const val LOGGED_IN_USER_ID = "LOGGEDIN_USERID"
    const val LOGGED_IN_USERNAME = "USERNAME"
    const val LOGGED_IN_USER_ROLE = "roles"
    const val LOGGED_IN_USER = "logged_in_user"
    const val UPDATE_REASON = "update_reason"
    const val RESOURCES = "resources"
    const val SORT_BY = "sort_by"
    const val EDITOR = "editor"
    const val SPACE = "space"
    const val VALUE = "value"
    const val APPROVAL_STATUS = "approval_status"
    const val SERVICE_APPROVER = "service_approvers"
    /**
     * The value is request_approvers, not service_approvers, so search by the value when tracing
     * this key.
     */
    const val SERVICE_APPROVER_USER = "request_approvers"
    const val SERVICE_APPROVER_ORG_ROLE = "org_roles"
    const val REQUEST_TYPE = "request_type"
    const val ADD_TO_LINKED_REQUEST = "add_to_linked_requests"
    const val SERVICE_CATEGORY = "service_category"

}
