/*
 * Handles the broadcasts sent by the failure notification of SendFeedbackForegroundService: RETRY
 * starts that service again, and DELETE clears the stored feedback at
 * AppticsFeedback.feedbackRowId. Any other action does nothing.
 */
package com.zoho.apptics.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.apptics.DebugLogger

internal class FeedbackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == "RETRY" -> {
                DebugLogger.debug("AppticsFeedback - Retry sending Feedback from Foreground Service.")
                // This local shadows the received intent; the service reads the row id from
                // AppticsFeedback, not from the intent.
                val intent = Intent(context, SendFeedbackForegroundService::class.java)
                // The service calls startForeground in its onCreate, which startForegroundService
                // requires.
                context.startForegroundService(intent)
                DebugLogger.debug("AppticsFeedback - Feedback sending foreground service has started.")
            }

            intent.action == "DELETE" -> {
                DebugLogger.debug("AppticsFeedback - Delete feedback from Foreground Service.")
                AppticsFeedback.feedbackManager().clearFeedback(AppticsFeedback.feedbackRowId)
            }
        }
    }

}
