/*
 * AppticsCore is one shared object that sets the SDK up and holds its session and config state.
 * init runs once: it stores the application context, starts the lifecycle dispatcher, reads
 * tracking and anonymity settings, seeds the device tracking state if unset, and registers the
 * graph's crash listener. Managers are taken lazily from AppticsCoreGraph. Flags that must persist
 * go through corePreference. onDeviceLaunchSyncDone pushes pending data when online, and
 * scheduleWork queues a deferred stats sync.
 */
package com.zoho.apptics.core

import android.app.Application
import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.engage.AppticsEngagementManager
import com.zoho.apptics.core.exceptions.AppticsCrashCallback
import com.zoho.apptics.core.exceptions.ExceptionManager
import com.zoho.apptics.core.feedback.FeedbackManager
import com.zoho.apptics.core.lifecycle.LifeCycleDispatcher
import com.zoho.apptics.core.user.AppticsUserManager

import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppticsCore {

    /**
     * Example: with sessionStartTime 10000, the session is invalid at 11500 and valid from 12000;
     * a start time of 0 always reads as invalid.
     */
    private const val VALID_SESSION_TIME_IN_MILLIS = 2000L
    /**
     * getAndSet lets only the first init call proceed, even when several threads call init at
     * once.
     */
    private val isInitialized = AtomicBoolean(false)

    var themeRes = 0

    var popupThemeRes = 0

    // The stored value is kept, but validity is always computed from the session start time.
    var isValidSession: Boolean = false
        get() = (sessionStartTime != 0L && System.currentTimeMillis() - sessionStartTime >= VALID_SESSION_TIME_IN_MILLIS)

    var sessionStartTime: Long = 0

    var batteryLevelIn: Int = 0

    var locale: Locale? = null

    /**
     * Read from the app's configuration on init; -1 until then.
     * */
    var defaultTrackingStatus: Int = -1
        private set

    /**
     * Read from the app's configuration on init; -1 until then.
     * */
    var anonymityType: Int = -1
        private set

    var isCurrentVersionArchived: Boolean
        get() = AppticsCoreGraph.corePreference.getBoolean("is_version_archived", false)
        set(value) {
            // apply writes asynchronously, and the getter falls back to false when nothing is
            // stored.
            AppticsCoreGraph.corePreference.edit().putBoolean("is_version_archived", value).apply()
        }

    var timeZoneString: String?
        get() = AppticsCoreGraph.corePreference.getString("timezone_pref", null)
        set(timezoneString) {
            // A null value is ignored, so a stored timezone cannot be cleared through this setter.
            if (timezoneString != null) {
                AppticsCoreGraph.corePreference.edit().putString("timezone_pref", timezoneString).apply()
            }
        }

    val context: Context
        get() = AppticsCoreGraph.appContext

    /**
     * Each manager is fetched from the graph on first access and then cached.
     */
    val lifeCycleDispatcher: LifeCycleDispatcher by lazy { AppticsCoreGraph.appticsLifeCycleDispatcher }
    val deviceTrackingStateManager: AppticsDeviceTrackingState by lazy { AppticsCoreGraph.appticsDeviceTrackingState }
    internal val engagementManager: AppticsEngagementManager by lazy { AppticsCoreGraph.appticsEngagementManager }
    val exceptionManager: ExceptionManager by lazy { AppticsCoreGraph.appticsExceptionManager }
    val feedbackManager: FeedbackManager by lazy { AppticsCoreGraph.appticsFeedbackManager }
    val userManager: AppticsUserManager by lazy { AppticsCoreGraph.appticsUserManager }
    val moduleUpdates: AppticsModuleUpdates by lazy { AppticsCoreGraph.appticsModuleUpdates }

    /**
     * Runs on the IO dispatcher; when isConnected is false the call does nothing.
     */
    internal suspend fun onDeviceLaunchSyncDone() = withContext(Dispatchers.IO) {
        if (isConnected(context)) {
            engagementManager.syncEngagements()
            exceptionManager.apply {
                syncCrash()
                syncNonFatal()
            }
            deviceTrackingStateManager.syncDeviceTrackingState()
        }
    }

    fun init(application: Application) {
        // Repeat calls return here without touching any state.
        if (isInitialized.getAndSet(true)) return

        // Assigned before the lines below, so they see this context when they read it.
        AppticsCoreGraph.appContext = application.applicationContext

        lifeCycleDispatcher.init()
        defaultTrackingStatus = getDefaultTrackingState(context)
        anonymityType = getAnonymityType(context)
        // -2 is treated as no stored state, and only then is the state seeded. With status 1 and
        // anonymity 0 it becomes 1; with status 1 and any other anonymity it becomes 4; any other
        // status gives -1.
        if (deviceTrackingStateManager.currentTrackingState == -2) {
            deviceTrackingStateManager.currentTrackingState = if (defaultTrackingStatus == 1) {
                if (anonymityType == 0) 1 else 4
            } else -1
        }
        addCrashObserver(AppticsCoreGraph.crashListener)
    }

    fun scheduleWork() {
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The first run waits 20 minutes and needs a connected network and no low battery; on
        // retry, the exponential backoff starts at 60 minutes.
        val workRequest = OneTimeWorkRequestBuilder<StatsSyncWorker>()
            .setConstraints(constraints)
            .setInitialDelay(20, TimeUnit.MINUTES)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 60, TimeUnit.MINUTES)
            .addTag("AppticsStatsSync")
            .build()

        // REPLACE cancels any pending request under this name, so each call restarts the 20-minute
        // delay.
        WorkManager.getInstance(context).enqueueUniqueWork("AppticsStatsSync", ExistingWorkPolicy.REPLACE, workRequest)
    }

    /**
     * Adds the callback to the graph's uncaught exception handler; removeCrashObserver takes the
     * same callback off it.
     */
    fun addCrashObserver(callBack: AppticsCrashCallback) {
        AppticsCoreGraph.appticsUncaughtExceptionHandler.addCrashListener(callBack)
    }

    fun removeCrashObserver(callBack: AppticsCrashCallback) {
        AppticsCoreGraph.appticsUncaughtExceptionHandler.removeCrashListener(callBack)
    }
}
