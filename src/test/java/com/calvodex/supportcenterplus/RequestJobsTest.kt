package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.calvodex.supportcenterplus.server.viewRequests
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

/** The request jobs against the server stand-in: the list of the current filter, a request's details and pick up. */
@RunWith(DeviceRunner::class)
class RequestJobsTest {

    private val server = HelpDeskServer()
    private val url = server.start().let { server.address }
    private val auth get() = AppDelegate.appDelegate.authenticationManager

    /** A fresh install: logged out, with no filters or requests left in Room by another test. */
    @Before
    fun freshInstall() {
        val db = DatabaseManager.getInstance(AppDelegate.appDelegate)!!
        db.filtersDao().clearFilters().blockingAwait()
        db.requestDao().clearData().blockingAwait()
        auth.logoutUser()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun listShowsTheRequestsOfTheCurrentFilter() {
        val (_, list) = requestList()
        val expected = viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }.sorted()
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, subjects(list).sorted())
    }

    @Test
    fun openARequestAndPickItUp() {
        val (fragment, list) = requestList()
        val unassigned = server.data.requests.first { it.get("technician").isJsonNull }
        val subject = unassigned.get("subject").asString
        val row = (0 until list.adapter!!.itemCount).first { subject in texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val toDetails = waitForStart(fragment.requireActivity())
        assertEquals(RequestDetailsActivity::class.java.name, toDetails.component!!.className)
        assertEquals(unassigned.get("id").asString, toDetails.getStringExtra("request_id"))

        val details = Robolectric.buildActivity(RequestDetailsActivity::class.java, toDetails).setup().get()
        waitFor { subject in texts(details.window.decorView) }
        assertFalse(server.data.admin.get("name").asString in texts(details.window.decorView))
        assertTrue(shadowOf(details).clickMenuItem(R.id.pickup_request))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !server.data.findRequest(unassigned.get("id").asString)!!.get("technician").isJsonNull }
        assertEquals(server.data.admin.get("id").asString,
            server.data.findRequest(unassigned.get("id").asString)!!.getAsJsonObject("technician").get("id").asString)
        waitFor { server.data.admin.get("name").asString in texts(details.window.decorView) }
    }

    /** Logs in through the real screens and returns the dashboard's request list once it shows rows. */
    private fun requestList(): Pair<RequestFragment, RecyclerView> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.serverSettingsFab.performClick()
        binding.layoutServerSettings.etDomain.setText(url)
        binding.layoutServerSettings.btnSave.performClick()
        waitFor { binding.viewFlipper.displayedChild == 1 }
        binding.layoutLogin.etUsername.setText(server.data.loginName)
        binding.layoutLogin.etPassword.setText(server.data.password)
        binding.layoutLogin.btnLogin.performClick()
        val portals = Robolectric.buildActivity(PortalsActivity::class.java, waitForStart(login)).setup().get()
        val portalList = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
        waitFor { (portalList.adapter?.itemCount ?: 0) > 0 }
        portalList.measure(0, 0); portalList.layout(0, 0, 1000, 2000)
        portalList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, waitForStart(portals)).setup().get()
        var fragment: RequestFragment? = null
        waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? RequestFragment)?.also { fragment = it } != null }
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.rv_request_list)
        waitFor {
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            subjects(list).isNotEmpty()
        }
        return fragment!! to list
    }

    private fun subjects(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_request_subject)?.text?.toString() }

    private fun waitForStart(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
