/*
 * Collects the server paths and request keys the app uses as compile-time string constants, so
 * each use site inlines the text. Most values are paths under api/v3, and many contain
 * placeholders in braces, such as {requestId}, that must be replaced with real values before a
 * call. The rest are plain keys with no slashes. Placeholder spelling varies between constants
 * ({requestId}, {request_id}, {REQUEST_ID}, {id}), so code filling them in must match the exact
 * text of the constant it uses.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object APIConstants {
    const val LOGIN_DOMAIN_LIST_URL = "/api/v3/app_resources/domains"
    const val LOGIN_AUTH = "/api/v3/app_resources/authenticate"
    /**
     * The only path here outside api/v3; it sits under a separate ids-authn/v1 prefix.
     */
    const val MFA_API = "/ids-authn/v1/mfa/authenticate"
    const val REQUEST_LIST_URL = "/api/v3/requests"
    const val REQUEST_LIST_URL_WITH_SEARCH_QUERY = "/api/v3/requests/with_search_query"
    /**
     * REQUEST_FILTER_URL and CHANGE_FILTER_API hold the same path, so a lookup by value cannot
     * tell them apart.
     */
    const val REQUEST_FILTER_URL = "/api/v3/list_view_filters/show_all"
    const val CHANGE_FILTER_API = "/api/v3/list_view_filters/show_all"
    const val FILTER_API = "/api/v3/task_change/list_view_filters/show_all"
    const val CHANGE_LIST_API = "/api/v3/changes"
    const val GET_REQUEST_DETAIL_API = "/api/v3/requests/{requestId}/request_detail"
    const val ADD_REQUEST_URL = "/api/v3/requests/add"
    const val SERVER_PROPERTY_API = "/api/v3/app_resources/properties"
    const val SITE_LIST_API = "/api/v3/requests/site"
    const val CONVERSATION_LIST_API = "/api/v3/requests/{request_id}/conversations"
    /**
     * No leading slash here, unlike most paths, so code joining these to a domain or base URL must
     * handle both forms.
     */
    const val REPLY_POST_CONTENT_API = "api/v3/requests/{requestId}/notifications"
    const val REPLY_INLINE_IMAGE_UPLOAD_API = "/api/v3/requests/{REQUEST_ID}/notifications/images"
    const val GROUP_LIST = "/api/v3/requests/group"
    const val BULK_REQUEST_ASSIGN = "/api/v3/requests/_assign"
    const val UPDATE_REQUEST_STATUS = "/api/v3/requests/{requestId}/Update_status"
    const val REQUEST_BULK_DELETION = "/api/v3/requests/_move_to_trash"
    const val BULK_REQUEST_PICKUP = "/api/v3/requests/_pickup"
    const val BULK_REQUEST_CLOSE = "/api/v3/requests/close"
    const val REQUEST_ALL_STATUS = "/api/v3/requests/{requestId}/status"
    const val TECHNICIAN_LIST_URL = "/api/v3/requests/technician"
    const val SSP_SETTING_API = "/api/v3/self_service_portal_settings"
    const val SOFTWARE_LIST_URL = "/api/v3/workstations/software"

    const val GET_USERS_API = "api/v3/users"
    /**
     * {url} is replaced with a path segment chosen by the caller, letting one constant serve
     * several path prefixes.
     */
    const val TASK_META_DETAIL_API = "/api/v3/{url}/metainfo"
    const val EDIT_TASK_API = "/api/v3/{url}/{task_id}/edit_task"
    const val TASK_INLINE_IMAGE_UPLOAD_API = "/api/v3/tasks/images"
    const val TASK_COMMENT_PUT_API = "api/v3/{url}/comments/{comment_id}"
    const val TASK_COMMENT_INLINE_IMAGE_API = "/api/v3/tasks/{task_id}/comments/images"
    /**
     * Same value as TASK_INLINE_IMAGE_UPLOAD_API.
     */
    const val TASK_DELETE_API = "/api/v3/tasks/images"
    const val REPLY_TEMPLATE_INITIAL_DATA = "api/v3/requests/{REQUEST_ID}/notification_templates"
    const val REPLY_TEMPLATE_DETAIL_API = "api/v3/requests/{REQUEST_ID}/reply_templates/{TEMPLATE_ID}"
    const val REPLY_TEMPLATE_API = "api/v3/reply_templates"
    /**
     * The whole path after api/v3 is a single placeholder.
     */
    const val ADD_TASK_API = "/api/v3/{AddTask}"
    const val TASK_DETAILS_API = "/api/v3/projects/3/milestones/task_id"
    const val CONVERSATION_API = "/api/v3/requests/{request_id}/{notification_id}"
    const val ADD_NOTES_API = "/api/v3/requests/{request_id}/notes"
    const val TASK_TEMPLATE_API = "/api/v3/{url}/template"

    const val EDIT_NOTES_API = "/api/v3/requests/{request_id}/notes/{notes_id}"
    /**
     * Unlike the neighbouring note paths, this one has fixed numeric segments and no placeholders,
     * so it contains nothing to substitute.
     */
    const val NOTES_DELETE_API = "/api/v3/requests/3/notes/2703"

    const val HISTORY_GET_API = "/api/v3/requests/{requestId}/history"

    const val NOTES_INLINE_IMAGE_UPLOAD_API = "/api/v3/requests/2/notes/images"

    const val CHECKLIST_GET_API = "api/v3/requests/{REQUEST_ID}/checklists"

    /**
     * Three placeholders, with checklist_id also appearing as a literal segment between them. The
     * item delete and status update paths below extend this same path.
     */
    const val CHECKLIST_ITEM_UPDATE_API = "/api/v3/requests/{requestId}/checklists/{checklist_id}/checklist_id/{checklist_item_id}"

    const val CHECKLIST_DELETE_API = "/api/v3/requests/{requestId}/checklists/DELETION"

    const val CHECKLIST_ITEM_DELETE_API = "/api/v3/requests/{requestId}/checklists/{checklist_id}/checklist_id/{checklist_item_id}/D"

    const val CHECKLIST_ITEM_STATUS_UPDATE_API = "/api/v3/requests/{requestId}/checklists/{checklist_id}/checklist_id/{checklist_item_id}/status/update"

    /**
     * These two values contain no slash, so they serve as keys rather than paths, like the other
     * slash-free values further down.
     */
    const val MFA_BACKUP_CODE_AUTH_API = "mfa_backup_code_auth_api"
    const val MFA_RESEND_API = "mfa_resend_api"
    const val GET_NOTIFICATIONS = "api/v3/push_notifications"
    const val MARK_NOTIFICATIONS_AS_READ = "api/v3/push_notifications/mark"
    const val UPLOAD_ATTACHMENT = "api/v3/attachments/upload"
    const val DOWNLOAD_ATTACHMENT = "api/v3/attachments/download"
    /**
     * Ends in a slash, so appending an id or another segment needs no extra separator.
     */
    const val GET_ATTACHMENTS = "api/v3/attachments/"
    const val DELETE_ATTACHMENT = "api/v3/attachments/delete"
    const val REGISTER_NOTIFICATION = "api/v3/mobile_devices"
    const val DE_REGISTER_NOTIFICATION = "api/v3/mobile_devices/{regId}"
    const val LOGOUT_API = "api/v3/app_resources/logout"

    const val ASSET_LOAN_LIST = "/api/v3/asset_loans"
    const val ASSET_LOAN_EXTEND = "api/v3/loaned_assets/extend"
    const val PUT_ASSET_LOAN_RETURN = "api/v3/loaned_assets/return"
    const val POST_ASSET_LOAN = "api/v3/post/asset_loans"
    const val ASSET_LOAN_DETAIL = "api/v3/asset_loans/{loan_id}"
    const val ASSET_LOAN_HISTORY = "api/v3/asset_loans/{loan_id}/history"
    const val ASSET_LIST_URL = "/api/v3/assets"
    const val ASSET_SITE_LIST = "/api/v3/assets/site"
    /**
     * asset_id appears here as a literal segment, not in braces, in this path and the next.
     */
    const val ASSET_DETAILS_URL = "/api/v3/assets/asset_id"
    const val ADD_ASSET_URL = "/api/v3/assets/asset_id/add"
    const val ACCESSIBLE_PORTAL_URL = "/api/v3/accessibleportals"
    const val POST_LOGIN_PROPERTY_URL = "/api/v3/app_resources/post_login_props"
    const val CHANGE_PORTAL_URL = "api/v3/change_portal"

    const val CHANGE_DOWN_TIME_API = "/api/v3/changes/{changeId}/downtimes"
    /**
     * Same path as CHANGE_DETAIL_API below; the two differ only in name.
     */
    const val CHANGE_UPDATE_STATUS_API = "/api/v3/changes/{id}"
    const val CHANGE_TEMPLATE_API = "/api/v3/changes/{change_id}/template/{template_id}"
    const val CHANGE_PERMISSION_API ="api/v3/changes/{id}/_get_permissions"
    const val CHANGE_STATUS_LIST_API ="/api/v3/changes/{id}/status"

    const val CHANGE_APPROVAL_API="api/v3/changes/{id}/approval_levels/approval_summary"
    const val CHANGE_APPROVAL_ACTION = "/api/v3/changes/{id}/approval_levels/{url}/{action}"

    const val CHANGE_APPROVAL_LEVEL_LIST = "/api/v3/changes/{changeId}/approval_levels"
    const val CHANGE_APPROVAL_LEVELS="/api/v3/changes/{changeId}/approval_levels/{levels}/approvals"


    const val CHANGE_DETAIL_API="/api/v3/changes/{id}"
    const val CHANGE_META_INFO_API="/api/v3/changes/{changeId}/metainfo"

    const val TASK_LIST="/api/v3/tasks"
    const val TASK_FIELD_DYNAMIC_URL_API="task_dynamic_url_api"


    const val GET_SOLUTION_LIST="solution_list_api"

    const val GET_SOLUTION_DETAIL="solution_detail_api"

    const val UPDATE_SOLUTION_LIKE_DISLIKE_UPDATE="solution_like_dislike_update"

    /**
     * GET_SOLUTION_REACTED_USER and GET_SOLUTION_SUMMARY share the value solution_summary, so
     * anything keyed on the value treats them as one.
     */
    const val GET_SOLUTION_REACTED_USER="solution_summary"

    const val GET_SOLUTION_SUMMARY="solution_summary"

    const val DELETE_SOLUTION="delete_solution"

    const val START_WORKLOG_TIMER="start_worklog_timer"

    const val STOP_WORKLOG_TIMER="stop_worklog_timer"

    /**
     * The placeholder {id} occurs three times, so replacing it by name puts the same value in all
     * three positions.
     */
    const val TASK_COMMENT_API = "api/v3/projects/{id}/milestones/{id}/tasks/{id}/comments"
    const val TASK_COMMENT_REPLY_API = "task_comment_reply"
    const val TASK_COMMENT_DELETE_API = "api/v3/{url}/comments/{comment_id}/delete"
    const val TASK_COMMENT_POST_API = "api/v3/{url}/comments/{comment_id}/add_new_comment"

    /**
     * Plain keys in mixed case, unlike the lowercase keys above.
     */
    const val CHANGE_HISTORY="Change_history"
    const val CHANGE_STATUS_COMMENT="Change_status_comment"

    const val GET_APPROVAL_LIST="/api/v3/approvals"

}
