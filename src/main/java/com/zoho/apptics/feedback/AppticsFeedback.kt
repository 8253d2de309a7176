/*
 * Singleton module that provides in-app feedback and bug reporting: it opens the feedback and
 * screenshot-annotation screens, captures the current window for bug reports, and keeps shake and
 * anonymous-alert settings in a shared preference. Each send builds a JSON payload from device
 * state, the caller's message, attachment URIs and optional log and diagnostics text.
 * sendFeedbackInstantlyWithoutRetries awaits the feedback manager's immediate send and returns its
 * status. sendFeedback resolves the user ID on the IO dispatcher and hands off to
 * formatAndEnqueue, which stores the feedback, records its row ID and calls addWork to schedule
 * SendFeedbackWorker. turnOffShakeToFeedback gates every shake method and the activity lifecycle
 * listener.
 */
package com.zoho.apptics.feedback

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Patterns

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.common.AppticsUser
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.feedback.FeedbackSyncFailure
import com.zoho.apptics.core.feedback.FeedbackSyncStatus
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener
import com.zoho.apptics.feedback.di.AppticsFeedbackGraph
import com.zoho.apptics.feedback.ui.AppticsFeedbackActivity
import com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivity

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

object AppticsFeedback : AppticsModule() {
    /**
     * The name is fixed, so each capture overwrites the previous screenshot in the cache
     * directory. It is also sent to the annotation screen as the fileName extra.
     */
    private const val SCREENSHOT_FILE_NAME = "ZohoAppticsReportBug.png"

    @JvmStatic
    var onShakeCallback: ((Activity) -> Unit)? = null

    @JvmStatic
    var overrideSecureWindowFlagForReportBug = false

    /**
     * Defaults match those of setShakeDetectionParams, the only shown public way to change this or
     * shakeCount.
     */
    internal var shakeThreshold: Float = 1.5F

    internal var shakeCount: Int = 3

    /**
     * Stays -1 until the first formatAndEnqueue stores a row. After that it holds the most recent
     * row ID, written from an IO coroutine.
     */
    internal var feedbackRowId: Int = -1

    /**
     * Key under which addWork puts the row ID into the worker's input data.
     */
    internal val FEEDBACK_ROW_ID = "feedbackRowId"
    internal var isShakeDialogVisible = false

    @JvmStatic
    var shakeDialogDontShowAgainCallback: (() -> Unit)? = null

    internal var feedbackIcon: Int = R.drawable.feedback_notification_icon

    @JvmStatic
    var isAnonymousOptionNeeded = true

    @JvmStatic
    var isChooseAccountEnabled = true

    @JvmStatic
    var allowOnlyValidEmailAddresses = false

    /**
     * Held in memory only, not persisted. No shown code sets it back to true after
     * turnOffShakeToFeedback clears it.
     */
    private var isPresentShakeToFeedback = true

    @JvmStatic
    var onExternalAppOpened: ((isFlocket: Boolean) -> Unit)? = null

    /**
     * The preference named feedback_settings is fetched again on every access.
     */
    internal val feedbackPref: SharedPreferences
        get() = getPreference("feedback_settings")
    
    /**
     * A stored true means shake-to-feedback is on, and a missing key also reads as true. apply()
     * updates the in-memory value at once, so the log line reads back the new value.
     */
    internal var isShakeForFeedbackEnabled: Boolean
        get() = feedbackPref.getBoolean("dontShowShakePopUp", true)
        set(value) {
            feedbackPref.edit().putBoolean("dontShowShakePopUp", value).apply()
            DebugLogger.debug("AppticsFeedback - Updated isShakeForFeedbackEnabled: ${isShakeForFeedbackEnabled}")
        }
    /**
     * Defaults to true when the anonymousAlertPopup key has never been written.
     */
    internal var isAnonymousAlertEnabled: Boolean
        get() = feedbackPref.getBoolean("anonymousAlertPopup", true)
        set(value) {
            feedbackPref.edit().putBoolean("anonymousAlertPopup", value).apply()
            DebugLogger.debug("AppticsFeedback - Updated isAnonymousAlertEnabled: ${isAnonymousAlertEnabled}")
        }

