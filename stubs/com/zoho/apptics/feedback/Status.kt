// Stand-in for com.zoho.apptics.feedback.Status (Apptics feedback, not in the repo): the states of
// the given SendFeedbackForegroundService, with the names it uses.
package com.zoho.apptics.feedback

internal enum class Status { INTITAL, SUCCESS, RETRY, FAILURE }
