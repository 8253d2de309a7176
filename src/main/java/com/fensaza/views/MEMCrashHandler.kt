package com.fensaza.views

import android.content.Context
import android.content.Intent

/**
 * Crash handler that launches the given activity with the exception's stack trace and then exits the process.
 * If launching the activity fails, the exception is passed on to the previously installed default handler.
 * It is installed with [Thread.setDefaultUncaughtExceptionHandler].
 *
 * This is like sample:
 *
 * Application class in AndroidManifest <br></br>
 * `<application
 * android:name=".MEMApp" />`
 *
 *  in MEMApp.kt
 * ```
 * class MEMApp : Application() {
 * override fun onCreate() {
 * super.onCreate()
 * init()
 * }
 *
 * private fun init() {
 * MEMCrashHandler.initialize(applicationContext, CrashInformationActivity::class.java)
 * }
 * }
 * ```
 */
internal class MEMCrashHandler private constructor(
    private val applicationContext: Context,
    private val defaultHandler: Thread.UncaughtExceptionHandler,
    private val activityToBeLaunched: Class<*>
) : Thread.UncaughtExceptionHandler {

    companion object {
        /**
         * Crash message that is passed to the activity
         */
        const val EXTRA_CRASH_MESSAGE = "extra_exception_message"

        /**
         * Initialize the crash handler
         *
         * @param applicationContext   application context
         * @param activityToBeLaunched The crash information activity that will display the crash information
         */
        fun initialize(applicationContext: Context, activityToBeLaunched: Class<*>) {
            // The previous handler is read before this one is installed. Reading it afterwards
            // would return this handler, and delegating would then call itself.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                MEMCrashHandler(
                    applicationContext,
                    defaultUncaughtExceptionHandler as Thread.UncaughtExceptionHandler,
                    activityToBeLaunched
                )
            )
        }
    }

    /**
     * Handle the exception. First launch the crash activity, then kill the
     * current process with [java.lang.System.exit]. If that fails, the
     * previous default handler gets the exception.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            launchActivity(applicationContext, activityToBeLaunched, throwable)
            System.exit(0)
            // System.exit is not expected to return. If it does, this throw sends control to the
            // catch, so the crash still reaches the default handler.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        } catch (e: Exception) {
            // The original throwable is passed on, not the exception from the failed launch or
            // exit.
            defaultHandler.uncaughtException(thread, throwable)
        }
    }

    private fun launchActivity(
        applicationContext: Context,
        activity: Class<*>,
        exception: Throwable
    ) {
        val intent = Intent(applicationContext, activity)
        // The whole stack trace travels as one string extra under EXTRA_CRASH_MESSAGE.
        intent.putExtra(EXTRA_CRASH_MESSAGE, exception.stackTraceToString())
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Combined with NEW_TASK, CLEAR_TASK removes the existing activities of the task, so the
        // crash screen starts as its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        applicationContext.startActivity(intent)
    }
}