    /**
     * Delegates to the two-argument overload with source "0".
     */
    fun openFeedback(activity: Activity) {
        openFeedback(activity, "0")
    }

    /**
     * Captures the screenshot synchronously on the caller's thread. If capture fails, no screen
     * opens and only a debug line is logged.
     */
    fun reportBug(activity: Activity) {
        val screenshotFile = takeScreenshot(activity)

        if (screenshotFile != null) {
            // toUri on a File gives a file-scheme Uri pointing into the cache directory.
            val imageUri = screenshotFile.toUri()
            openBugReporter(activity, imageUri, SCREENSHOT_FILE_NAME)
        } else {
            DebugLogger.debug("AppticsFeedback - Screenshot file not found.")
        }
    }

    @Deprecated("For internal use only.")
    fun openFeedback(activity: Activity, source: String) {
        val intent = Intent(activity, AppticsFeedbackActivity::class.java)
        // The previous screen name comes from the module's tracked current activity, not the
        // activity argument. It falls back to an empty string when none is tracked.
        intent.putExtra("previousScreenName", getCurrentActivity()?.localClassName ?: "")
        intent.putExtra("orientation", orientation.value.toString())
        intent.putExtra("source", source)
        intent.putExtra("type", "1")
        activity.startActivity(intent)

        getCurrentActivity()
    }

    fun setFeedbackNotificationIcon(@DrawableRes icon: Int) {
        feedbackIcon = icon
    }

    /**
     * Persists the flag before registering the shake listener. Both this and
     * disableShakeForFeedback do nothing once shake has been turned off.
     */
    fun enableShakeForFeedback() {
        if (isPresentShakeToFeedback) {
            isShakeForFeedbackEnabled = true
            AppticsFeedbackGraph.shakeFeedbackManager.registerListener()
        }
    }

    fun disableShakeForFeedback() {
        if (isPresentShakeToFeedback) {
            isShakeForFeedbackEnabled = false
            AppticsFeedbackGraph.shakeFeedbackManager.unregisterListener()
        }
    }

    /**
     * Reports false after turnOffShakeToFeedback, whatever the stored preference holds.
     */
    fun isShakeForFeedbackEnabled(): Boolean {
        return if (isPresentShakeToFeedback)
            isShakeForFeedbackEnabled
        else false
    }

    fun enableAnonymousUserAlert() {
        isAnonymousAlertEnabled = true
    }

    fun disableAnonymousUserAlert() {
        isAnonymousAlertEnabled = false
    }

    fun isAnonymousUserAlertEnabled(): Boolean {
        return isAnonymousAlertEnabled
    }

    /**
     * One-way switch. It also makes getModuleActivityLifeCycle return null.
     */
    fun turnOffShakeToFeedback() {
        isPresentShakeToFeedback = false
    }

    /**
     * With JvmOverloads, Java callers can pass zero, one or two arguments. No range check is
     * applied to either value.
     */
    @JvmStatic
    @JvmOverloads
    fun setShakeDetectionParams(shakeThreshold: Float = 1.5F, shakeCount: Int = 3) {
        this.shakeCount = shakeCount
        this.shakeThreshold = shakeThreshold
    }

