/*
 * Holds the string keys for the worklog permissions: timer, add, edit, view and delete.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object WorkLogPermissions {
    const val GET_WORKLOG_TIMER = "worklog_timer"
    const val ADD_WORKLOG = "add_worklog"
    const val EDIT_WORKLOG = "edit_worklog"
    const val VIEW_WORKLOGS = "view_worklogs"
    const val DELETE_WORKLOG = "delete_worklog"
}
