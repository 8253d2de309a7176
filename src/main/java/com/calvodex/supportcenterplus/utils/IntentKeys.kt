/*
 * Collects shared constants in a companion object: string keys, integer request and result codes,
 * and a Long delay. Code that writes a value and code that reads it must use the same constant,
 * because a key that differs by one character simply finds nothing.
 */
package com.calvodex.supportcenterplus.utils

class IntentKeys {
    companion object {
        const val ESM_VERSION = 11000
        /**
         * Its value is 100, not Android's Activity.RESULT_OK (-1), so it only matches results that
         * were set with this constant.
         */
        const val RESULT_OK = 100
        const val ATTACHMENT_COUNT = "attachment_count"
        const val IS_FROM_REQUEST = "isFromRequest"
        const val ACCOUNT = "account"
        const val ACTION = "action"
        const val ADD_REQUEST = "add_request"
        const val API_KEY_STRING = "api"
        const val ATTACHMENT = "attachment"
        const val ATTACHMENT_CODE = 1002
        const val CATEGORY_ID = "category_id"
        const val DEFAULT_TIME = "default_time"
        const val DESCRIPTION = "description"
        /**
         * The stored string is spelled differently from the constant's name, so both sides must
         * reference the constant rather than a retyped literal.
         */
        const val FIELD_TO_BE_UPDATED = "filed_to_be_updated"
        const val GPS = 1003
        const val GROUP_ID = "group_id"
        const val ID = "id"
        const val IMAGE_URL = "image_url"
        /**
         * Zero, outside the 1000 to 1016 range of the other request codes here.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 0
        const val MAIL = "mail"
        const val MAX_DATE = "max_date"
        const val MIN_DATE = "min_date"
        const val NAME = "name"
        const val NOTES = "notes"
        const val NOTE_ADD = 1008
        const val NOTE_EDIT = 1006
        const val POSITION = "position"
        const val PRIORITY = "priority"
        /**
         * The integer codes from 1000 to 1016 in this object are all distinct, so a result handler
         * can tell them apart by value.
         */
        const val REQUEST_CODE = 1001
        const val REQUEST_ID = "request_id"
        const val REQ_CAMERA_CODE = 1015
        const val REQ_FILE_CODE = 1016
        const val REQ_GALLERY_CODE = 1014
        const val RESOLUTION = 1004
        const val SCROLL_TO_TOP = "scroll_to_top"
        const val SEARCH_DELAY = 500L
        const val SHOW_NOTES = "show_notes"
        const val SHOW_NOTIFICATION = "show_notification"
        const val SHOW_REQUEST_DETAILS = "show_request_details"
        const val SHOW_VIEW_PAGER = "show_view_pager"
        const val SIGN_OFF = 1007
        const val SITE = "site"
        const val SITE_ID = "siteID"
        const val SOLUTION_ID = "solution_id"
        const val SORT = "sort"
        const val SORT_BY = "sort_by"
        const val STATUS = "status"
        const val SUBJECT = "subject"
        const val SUB_ACCOUNT = "sub_account"
        const val TASK_ADD = 1009
        const val TASK_DETAILS = "task_details"
        const val TASK_DETAILS_CODE = 1010
        const val TASK_ID = "task_id"
        const val TECHNICIAN = "technician"
        const val TEMPLATE_CODE = 1000
        const val TEMPLATE_ID = "template_id"
        const val TEMPLATE_NAME = "template_name"
        /**
         * Unlike most keys here, this string starts with a capital letter, and keys are matched
         * case-sensitively.
         */
        const val TITLE = "Title"
        const val TYPE = "type"
        const val WORKER_ID = "workerOrderId"
        const val WORKLOG = 1005
        const val WORKLOG_ADDED = "worklog_added"
        const val WORKLOG_EDITED = "worklog_edited"
    }
}
