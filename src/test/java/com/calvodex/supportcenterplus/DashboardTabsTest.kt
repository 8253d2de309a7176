/*
 * Exercises the dashboard beyond its request list: the contacts, accounts and settings tabs, the
 * notification bell, a token that stops working in mid-session, location reporting, and the about,
 * rate-us and theme options in settings. Most tests open the dashboard, switch tabs with
 * onNavigationItemClicked and compare the lists with the server's records. They wait because the
 * data arrives asynchronously. Robolectric does not start the next activity on its own, so tests
 * read the started Intent and build the target activity themselves. The theme test puts the global
 * night mode and the stored ui mode back before it ends.
 */
package com.calvodex.supportcenterplus

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import com.google.android.material.navigation.NavigationView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.calvodex.supportcenterplus.accounts.view.AccountsFragment
import com.calvodex.supportcenterplus.contacts.view.ContactsFragment
import com.calvodex.supportcenterplus.dashboard.view.NotificationActivity
import com.calvodex.supportcenterplus.location.LocationService
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.settings.view.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dashboard's other tabs (contacts, accounts, settings with log-out), its notifications and location tracking, against the server stand-in. */
class DashboardTabsTest : FreshInstallTest() {

    @Test
    fun contactsTabListsTheServersUsers() {
        val dashboard = dashboard(server)
        dashboard.onNavigationItemClicked(R.id.nav_contacts)
        val list = tab<ContactsFragment>(dashboard).requireView().findViewById<RecyclerView>(R.id.rv_contacts_list)
        // Both sides are sorted, so the check ignores the order in which the tab lists the users.
        val expected = server.data.users.map { it.get("name").asString }.sorted()
        waitFor { rows(list, R.id.tv_user_name).sorted() == expected }
    }

    @Test
    fun accountsTabListsTheServersAccounts() {
        val dashboard = dashboard(server)
        dashboard.onNavigationItemClicked(R.id.nav_accounts)
        val list = tab<AccountsFragment>(dashboard).requireView().findViewById<RecyclerView>(R.id.rv_accounts_list)
        val expected = server.data.accounts.map { it.get("name").asString }.sorted()
        waitFor { rows(list, R.id.tv_name).sorted() == expected }
    }

    @Test
    fun settingsLogOutReturnsToLogin() {
        val dashboard = dashboard(server)
        dashboard.onNavigationItemClicked(R.id.nav_settings)
        tab<SettingsFragment>(dashboard).requireView().findViewById<View>(R.id.logout).performClick()
        // Runs pending main-thread work so that the confirmation dialog is shown; the following
        // assertion proves that tapping log-out alone keeps the session.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.isLoggedIn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the dialog's confirmation logs out and starts the login screen.
        assertEquals(LoginActivity::class.java.name, waitForStart(dashboard).component!!.className)
        assertFalse(auth.isLoggedIn)
    }

