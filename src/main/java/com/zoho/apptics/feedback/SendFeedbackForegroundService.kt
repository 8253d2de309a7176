/*
 * Sends the pending feedback named by AppticsFeedback.feedbackRowId from a foreground service and
 * reports the result in a notification. onCreate posts a progress notification and enters the
 * foreground; onStartCommand sends on the IO dispatcher, stores the resulting Status and calls
 * stopSelf. onDestroy then reads that stored status to post a success notification or a failure
 * notification with retry and delete actions, which are broadcast to FeedbackReceiver. If the
 * service is destroyed while status is still INTITAL, only the status is reset and no result
 * notification is posted.
 */
package com.zoho.apptics.feedback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zoho.apptics.core.feedback.FeedbackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SendFeedbackForegroundService : Service() {
    private val feedbackManager: FeedbackManager by lazy { AppticsFeedback.feedbackManager() }
    private val channelId = "apptics_feedback_channel"
    private var status: Status = Status.INTITAL
    /**
     * One id for the progress, success and failure notifications, so each replaces the one before.
     */
    private var notificationId = 1

    private val RETRY_CODE = 503
    private val DELETE_CODE = 204

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before onStartCommand, so the service is already in the foreground before
        // any send begins.
        startForeground(notificationId, createNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Each start command creates its own scope and launches its own send of the current row
        // id.
        CoroutineScope(Dispatchers.IO).launch {
            status = sendFeedBack()
            // Any value other than these three keeps the service running.
            when (status) {
                Status.SUCCESS,
                Status.RETRY,
                Status.FAILURE -> stopSelf()
                else -> {}
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {

        super.onDestroy()

        when (status) {
            Status.SUCCESS -> {
                successNotification()
                AppticsFeedback.feedbackRowId =
                    -1 //since the Feedback is sent successfully, rowId is set as -1.
            }

            Status.RETRY -> retryNotification()
            Status.FAILURE -> retryNotification()
            else -> status = Status.INTITAL
        }

    }

    private suspend fun sendFeedBack(): Status {
        val id = AppticsFeedback.feedbackRowId
        // Results are matched by enum name, so anything other than SUCCESS or RETRY becomes
        // FAILURE.
        return when (feedbackManager.sendFeedbackViaServiceManager(id).name) {
            "SUCCESS" -> {
                Status.SUCCESS
            }

            "RETRY" -> {
                Status.RETRY
            }

            else -> {
                Status.FAILURE
            }
        }
    }

    //Create a notification.
    private fun createNotification(): Notification {

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel with an existing id does not add a second channel, so repeating this
        // in successNotification is harmless.
        val channel = NotificationChannel(
            channelId, getString(R.string.apptics_feedback_navbar_title_feedback),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)

        val notification = Notification.Builder(this, channelId)
            .setContentTitle(getString(R.string.apptics_feedback_navbar_title_feedback))
            .setContentText(getString(R.string.apptics_feedback_progress))
            .setProgress(100, 1, true)
            .setSmallIcon(AppticsFeedback.feedbackIcon)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(true)
            .build()

        return notification
    }

    private fun successNotification() {

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            channelId, getString(R.string.apptics_feedback_navbar_title_feedback),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)


        val notification = Notification.Builder(this, channelId)
            .setContentTitle(getString(R.string.apptics_feedback_navbar_title_feedback))
            .setContentText(getString(R.string.apptics_feedback_success))
            .setProgress(0, 0, false)
            .setSmallIcon(AppticsFeedback.feedbackIcon)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(false)
            .build()

        NotificationManagerCompat.from(this).notify(notificationId, notification)

    }

    private fun retryNotification() {

        val intent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "RETRY"
        }

        // The RETRY and DELETE intents are explicit and differ by action, with their own request
        // codes.
        val pendingIntent =
            PendingIntent.getBroadcast(this, RETRY_CODE, intent, PendingIntent.FLAG_MUTABLE)

        val deleteIntent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "DELETE"
        }
        val deletePendingIntent =
            PendingIntent.getBroadcast(this, DELETE_CODE, deleteIntent, PendingIntent.FLAG_MUTABLE)

        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(AppticsFeedback.feedbackIcon)
            .setContentTitle(getString(R.string.apptics_feedback_failure))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDeleteIntent(deletePendingIntent)
            .addAction(0, getString(R.string.apptics_feedback_retry), pendingIntent)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, builder.build())
    }
}
