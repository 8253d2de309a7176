package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityLoginBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.server.DeviceRunner
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The helpers the tests share: the real screens from server settings to the dashboard, and waiting on them. */

/** The test classes' fixture: each test runs on a fresh install (logged out, with no filters or requests left in Room by another test, or for the next one) against its own server stand-in. */
@RunWith(DeviceRunner::class)
abstract class FreshInstallTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, started at
     * construction.
     */
    protected val server = HelpDeskServer().apply { start() }
    protected val auth get() = AppDelegate.appDelegate.authenticationManager

    @Before
    fun freshInstall() {
        // Room is cleared both before and after, so no test sees filters or requests left by
        // another.
        clearRoom()
        auth.logoutUser()
    }

    @After
    fun stop() {
        // Stopped in @After, so the server only lives as long as its test.
        server.stop()
        clearRoom()
    }
}

/** Idles the main looper until [condition] holds (10 s at most). */
internal fun waitFor(condition: () -> Boolean) {
    // After 10 s the condition is still checked once more before the assertion fails.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs the tasks posted to the main looper, so results from other threads reach the views.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Gives work on other threads time to progress between polls.
        Thread.sleep(20)
    }
}

internal fun waitForStart(activity: Activity): Intent {
    var next: Intent? = null
    // nextStartedActivity removes the intent it returns, so each started intent is seen only once.
    waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/**
 * Depth-first over the view tree; an EditText counts as a TextView, and views that are neither
 * TextView nor ViewGroup add nothing.
 */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Leaves no filters or requests in Room for the next test. */
internal fun clearRoom() {
    val db = DatabaseManager.getInstance(AppDelegate.appDelegate)!!
    // Blocks until the delete finishes, so the test never starts on half-cleared tables.
    db.filtersDao().clearFilters().blockingAwait()
    db.requestDao().clearData().blockingAwait()
}

/** The login screen with the server [url] saved, showing the log-in form. */
internal fun loginScreen(url: String): LoginActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    val binding = ActivityLoginBinding.bind(contentView(login))
    binding.serverSettingsFab.performClick()
    binding.layoutServerSettings.etDomain.setText(url)
    binding.layoutServerSettings.btnSave.performClick()
    // Child 1 of the flipper is the log-in form, which appears once the settings are saved.
    waitFor { binding.viewFlipper.displayedChild == 1 }
    return login
}

/** Logs in through the real screens (server settings, login, first portal); returns the intent the portal list starts. */
internal fun logIn(server: HelpDeskServer): Intent {
    val login = loginScreen(server.address)
    val binding = ActivityLoginBinding.bind(contentView(login))
    binding.layoutLogin.etUsername.setText(server.data.loginName)
    binding.layoutLogin.etPassword.setText(server.data.password)
    binding.layoutLogin.btnLogin.performClick()
    // The login screen starts the portal list; that intent builds the real portal screen.
    val portals = Robolectric.buildActivity(PortalsActivity::class.java, waitForStart(login)).setup().get()
    val list = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
    waitFor { (list.adapter?.itemCount ?: 0) > 0 }
    // measure(0, 0) uses UNSPECIFIED specs; the layout pass binds the first rows so position 0 has
    // a view holder.
    list.measure(0, 0); list.layout(0, 0, 1000, 2000)
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
    return waitForStart(portals)
}

/** Logs in and returns the dashboard once it shows the request list. */
internal fun dashboard(server: HelpDeskServer): DashboardActivity {
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, logIn(server)).setup().get()
    // Ready only once the request list fragment sits in the dashboard's frame.
    waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
    return dashboard
}

/** Logs in and returns the dashboard's request list once it shows rows. */
internal fun requestList(server: HelpDeskServer): Pair<RequestFragment, RecyclerView> {
    val fragment = tab<RequestFragment>(dashboard(server))
    val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_request_list)
    waitFor { rows(list, R.id.tv_request_subject).isNotEmpty() }
    return fragment to list
}

/**
 * Reified, so the as? T cast checks the real fragment class; a wrong T waits the full 10 s and
 * fails.
 */
internal inline fun <reified T> tab(dashboard: DashboardActivity): T {
    var fragment: T? = null
    waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? T)?.also { fragment = it } != null }
    return fragment!!
}

/** The root of the layout the activity set as its content, for its binding class's bind(). */
internal fun contentView(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/**
 * Only rows that fit in 4000 px become children.
 */
internal fun layOut(list: RecyclerView) { list.measure(0, 0); list.layout(0, 0, 1000, 4000) }

/** The texts of [textId] in the list's rows, laid out first. */
internal fun rows(list: RecyclerView, textId: Int): List<String> {
    layOut(list)
    // mapNotNull skips children that lack textId.
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
}

internal data class Opened(val details: RequestDetailsActivity, val request: JsonObject, val list: RecyclerView)

/** Logs in and opens the details of the list's first request. */
internal fun openDetails(server: HelpDeskServer): Opened {
    val (fragment, list) = requestList(server)
    list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    val toDetails = waitForStart(fragment.requireActivity())
    /**
     * The request comes from the server data under the id the intent carries.
     */
    val request = server.data.findRequest(toDetails.getStringExtra("request_id")!!)!!
    val details = Robolectric.buildActivity(RequestDetailsActivity::class.java, toDetails).setup().get()
    waitFor { request.get("subject").asString in texts(details.window.decorView) }
    return Opened(details, request, list)
}
