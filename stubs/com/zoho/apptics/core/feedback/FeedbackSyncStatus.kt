// Stand-in for com.zoho.apptics.core.feedback.FeedbackSyncStatus and FeedbackSyncFailure (Apptics
// core, not in the repo): what the given AppticsFeedback.sendFeedbackInstantlyWithoutRetries
// returns; FeedbackSyncSuccess is the answer for a feedback handed on.
package com.zoho.apptics.core.feedback

sealed class FeedbackSyncStatus

class FeedbackSyncSuccess : FeedbackSyncStatus()

class FeedbackSyncFailure : FeedbackSyncStatus()