    suspend fun sendFeedbackInstantlyWithoutRetries(
        type: Type,
        feedbackMessage: String?,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        guestMailId: String? = null,
        forceToAnonymous: Boolean = false,
        attachmentsUri: java.util.ArrayList<Uri>? = null
    ): FeedbackSyncStatus {
        // A null guest email skips validation. A malformed one returns FeedbackSyncFailure without
        // contacting the feedback manager.
        if (guestMailId != null && !Patterns.EMAIL_ADDRESS.matcher(guestMailId).matches()) {
            DebugLogger.debug("AppticsFeedback - Invalid email patterns.")
            return FeedbackSyncFailure()
        }
        val attachmentUris = java.util.ArrayList<String>()
        if (!attachmentsUri.isNullOrEmpty()) {
            for (uri in attachmentsUri) {
                attachmentUris.add(uri.toString())
            }
        }
        val screenName = getCurrentActivity()?.javaClass?.canonicalName ?: ""
        val userId = withContext(Dispatchers.IO) {
            when {
                guestMailId != null -> null
                forceToAnonymous -> {
                    DebugLogger.debug("AppticsFeedback - Forced anonymous mode was enabled, causing the user ID to become null.")
                    null
                }

                else -> {
                    AppticsUser.getCurrentUser()?.takeIf {
                        when (AppticsSettings.getTrackingStatus()) {
                            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII,
                            AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII,
                            AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII -> true

                            else -> {
                                DebugLogger.debug("AppticsFeedback - Tracking state is Anonymous.")
                                false
                            }
                        }
                    }
                }
            }
        }
        val sysLogs: java.lang.StringBuilder?
        val diagnostics: java.lang.StringBuilder?
        if (includeDiagnostics) {
            diagnostics = java.lang.StringBuilder()
            for (data in AppticsLogs.getDiagnosticsList()) {
                diagnostics.append(data.log)
                if (data.isHeader) {
                    diagnostics.append("------")
                }
                diagnostics.append("\n")
            }
        } else {
            diagnostics = null
        }
        if (includeLogs) {
            sysLogs = java.lang.StringBuilder()
            for (data in AppticsLogs.getLogsList()) {
                sysLogs.append(data.log).append("\n")
            }
        } else {
            sysLogs = null
        }
        // Counts included blocks, not entries, so it is 0, 1 or 2. includeLogs true with an empty
        // log list still counts 1.
        val logFileCount = 0 + (if (sysLogs != null) 1 else 0) + if (diagnostics != null) 1 else 0
        val feedInfo = JSONObject()
        feedInfo.put("report", feedbackMessage)
        feedInfo.put("networkstatus", networkStatus)
        // Bandwidth is always 0 and tag always empty. The network, battery, edge, RAM and session
        // values are read from the AppticsModule base.
        feedInfo.put("networkbandwidth", 0)
        feedInfo.put("orientation", orientation.value)
        feedInfo.put("battery", batteryLevel)
        feedInfo.put("edge", edgeStatus)
        feedInfo.put("ram", totalRAM)
        feedInfo.put("screenname", screenName)
        feedInfo.put("sessionstarttime", sessionStartTime)
        feedInfo.put("attachmentcount", attachmentUris.size)
        feedInfo.put("logfilecount", logFileCount)
        feedInfo.put("tag", "")
        // FEEDBACK is encoded as "1" and BUG as "0". Source is fixed at "2" on this path and in
        // sendFeedback.
        feedInfo.put("type", if (type == Type.FEEDBACK) "1" else "0")
        feedInfo.put("source", "2")
        feedInfo.put("happendat", getCurrentTime())

        // The manager's status is returned as is, and this method makes no further attempt.
        val result = feedbackManager()
            .sendFeedbackInstantlyWithoutRetry(
                feedInfo.toString(),
                userId,
                guestMailId,
                sysLogs,
                diagnostics,
                attachmentUris
            )
        return result
    }

