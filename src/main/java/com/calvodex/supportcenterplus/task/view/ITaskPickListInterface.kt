/*
 * Callbacks through which a task pick-list hands back each choice the user makes, one method per
 * field; the udf callback also carries its key, so one method can serve several udf fields, and
 * its selection may be null.
 */
package com.calvodex.supportcenterplus.task.view

import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse

interface ITaskPickListInterface {
    fun onAccountSelected(selectedDataItem: String)
    fun onUdfValueSelected(udfSelection: String?, udfKey: String)
    fun onGroupSelected(selectedDataItem: RequestListResponse.Request.Group)
    fun onOwnerSelected(selectedDataItem: TaskDetailsResponse.Task.Owner)
    fun onEmailBeforeSelected(selectedDataItem: Long)
    fun onTaskTypeSelected(selectedDataItem: TaskDetailsResponse.Task.TaskType)
    fun onStatusSelected(selectedDataItem: TaskDetailsResponse.Task.Status)
    fun onPrioritySelected(selectedDataItem: TaskDetailsResponse.Task.Priority)
}
