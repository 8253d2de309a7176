/*
 * Pairs a v3 worklog list with its accompanying WorklogInfo.
 */
package com.calvodex.supportcenterplus.worklog.model

data class WorklogDataV3(
    val worklogListV3: List<WorklogListResponseV3.Worklog>,
    val worklogInfo: WorklogInfo
)
