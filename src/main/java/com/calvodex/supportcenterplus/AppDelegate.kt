/*
 * Sets up app-wide state when the process starts. onCreate stores the instance in the companion,
 * creates the AuthManager, starts shake-for-feedback and analytics, and applies the stored night
 * mode. The companion's repository getter reads that stored instance, so it works only after
 * onCreate has run. checkForPermission is separate: an activity calls it and gets the grant result
 * through its own launcher.
 */
package com.calvodex.supportcenterplus

import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.repository.Repository
import com.zoho.zanalytics.ShakeForFeedback
import com.zoho.zanalytics.ZAnalytics
import com.zoho.zanalytics.ZRateUs

class AppDelegate : Application() {

    val currentTheme: Int = R.id.primary_layout

    val currentImage: Int
        get() = 0

    lateinit var authenticationManager: AuthManager

    override fun onCreate() {
        super.onCreate()
        // Assigned first because the companion's lateinit appDelegate throws
        // UninitializedPropertyAccessException if anything reads it before this line.
        appDelegate = this
        authenticationManager = AuthManager(this)
        initializeZAnalyticsFeedBack()
        // Runs after AuthManager is built because uiMode is read from it; done at startup so
        // activities created later open in the stored mode.
        onStartTheme(authenticationManager.uiMode)
        ZAnalytics.init(this)
    }

    // True when the permission is held; otherwise asks for it through the launcher, first
    // explaining why when the system says so.
    fun checkForPermission(
        activity: AppCompatActivity,
        permission: String,
        title: String,
        description: String,
        requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.scp_mobile_general_ok) { _: DialogInterface, _: Int -> requestPermissionLauncher.launch(arrayOf(permission)) }
                .setNegativeButton(R.string.scp_mobile_general_cancel, null)
                .show()
        } else {
            requestPermissionLauncher.launch(arrayOf(permission))
        }
        // False also when a request was just launched or the dialog shown; the caller learns the
        // outcome from the launcher's callback, not from this value.
        return false
    }

    // Stored ui mode: 1 = light, 2 = dark, 3 = system default
    private fun onStartTheme(currentUiMode: Int) {
        // There is no else branch, so any value other than 1, 2 or 3 (for example 0) leaves the
        // current default night mode unchanged.
        when (currentUiMode) {
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // SDK_INT above P means API 29 or newer, which follows the system dark setting; API 28
            // and older use battery-saver-based switching instead.
            3 -> AppCompatDelegate.setDefaultNightMode(
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            )
        }
    }

    companion object {
        lateinit var appDelegate: AppDelegate

        /**
         * The lateinit property already produces a JVM getter named getAppDelegate, so this
         * function needs another JVM name to avoid a signature clash.
         */
        @JvmName("appDelegateInstance")
        fun getAppDelegate(): AppDelegate = appDelegate

        /**
         * Re-evaluated on every read; the !! throws NullPointerException if
         * DatabaseManager.getInstance returns null.
         */
        val repository: Repository
            get() = Repository.getRepository(DatabaseManager.getInstance(appDelegate)!!)

        /**
         * Renamed for the same reason: the repository property's getter already takes the JVM name
         * getRepository.
         */
        @JvmName("repositoryInstance")
        fun getRepository(): Repository = repository
        const val PREF_FILE = "scp_preference"
        const val ENCRYPTION_PASSWORD = "Encryption_pw"
        const val DATABASE_NAME = "scp_table"
    }

    private fun initializeZAnalyticsRating() {
        ZRateUs.init()
        ZRateUs.setDaysBeforeShowingPopupAgain(7)
        ZRateUs.setMaxTrigger(3)
        ZRateUs.setThemeResource(R.style.MyDialogTheme)
        ZRateUs.init {}
    }

    private fun initializeZAnalyticsFeedBack() {
        ZAnalytics.init(this@AppDelegate)
        // Shake for feedback
        ShakeForFeedback.init(this@AppDelegate)
        ShakeForFeedback.setFeedbackStyle(R.style.FeedbackTheme)
    }
}
