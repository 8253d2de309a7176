/*
 * Collects shared string and number constants used as field keys, API path segments, filter names,
 * status labels and display text, so every caller uses the same spelling. String comparisons
 * against these values are exact and case-sensitive.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object Constants {
    /**
     * Held as the four-character string "2000" rather than a number, so it only equals a code that
     * is also in string form.
     */
    const val SUCCESS_CODE = "2000"
    /**
     * The four time keys are lowercase snake_case field names, unlike display labels such as
     * VERIFIED, which carry capitals and spaces.
     */
    const val SCHEDULED_START_TIME = "scheduled_start_time"
    const val SCHEDULED_END_TIME = "scheduled_end_time"
    const val ACTUAL_START_TIME = "actual_start_time"
    const val ACTUAL_END_TIME = "actual_end_time"
    const val VERIFIED = "Verified"
    const val NOT_VERIFIED = "Not Verified"
    const val WORK_FLOW = "workflow"
    const val CHANGE_TASK = "tasks"
    const val CHANGE_MODULE = "change"
    const val UTF8 = "UTF-8"
    const val TEXT_OR_HTML = "text/html"
    const val UDF_FIELDS = "udf_fields"
    const val SUCCESS = "success"
    const val FAILED = "Failed"
    const val TRUE = "true"
    const val REQUESTER = "Requester"
    const val TECHNICIAN = "Technician"
    /**
     * Each filter key has a distinct value; if two shared one, the two filters could not be told
     * apart wherever these keys are looked up.
     */
    const val INCIDENTS_REQUEST_FILTER = "incidents_request_filter"
    const val SERVICE_REQUEST_FILTER = "service_request_filter"
    const val BOTH_INCIDENTS_SERVICE_REQUEST_FILTER = "both_incidents_service_request_filter"
    const val ASSET_FILTER = "asset_filter"
    const val CHANGE_FILTER = "change_filter"
    const val TASK_FILTER = "task_filter"
    const val SOLUTION_FILTER = "solution_filter"
    const val SOLUTION_OFFLINE_FILTER = "solution_offline_filter"
    const val TASK_SEARCH_BY = "task_search_by"
    const val REQUEST_LIST_SELECTION = "request_list_selection"
    const val INLINE_IMAGE_PARAM = "input_image"
    const val NOTES_API_END_POINT = "notes"
    const val CONVERSATION_MODULE_API_END_POINT = "conversations"
    /**
     * A path beginning with "/" that has no scheme or host, so it needs a base address in front of
     * it before it can be loaded.
     */
    const val DEFAULT_PROFILE_IMAGE_URL = "/images/default-profile-pic2.svg"
    const val RELEASE = "Release"
    const val UAT = "UAT"
    const val REQUEST = "request"
    const val NOT_ASSOCIATED_TO_ANY_SITE = "Not associated to any site"
    const val REQUEST_LIST_SNACK_BAR_BOTTOM = 50
    const val TASK_DEFAULT_FILTER_NAME = "my_open_tasks"
    const val SOLUTION_DEFAULT_FILTER_NAME = "AllSolutions"
    const val PRIVACY_POLICY_URL_CHINA = "www.helpdesk-vendor.example/privacy.html"
    const val MIN_TIME_GAP_BETWEEN_TWO_APP_RATING_CALLS = 10
    const val CHANGE_SUBMISSION_STAGE_NAME = "Submission"
    /**
     * These approval labels contain spaces and capitals, so only text that matches them exactly
     * will be equal to them.
     */
    const val CHANGE_APPROVAL_TO_BE_SENT = "To Be Sent"
    const val CHANGE_APPROVAL_PENDING_APPROVAL = "Pending Approval"
    const val CHANGE_APPROVAL_DENIED = "Denied"
    const val CHANGE_DEFAULT_FILTER_NAME = "my_open_changes"
    const val CHANGE_STATUS ="change_status"
    /**
     * The plural "changes" is different from CHANGE_MODULE's singular "change", so the two cannot
     * be swapped for each other.
     */
    const val CHANGES_MODULE ="changes"
}
