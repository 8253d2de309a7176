/*
 * Holds task worklogs with their WorklogInfo; only the list can be reassigned.
 */
package com.calvodex.supportcenterplus.worklog.model

data class TaskWorklogData(
    var taskWorklogList: List<TaskWorklogResponse.Worklog>,
    val worklogInfo: WorklogInfo
)
