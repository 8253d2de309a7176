// Stand-in for com.zoho.apptics.feedback.SendFeedbackWorker (Apptics feedback, not in the repo),
// the worker the given AppticsFeedback.addWork enqueues with the row id under FEEDBACK_ROW_ID: it
// hands the kept feedback on through FeedbackManager (nothing is sent anywhere). The given
// core/feedback/SendFeedbackWorker is the SDK's uploader to its own server and stays out.
package com.zoho.apptics.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zoho.apptics.core.feedback.FeedbackManager

class SendFeedbackWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val rowId = inputData.getInt(AppticsFeedback.FEEDBACK_ROW_ID, -1)
        return if (AppticsFeedback.feedbackManager().sendFeedbackViaServiceManager(rowId) == FeedbackManager.SyncResult.SUCCESS)
            Result.success() else Result.failure()
    }
}