    /**
     * Returns before any work is done and reports no result to the caller. An invalid guest email
     * makes it return silently.
     */
    @JvmOverloads
    fun sendFeedback(
        type: Type,
        feedbackMessage: String,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        guestMailId: String? = null,
        forceToAnonymous: Boolean = false,
        attachmentsUri: java.util.ArrayList<Uri>? = null
    ) {
        if (guestMailId != null && !Patterns.EMAIL_ADDRESS.matcher(guestMailId).matches()) {
            DebugLogger.debug("AppticsFeedback - Invalid email patterns.")
            return
        }
        // A fresh scope is made per call and is not tied to any lifecycle. The screen name and
        // attachment strings are gathered on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            val attachmentUris = java.util.ArrayList<String>()
            if (!attachmentsUri.isNullOrEmpty()) {
                for (uri in attachmentsUri) {
                    attachmentUris.add(uri.toString())
                }
            }
            val screenName = getCurrentActivity()?.javaClass?.canonicalName ?: ""
            val userId = withContext(Dispatchers.IO) {
                when {
                    guestMailId != null -> null
                    forceToAnonymous -> {
                        DebugLogger.debug("AppticsFeedback - Forced anonymous mode was enabled, causing the user ID to become null.")
                        null
                    }

                    else -> {
                        AppticsUser.getCurrentUser()?.takeIf {
                            when (AppticsSettings.getTrackingStatus()) {
                                AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII,
                                AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII,
                                AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII -> true

                                else -> {
                                    DebugLogger.debug("AppticsFeedback - Tracking state is Anonymous.")
                                    false
                                }
                            }
                        }
                    }
                }
            }
            // Passing false means a WorkManager failure on this path never starts the
            // foreground-service fallback in addWork.
            formatAndEnqueue(
                feedbackMessage,
                userId,
                guestMailId,
                orientation.value.toString(),
                screenName,
                if (type == Type.FEEDBACK) "1" else "0",
                "2",
                includeLogs,
                includeDiagnostics,
                attachmentUris,
                false
            )
        }
    }

    /**
     * runBlocking holds the calling thread until the manager returns the pending list.
     */
    fun getPendingFeedbacks(): JSONArray {
        return runBlocking {
            feedbackManager().getPendingFeedbacks()
        }
    }

    /**
     * The bitmap is sized from the display metrics and the decor root view is drawn into it. Any
     * Throwable is logged and turned into a null return. PNG is lossless, so the quality value 100
     * has no effect.
     */
    internal fun takeScreenshot(activity: Activity): File? {
        try {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val b = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            activity.window.decorView.rootView.draw(c)
            val screenshotFile = File(context.cacheDir, SCREENSHOT_FILE_NAME)
            val fos = FileOutputStream(screenshotFile)
            b.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            return screenshotFile
        } catch (e: Throwable) {
            DebugLogger.error("AppticsFeedback: \n" + e.stackTraceToString())
        }
        return null
    }

    /**
     * These extras are ints, while openFeedback sends string extras under the same keys, so the
     * receiving screens must read matching types.
     */
    internal fun openBugReporter(activity: Activity, imageUri: Uri, fileName: String) {
        val intent = Intent(activity, AppticsImageAnnotationActivity::class.java)
        intent.data = imageUri
        // A position of -1 is passed here.
        intent.putExtra("attachmentPosition", -1)
        intent.putExtra("fileName", fileName)
        intent.putExtra("previousScreenName", getCurrentActivity()?.localClassName ?: "")
        intent.putExtra("orientation", orientation.value)
        intent.putExtra("source", 1)
        intent.putExtra("type", 0)
        activity.startActivity(intent)
        DebugLogger.debug("AppticsFeedback - Open Bug Reporter.")
    }

    /**
     * Log and diagnostics text is built synchronously on the caller's thread. Storing and
     * scheduling run afterwards on an IO coroutine, so the method returns before the row exists.
     */
    @Throws(java.lang.Exception::class)
    internal fun formatAndEnqueue(
        feedbackMessage: String,
        userId: String? = null,
        guestMam: String? = null,
        orientation: String,
        screenName: String,
        type: String,
        source: String,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        attachmentsUri: java.util.ArrayList<String> = java.util.ArrayList<String>(),
        isForegroundServiceEnable: Boolean = true
    ) {
        val sysLogs: java.lang.StringBuilder?
        val diagnostics: java.lang.StringBuilder?
        if (includeDiagnostics) {
            DebugLogger.debug("AppticsFeedback - Include Diagnostics was enabled.")
            diagnostics = java.lang.StringBuilder()
            for (data in AppticsLogs.getDiagnosticsList()) {
                diagnostics.append(data.log)
                if (data.isHeader) {
                    diagnostics.append("------")
                }
                diagnostics.append("\n")
            }
        } else {
            diagnostics = null
        }
        if (includeLogs) {
            DebugLogger.debug("AppticsFeedback - Include Logs was enabled.")
            sysLogs = java.lang.StringBuilder()
            for (data in AppticsLogs.getLogsList()) {
                sysLogs.append(data.log).append("\n")
            }
        } else {
            sysLogs = null
        }
        val logFileCount = 0 + (if (sysLogs != null) 1 else 0) + if (diagnostics != null) 1 else 0
        val feedInfo = JSONObject()
        feedInfo.put("report", feedbackMessage)
        feedInfo.put("networkstatus", networkStatus)
        feedInfo.put("networkbandwidth", 0)
        feedInfo.put("orientation", orientation)
        feedInfo.put("battery", batteryLevel)
        feedInfo.put("edge", edgeStatus)
        feedInfo.put("ram", totalRAM)
        feedInfo.put("screenname", screenName)
        feedInfo.put("sessionstarttime", sessionStartTime)
        feedInfo.put("attachmentcount", attachmentsUri.size)
        feedInfo.put("logfilecount", logFileCount)
        feedInfo.put("tag", "")
        feedInfo.put("type", type)
        feedInfo.put("source", source)
        feedInfo.put("happendat", getCurrentTime())

        // addWork runs only after the row is stored, because the worker receives the row ID.
        CoroutineScope(Dispatchers.IO).launch {
            val id: Number = feedbackManager().addFeedback(
                feedInfo.toString(), userId, guestMam, sysLogs, diagnostics, attachmentsUri
            )
            // The manager returns a Number, which is narrowed to Int for the worker data and
            // feedbackRowId.
            val rowId = id.toInt()
            feedbackRowId = rowId
            DebugLogger.debug("AppticsFeedback - Feedback Row ID: $rowId")
            addWork(rowId, isForegroundServiceEnable)
        }
    }

    fun getActivity() = getCurrentActivity()

    override fun getModuleName(): AppticsModule.Modules = AppticsModule.Modules.IN_APP_FEEDBACK

    /**
     * The activity lifecycle listener is supplied only while shake-to-feedback has not been turned
     * off.
     */
    override fun getModuleActivityLifeCycle(): ActivityLifeCycleListener? =
        if (isPresentShakeToFeedback) AppticsFeedbackGraph.feedbackLifeCycle else null

    override fun getModuleFragmentLifeCycle() = null

    fun feedbackManager() = getFeedbackManager()

    /**
     * The work runs only with a connection and battery not low. Retries back off exponentially
     * from 30 minutes: about 30, then 60, then 120.
     */
    private fun addWork(feedbackRowId: Int, isForegroundServiceEnable: Boolean) {
        val data = Data.Builder()
        data.putInt(FEEDBACK_ROW_ID, feedbackRowId)
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequestBuilder: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(
            SendFeedbackWorker::class.java
        ).setInputData(data.build()).setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
        // WorkManager.getInstance throws IllegalStateException when WorkManager is not
        // initialised. The foreground service starts only when the caller allowed it; otherwise
        // the feedback stays stored with no send scheduled here.
        try {
            WorkManager.getInstance(context).enqueue(workRequestBuilder.build())
            DebugLogger.debug("AppticsFeedback - Enqueue the WorkManager.")
        } catch (e: IllegalStateException) {
            DebugLogger.error("AppticsFeedback:\n" + e.stackTraceToString())
            if (isForegroundServiceEnable) {
                ContextCompat.startForegroundService(context, Intent(context, SendFeedbackForegroundService::class.java))
                DebugLogger.debug("AppticsFeedback - Feedback foreground service started.")
            }
        }
    }

    override fun onInit() {}
    override fun getModuleAppLifeCycle() = null

    /**
     * Used only to choose the payload type string: FEEDBACK gives "1", BUG gives "0".
     */
    enum class Type {
        FEEDBACK, BUG
    }
}
