// Stand-in for com.zoho.apptics.feedback.data.LogData (Apptics feedback, not in the repo): one line
// of the logs or diagnostics that the given AppticsLogs lists, and whether it is a heading.
package com.zoho.apptics.feedback.data

data class LogData(val log: String, val isHeader: Boolean)
