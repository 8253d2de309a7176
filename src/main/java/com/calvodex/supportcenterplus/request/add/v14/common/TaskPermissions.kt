/*
 * Permission keys for adding, viewing, editing and deleting tasks.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object TaskPermissions {
    const val ADD_TASK = "add_task"
    const val VIEW_TASKS = "view_tasks"
    const val EDIT_TASK = "edit_task"
    const val DELETE_TASK = "delete_task"
}
