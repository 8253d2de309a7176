/*
 * Holds relative request paths for the server API as compile-time constants, with query strings
 * where needed. None carries a scheme or host, so each must be appended to a server address before
 * use. Two styles appear: paths under /sdpapi that ask for JSON through format=json, and paths
 * under /api/v3. Segments in braces are placeholders that must be replaced with real ids before a
 * request goes out.
 */
package com.calvodex.supportcenterplus.utils

/*Has hard coded endpoints file*/

object Endpoints {
    //SERVER_CONNECTIVITY
    const val SERVER_HELLO = "/sdpapi/hello?format=json"
    /**
     * This uses the same servlet path as the two domain constants below, and only the action query
     * value differs.
     */
    const val IS_AD_ENABLED = "/domainServlet/AJaxDomainServlet?action=isADEnabled"

    //GET_AGENT_AUTHENTICATION_DOMAINS
    const val GET_PUBLIC_DOMAINS = "/domainServlet/AJaxDomainServlet?action=showAllPublicDomains"
    const val GET_AD_DOMAINS = "/domainServlet/AJaxDomainServlet?action=searchLocalAuthDomain"

    //LOGIN
    const val LOGIN = "/sdpapi/auth?format=json"

    //GET_FILTER_LIST
    const val GET_FILTERS_LIST = "/sdpapi/request?OPERATION_NAME=GET_REQUEST_FILTERS&format=json&WITH_COUNT=true"

    //GET_REQUEST_TEMPLATE
    const val GET_REQUEST_TEMPLATE_LIST = "/api/v3/requests/template"
    /**
     * Replacing {templateId} with an id turns the list path above into the path for one template.
     */
    const val GET_REQUEST_TEMPLATE = "/api/v3/requests/template/{templateId}"

    const val GET_REQUESTS_LIST = "/api/v3/requests"
    const val GET_WORKLOG_CONTRACT = "/sdpapi/request/{requestId}/worklog/new?format=json"

    const val GET_REQUEST = "/api/v3/requests/{requestId}"

    const val GET_REQUEST_METAINFO = "/api/v3/requests/metainfo"

    const val GET_REQUEST_CONVERSATIONS = "/api/v3/requests/{requestId}/conversations"

    /**
     * This path takes two placeholders, and the second is spelled notification_id, so whatever
     * fills it must use that exact name.
     */
    const val GET_REQUEST_NOTIFICATIONS = "/api/v3/requests/{requestId}/notifications/{notification_id}"

    const val GET_REQUEST_STATUS = "/api/v3/requests/{requestId}/status"
    const val GET_REQUEST_PRIORITY = "/api/v3/requests/{requestId}/priority"
    const val GET_REQUEST_GROUPS = "/api/v3/requests/{requestId}/group"
    const val GET_REQUEST_TECHNICIANS = "/api/v3/requests/{requestId}/technician"
    const val GET_GROUPS = "/api/v3/requests/group"
    const val GET_TECHNICIANS = "/api/v3/requests/technician"

    const val ASSIGN_REQUEST = "/api/v3/requests/{requestId}/assign"

    const val ADD_NOTES = "/api/v3/requests/{requestId}/notes"
    const val DELETE_REQUEST = "/api/v3/requests/{requestId}/move_to_trash"
    const val PICKUP_REQUEST = "/api/v3/requests/{requestId}/pickup"
    const val CLOSE_REQUEST = "/api/v3/requests/{requestId}/close"
    const val REPLY_REQUEST = "/sdpapi/request/{requestId}/reply?format=json"
    const val SIGN_OFF_REQUEST = "/sdpapi/request/{requestId}/signoff?format=json"

    /**
     * The requestFrom query value is fixed here, so every use sends the same value.
     */
    const val GET_ACCESSIBLE_PORTALS ="/api/v3/accessibleportals?requestFrom=sdpmobilenative"
    const val SET_CURRENT_PORTAL ="/api/v3/change_portal"
    const val GET_ATTACHMENTS ="/api/v3/attachments"
    const val DELETE_ATTACHMENT ="/api/v3/attachments/{attachmentId}"
    const val ADD_V3_WORKLOG ="/api/v3/worklog"
    const val EDIT_V3_WORKLOG ="/api/v3/worklog/{worklogId}"

    const val TASK_LIST ="/api/v3/tasks"
    const val TASK_ID ="/api/v3/tasks/{taskId}"

    const val TASK_REQUEST_LIST ="/api/v3/requests/{requestId}/tasks"
    /**
     * This path nests a task under a request, so both placeholders must be filled.
     */
    const val TASK_REQUEST_ID ="/api/v3/requests/{requestId}/tasks/{taskId}"
    const val TASK_FILTERS ="/api/v3/list_view_filters/show_all"

    const val GET_ACCOUNT_LIST = "/api/v3/accounts"
    /**
     * Both account paths below share the {accountId} placeholder and end in a fixed action
     * segment.
     */
    const val GET_ACCOUNT_DETAILS = "/api/v3/accounts/{accountId}/get_conffields"
    const val GET_ACCOUNT_DETAILS_METAINFO = "/api/v3/accounts/{accountId}/metainfo"
    const val GET_ACCOUNT = "/api/v3/accounts/{accountId}"

    const val GET_CONTACTS_LIST = "/api/v3/users"
    const val GET_CONTACT = "/api/v3/users/{userId}"

    const val UPDATE_LOCATION = "/api/v3/userlocations/{userId}"

    const val GET_PORTAL_SETTINGS ="/api/v3/self_service_portal_settings"
    const val REQUEST_TASK_ALLOWED_VALUES ="/api/v3/requests/{requestId}/task_newform"
    const val TASK_ALLOWED_VALUES ="/api/v3/task_newform"
    const val REQUEST_HISTORY ="/api/v3/requests/{requestId}/history"
    const val GET_WORKLOG_TYPE ="/sdpapi/admin/worklogtype?format=json"

    const val GET_WORKLOG_TIME_TAKEN ="/api/v3/worklog_timetaken"

    /**
     * Both requestId and worklogId must be filled, and the format=json query follows the
     * placeholders as written.
     */
    const val GET_WORKLOG_DETAILS ="/sdpapi/request/{requestId}/worklog/{worklogId}?format=json"
    const val ATTACHMENTS ="/api/v3/attachment"
    const val GET_WORKLOG_LIST ="/sdpapi/request/{requestId}/worklog?format=json"
    /**
     * This is the same string as GET_WORKLOG_LIST above, and the two constants differ only by
     * name.
     */
    const val ADD_WORKLOG ="/sdpapi/request/{requestId}/worklog?format=json"

    const val GET_WORKLOG_LIST_V3 ="/api/v3/requests/{requestId}/worklog"
    /**
     * This is the same string as ADD_V3_WORKLOG, so the two constants resolve to one path.
     */
    const val TASK_WORKLOG_LIST ="/api/v3/worklog"
    const val GET_NOTE ="/api/v3/requests/{requestId}/notes/{noteId}"
    const val GET_REQUEST_RESOLUTION ="/api/v3/requests/{requestId}/resolutions"

    const val GET_REQUEST_SOLUTIONS ="/api/v3/solutions"

    const val GET_SOLUTION_DETAILS ="/api/v3/solutions/{solutionId}"
}
