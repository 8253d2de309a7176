package com.calvodex.supportcenterplus.request.add.v14.common

/**
 * Contains portal access role values
 */
object PortalAccessRoles {
    /**
     * Role names matched against portal access roles to allow deleting and adding request tasks.
     */
    const val CAN_DELETE_REQUEST_TASK: String = "DeletingRequestTasks"
    const val CAN_ADD_REQUEST_TASK: String = "AddingRequestTasks"
}
