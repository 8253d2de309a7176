/*
 * Holds app-wide constants: API field names and values, status and permission keys, logout
 * messages, theme mode codes and shared date formats.
 */
package com.calvodex.supportcenterplus.utils

import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import java.text.SimpleDateFormat
import java.util.Locale

class Constants {
    /**
     * Each const val is inlined at compile time; only defaultGroup and solutionStatusArray are
     * real fields, set up when the companion is first loaded.
     */
    companion object {
        /**
         * Values mix case, such as "Moved" and "Canceled" beside "failed" and "failure", and
         * FAILED and FAILURE both exist; String equality is case-sensitive, so the exact constant
         * must be used.
         */
        const val MOVED:String = "Moved"


        const val REQUEST_LIST_SELCTION: String = "request_list_selection"

        const val CONTACT_ACKNOWLEDGED_RESOLUTION: String = "car"

        const val CLOSE_WITHOUT_NOTIFICATION: String = "cwn"

        const val FAILED: String = "failed"

        const val CANCELED: String = "Canceled"

        const val POSTPONED: String = "Postponed"

        const val FAILURE: String = "failure"

        const val ACTIVE: String = "active"

        const val INACTIVE: String = "inactive"

        const val DOUBLE: String = "double"

        const val NOTES: String = "notes"

        const val NAME: String = "name"

        const val STRING: String = "string"

        const val LONG: String = "long"

        const val DATE_TIME: String = "datetime"

        const val TEXTORHTML: String = "text/html"

        const val UTF8: String = "UTF-8"

        const val SERVICE: String = "service"

        const val SUCCESS: String = "Success"

        const val DELETING_REQUEST_TASKS: String = "DeletingRequestTasks"

        const val ADDING_REQUEST_TASKS: String = "AddingRequestTasks"

        /**
         * Several permission values differ from their constant names, as here and in
         * EDIT_DELETE_TIME_ENTRY_PERMISSION; the string value is what is compared.
         */
        const val ASSIGN_PICKUP_REQUESTS_PERMISSION: String = "AssigningTechnician"

        const val DELETE_REQUESTS_PERMISSION: String = "DeleteRequests"

        const val CREATE_REQUESTS_PERMISSION: String = "CreateRequests"

        const val CLOSE_REQUESTS_PERMISSION: String = "ClosingRequest"

        const val EDIT_DELETE_TIME_ENTRY_PERMISSION: String = "DeletingOthersTimeEntry"

        const val ROLES_CHANGED_LOGOUT_MESSAGE: String = "Roles for the current user had changed. Login again."

        const val AUTHTOKEN_INVALID_LOGOUT_MESSAGE: String = "Support Rep key in the request is invalid. Unable to authenticate."

        const val SHOW_ALL_DOMAINS: String = "showAllDomains"

        const val PAGE_SIZE: Int = 50

        const val TRUE: String = "true"

        const val FALSE: String = "false"

        const val NULL: String = "null"

        const val STATUS_CHANGE: String = "status_change"

        const val REPLY: String = "Reply"

        const val CONVERSATION_REQUEST_FORWARD: String = "request_forward"

        const val CONVERSATION_REQUEST_REPLY: String = "request_reply"

        const val CONVERSATION: String = "CONVERSATION"

        const val FCR: String = "fcr"

        const val TYPE = "type"

        const val SUBJECT = "Subject"

        const val COMMENTS = "Comments"

        const val TOPIC = "Topic"

        const val REQUESTER = "Requester"

        const val TECHNICIAN = "Technician"

        const val LOOKUP = "lookup"

        const val URL = 1

        const val NOT_URL = 0

        /**
         * One shared Group instance with id "-1" and a null third argument; every use gets the
         * same object.
         */
        val defaultGroup = RequestListResponse.Request.Group("-1", "No, select support rep", null)

        const val NONE = "none"

        /**
         * LIGHT_MODE, DARK_MODE and AUTO_MODE are the distinct codes 1, 2 and 3.
         */
        const val LIGHT_MODE = 1

        const val DARK_MODE = 2

        const val AUTO_MODE = 3

        const val CLOSED = "Closed"

        const val FORWARD = "Forward"

        const val MODIFY_REQUESTS_PERMISSION = "ModifyRequests"

        const val NOT_IN_DOMAIN = "Not in domain"

        const val PRIORITY = "Priority"

        /**
         * The constants it reads are declared below but are compile-time values, so the order is
         * safe; it holds Approved, UnApproved, Approval Pending and Rejected, in that order,
         * without pending.
         */
        val solutionStatusArray =
            arrayOf<String>(
                approved,
                unapproved,
                approval_pending,
                rejected
            )
        const val approved = "Approved"

        const val unapproved = "UnApproved"

        const val approval_pending = "Approval Pending"

        const val rejected = "Rejected"

        const val pending = "Pending"

        const val DISPLAY_VALUE = "display_value"
        const val STATUS = "Status"
        const val CLOSURE_CODE = "closure_code"
        const val ID = "Id"
        const val default_ = "Default"
        const val PRODUCT = "Product"
        const val FIXED_CHARGE = "fixed charge"
        const val CHARGE_PER_HOUR="charge per hour"
        const val CHARGE_PER_REQUEST="charge per request"
    }


    /**
     * Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device locale;
     * SimpleDateFormat keeps mutable state, so these shared instances must not be used from
     * several threads at once.
     */
    object Constant {
        /**
         * Abbreviated month, unpadded day, year, then 12-hour time with the AM/PM marker.
         */
        val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.ENGLISH)
        val timeFormat: SimpleDateFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
        val dateFormat: SimpleDateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
    }
}
