package com.calvodex.supportcenterplus

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.calvodex.supportcenterplus.accounts.view.AccountsFragment
import com.calvodex.supportcenterplus.contacts.view.ContactsFragment
import com.calvodex.supportcenterplus.dashboard.view.NotificationActivity
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.server.DeviceRunner
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.settings.view.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dashboard's other tabs (contacts, accounts, settings with log-out) and its notifications, against the server stand-in. */
@RunWith(DeviceRunner::class)
class DashboardTabsTest {

    private val server = HelpDeskServer()
    init { server.start() }
    private val auth get() = AppDelegate.appDelegate.authenticationManager

    @Before
    fun freshInstall() {
        clearRoom()
        auth.logoutUser()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun contactsTabListsTheServersUsers() {
        val dashboard = dashboard(server)
        dashboard.onNavigationItemClicked(R.id.nav_contacts)
        val list = tab<ContactsFragment>(dashboard).requireView().findViewById<RecyclerView>(R.id.rv_contacts_list)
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
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.isLoggedIn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, waitForStart(dashboard).component!!.className)
        assertFalse(auth.isLoggedIn)
    }

    @Test
    fun notificationsListAndMarkRead() {
        val dashboard = dashboard(server)
        dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.notification).actionView!!.performClick()
        val toNotifications = waitForStart(dashboard)
        assertEquals(NotificationActivity::class.java.name, toNotifications.component!!.className)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, toNotifications).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_notifications)
        val unread = server.data.notifications.first { it.get("unread").asBoolean }
        waitFor { rows(list, R.id.tv_notification_subject) == server.data.notifications.reversed().map { it.get("description").asString } }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { !unread.get("unread").asBoolean }
        val toDetails = waitForStart(screen)
        assertEquals(RequestDetailsActivity::class.java.name, toDetails.component!!.className)
        assertEquals(unread.get("entity_id").asString, toDetails.getStringExtra("request_id"))
    }
}