    @Test
    fun notificationsListAndMarkRead() {
        val dashboard = dashboard(server)
        // Counted before any click, so that it can be compared with the badge now and, minus one,
        // after a notification is read.
        val unreadCount = server.data.notifications.count { it.get("unread").asBoolean }
        val bell = dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.notification).actionView!!
        val badge = bell.findViewById<TextView>(R.id.notification_badge)
        waitFor { badge.isVisible && badge.text.toString() == unreadCount.toString() }
        bell.performClick()
        val toNotifications = waitForStart(dashboard)
        assertEquals(NotificationActivity::class.java.name, toNotifications.component!!.className)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, toNotifications).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_notifications)
        val unread = server.data.notifications.first { it.get("unread").asBoolean }
        // The list is expected newest first, in the reverse of the server's stored order, and each
        // row's subject is the notification's description.
        waitFor { rows(list, R.id.tv_notification_subject) == server.data.notifications.reversed().map { it.get("description").asString } }
        // Opening the top row is expected to mark the unread notification as read and to start
        // that notification's request details, with entity_id as request_id.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { !unread.get("unread").asBoolean }
        val toDetails = waitForStart(screen)
        assertEquals(RequestDetailsActivity::class.java.name, toDetails.component!!.className)
        assertEquals(unread.get("entity_id").asString, toDetails.getStringExtra("request_id"))
        // Hands the dashboard the notifications screen's result as if the user came back; the
        // badge is then expected to drop by one.
        shadowOf(dashboard).receiveResult(toNotifications, Activity.RESULT_CANCELED, null)
        waitFor { badge.text.toString() == (unreadCount - 1).toString() }
    }

    @Test
    fun aRevokedKeyEndsTheSession() {
        val dashboard = requestList(server).first.requireActivity()
        // The server rejects this token, so the next call fails with its invalid-key message,
        // which the notifications screen then shows.
        auth.userAuthToken = "REVOKED"
        dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.notification).actionView!!.performClick()
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, waitForStart(dashboard)).setup().get()
        waitFor { HelpDeskServer.INVALID_KEY_MESSAGE in texts(screen.window.decorView) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the error dialog logs the user out and returns to the login screen.
        assertEquals(LoginActivity::class.java.name, waitForStart(screen).component!!.className)
        assertFalse(auth.isLoggedIn)
    }

    @Test
    fun locationTrackingSendsTheDevicesLocation() {
        // Turns on the server's maps setting before the dashboard starts, for the tracking this
        // test expects.
        server.data.mapsEnabled = true
        val app = AppDelegate.appDelegate
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        // Location permission and an enabled GPS provider must both be in place before the
        // location is simulated.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val service = Robolectric.buildService(LocationService::class.java).create()
        // Robolectric binds no service by itself; this registers the created service's binder, so
        // a bindService for LocationService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationService::class.java), service.get().onBind(Intent()))
        val dashboard = dashboard(server)
        // The dashboard is expected both to start LocationService and to bind to it before any
        // location is sent.
        waitFor { shadowOf(dashboard).nextStartedService?.component?.className == LocationService::class.java.name }
        waitFor { shadowOf(app).boundServiceConnections.isNotEmpty() }
        // onStartCommand runs only after the binding is in place.
        service.startCommand(0, 1)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.5; longitude = 77.25; time = System.currentTimeMillis() })
        // Locations are keyed by the technician id as a string, and the latitude reads back as
        // "12.5".
        waitFor { server.data.locations[auth.technicianId.toString()]?.get("latitude")?.asString == "12.5" }
    }

    @Test
    fun settingsAboutRateUsAndDarkTheme() {
        // Both values are saved before the dashboard opens so that they can be restored at the
        // end.
        val (uiMode, nightMode) = auth.uiMode to AppCompatDelegate.getDefaultNightMode()
        val dashboard = dashboard(server)
        dashboard.onNavigationItemClicked(R.id.nav_settings)
        val settings = tab<SettingsFragment>(dashboard)
        // The host's package manager loads no icon from the manifest: play its part with the manifest's icon.
        shadowOf(dashboard.packageManager).setApplicationIcon(dashboard.packageName, dashboard.getDrawable(dashboard.applicationInfo.icon))
        settings.requireView().findViewById<View>(R.id.about).performClick()
        // The about sheet is a child fragment of settings under this tag, and its view exists only
        // after the sheet is created.
        waitFor { settings.childFragmentManager.findFragmentByTag("about_bottom_sheet")?.view != null }
        val about = settings.childFragmentManager.findFragmentByTag("about_bottom_sheet")!!.requireView()
        assertEquals(dashboard.getString(R.string.scp_mobile_general_app_name), about.findViewById<TextView>(R.id.tv_scp_text).text.toString())

        settings.requireView().findViewById<View>(R.id.rate_us).performClick()
        // The rate-us Intent's data is the store URL formatted with this app's package name.
        assertEquals(dashboard.getString(R.string.scp_mobile_settings_play_store_url_rate, dashboard.packageName), waitForStart(dashboard).dataString)

        settings.requireView().findViewById<View>(R.id.dark_mode_layout).performClick()
        waitFor { settings.childFragmentManager.findFragmentByTag("themes_bottom_sheet")?.view != null }
        val themes = settings.childFragmentManager.findFragmentByTag("themes_bottom_sheet")!!.requireView()
        // performIdentifierAction selects the dark theme item the way a tap would.
        themes.findViewById<NavigationView>(R.id.navigation_view_themes).menu.performIdentifierAction(R.id.dark_theme, 0)
        // Choosing dark stores 2 in auth.uiMode and turns night mode on for the whole app.
        assertEquals(2, auth.uiMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Back to the theme the test began with, so that the next test's application start changes no mode (and recreates no screen).
        auth.uiMode = uiMode
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}
