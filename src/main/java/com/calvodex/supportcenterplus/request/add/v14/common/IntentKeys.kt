/*
 * Gathers the string keys for extras and the integer request and result codes that screens share,
 * so that sender and receiver use the same names.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object IntentKeys {

    const val SESSION_EXPIRED_CODE = "ERROR_401_SESSION_EXPIRED"
    const val REQ_DETAILS_REQUEST_CODE = 101
    const val ADD_REQ_RESULT_CODE = 111
    const val API_KEY_STRING = "api"
    const val TITLE = "title"
    const val ADD_REQUEST = "add_request"
    const val MODULE_ID = "module_id"
    const val MODULE = "module"
    const val SELECTED_TEMPLATE_ID = "selectedTemplateId"
    /**
     * This is a custom value, not Android's Activity.RESULT_OK (-1), so result checks must compare
     * against this constant.
     */
    const val RESULT_OK = 1000
    const val REQUEST_ID = "request_id"
    const val IS_SERVICE_REQUEST = "is_service_request"
    const val ATTACHMENTS_COUNT = "attachments_count"
    const val TASK_ID = "task_id"
    const val TEMPLATE_ID = "template_id"
    const val ATTACHMENTS_DATA = "attachments_data"
    const val HAS_ADD_ATTACHMENT_PERMISSION = "has_add_attachment_permission"
    const val SHOW_VIEW_PAGER = "show_view_pager"
    const val IS_FROM_ADD_REQUEST = "is_from_add_request"
    const val HREF_URL = "href_url"
    const val FIELD_KEY = "field_key"
    const val SUCCESS = "success"
    const val FAILED = "failed"
    const val DESCRIPTION = "description"
    const val IS_OFFLINE_ATTACHMENT_LIST = "is_offline_attachment_list"
    const val NAME = "name"
    const val SITE = "site"
    const val TEMPLATE_NAME = "template_name"
    const val APPROVAL_KEY = "approval_key"
    /**
     * The stored key is "parent_url", not the constant's name.
     */
    const val BASE_HREF_URL = "parent_url"
}
