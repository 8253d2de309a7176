// Stand-in for com.zoho.apptics.core.feedback.FeedbackManager (Apptics core, not in the repo), with
// the members the given AppticsFeedback, SendFeedbackForegroundService and FeedbackReceiver call.
// A feedback (its info, user or guest mail, logs, diagnostics and attachment URIs) is kept in
// memory under a row id until it is handed on: then it is logged and moved to the delivered list.
// Nothing is sent anywhere.
package com.zoho.apptics.core.feedback

import com.zoho.apptics.DebugLogger
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

object FeedbackManager {

    enum class SyncResult { SUCCESS, RETRY, FAILURE }

    private val lastRowId = AtomicInteger(0)
    private val pending = LinkedHashMap<Int, JSONObject>()
    private val delivered = ArrayList<JSONObject>()

    private fun record(
        feedInfo: String, userId: String?, guestMam: String?, sysLogs: StringBuilder?,
        diagnostics: StringBuilder?, attachmentUris: ArrayList<String>
    ): JSONObject = JSONObject()
        .put("feedinfo", JSONObject(feedInfo))
        .put("userid", userId)
        .put("guestmam", guestMam)
        .put("logs", sysLogs?.toString())
        .put("diagnostics", diagnostics?.toString())
        .put("attachments", JSONArray(attachmentUris))

    /** Returns the row id of the kept feedback. */
    suspend fun addFeedback(
        feedInfo: String, userId: String?, guestMam: String?, sysLogs: StringBuilder?,
        diagnostics: StringBuilder?, attachmentUris: ArrayList<String>
    ): Int = synchronized(this) {
        val rowId = lastRowId.incrementAndGet()
        pending[rowId] = record(feedInfo, userId, guestMam, sysLogs, diagnostics, attachmentUris).put("rowid", rowId)
        rowId
    }

    suspend fun sendFeedbackInstantlyWithoutRetry(
        feedInfo: String, userId: String?, guestMam: String?, sysLogs: StringBuilder?,
        diagnostics: StringBuilder?, attachmentUris: ArrayList<String>
    ): FeedbackSyncStatus {
        deliver(record(feedInfo, userId, guestMam, sysLogs, diagnostics, attachmentUris))
        return FeedbackSyncSuccess()
    }

    /** Hands on the kept feedback of that row; FAILURE when there is none. */
    suspend fun sendFeedbackViaServiceManager(rowId: Int): SyncResult {
        val feedback = synchronized(this) { pending.remove(rowId) } ?: return SyncResult.FAILURE
        deliver(feedback)
        return SyncResult.SUCCESS
    }

    suspend fun getPendingFeedbacks(): JSONArray = synchronized(this) { JSONArray(pending.values) }

    fun clearFeedback(rowId: Int) {
        synchronized(this) { pending.remove(rowId) }
    }

    /** The feedback handed on in this process, oldest first. */
    fun getDeliveredFeedbacks(): List<JSONObject> = synchronized(this) { ArrayList(delivered) }

    private fun deliver(feedback: JSONObject) {
        synchronized(this) { delivered.add(feedback) }
        DebugLogger.debug("AppticsFeedback - Feedback handed on: $feedback")
    }
}
