package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.BottomNavigationDrawerFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityLoginBinding
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.server.DeviceRunner
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.solutions.view.SolutionDetailsActivity
import com.calvodex.supportcenterplus.solutions.view.SolutionsActivity
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Solutions (details, search from the resolution screen) and switching portal from the dashboard drawer, against the server stand-in. */
@RunWith(DeviceRunner::class)
class SolutionsAndPortalTest {

    private val server = HelpDeskServer()
    private val url = server.start().let { server.address }
    private val auth get() = AppDelegate.appDelegate.authenticationManager
    private val db get() = DatabaseManager.getInstance(AppDelegate.appDelegate)!!

    @Before
    fun freshInstall() {
        db.filtersDao().clearFilters().blockingAwait()
        db.requestDao().clearData().blockingAwait()
        auth.logoutUser()
    }

    @After
    fun stop() {
        db.filtersDao().clearFilters().blockingAwait()
        db.requestDao().clearData().blockingAwait()
        server.stop()
    }

    @Test
    fun solutionDetailsShowTheServersSolution() {
        dashboard()
        val solution = server.data.solutions[1]
        val intent = Intent(AppDelegate.appDelegate, SolutionDetailsActivity::class.java).putExtra("solution_id", solution.get("id").asString)
        val screen = Robolectric.buildActivity(SolutionDetailsActivity::class.java, intent).setup().get()
        val topic = screen.findViewById<TextView>(R.id.tv_solution_topic_name)
        waitFor { topic.text.toString() == solution.getAsJsonObject("topic").get("name").asString }
        assertEquals(solution.getAsJsonObject("created_by").get("name").asString,
            screen.findViewById<TextView>(R.id.tv_solution_details_technician).text.toString())
        assertEquals(solution.get("view_count").asString, screen.findViewById<TextView>(R.id.tv_solution_details_views).text.toString())
    }

    @Test
    fun searchingSolutionsListsTheMatchingOnes() {
        dashboard()
        val request = server.data.requests[0]
        val intent = Intent(AppDelegate.appDelegate, SolutionsActivity::class.java)
            .putExtra("request_id", request.get("id").asString).putExtra("subject", "")
        val screen = Robolectric.buildActivity(SolutionsActivity::class.java, intent).setup().get()
        screen.findViewById<TabLayout>(R.id.tb_solution).getTabAt(1)!!.select()
        val list = screen.findViewById<RecyclerView>(R.id.rv_solutions)
        waitFor { rows(list, R.id.tv_solution_title).size == server.data.solutions.size }
        screen.solutionsBinding.solutionSearchView.searchEditText!!.setText("wi-fi")
        val expected = server.data.solutions.map { it.get("title").asString }.filter { it.contains("wi-fi", ignoreCase = true) }
        assertEquals(1, expected.size)
        waitFor { rows(list, R.id.tv_solution_title) == expected }
    }

    @Test
    fun switchingPortalFromTheDrawerLoadsTheNewPortalsFilters() {
        val dashboard = dashboard()
        val other = server.data.portals.first { it.get("id").asInt != server.data.currentPortalId }
        db.filtersDao().insertFilters(listOf(FilterItem("stale_view", "Old portal view"))).blockingAwait()
        val bar = dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        var drawer: BottomNavigationDrawerFragment? = null
        waitFor { dashboard.supportFragmentManager.fragments.filterIsInstance<BottomNavigationDrawerFragment>().firstOrNull()?.also { drawer = it }?.view != null }
        drawer!!.requireView().findViewById<TextView>(R.id.textView3).performClick()
        val toPortals = waitForStart(dashboard)
        assertEquals(PortalsActivity::class.java.name, toPortals.component!!.className)
        val portals = Robolectric.buildActivity(PortalsActivity::class.java, toPortals).setup().get()
        val portalList = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
        waitFor { (portalList.adapter?.itemCount ?: 0) == server.data.portals.size }
        portalList.measure(0, 0); portalList.layout(0, 0, 1000, 2000)
        portalList.findViewHolderForAdapterPosition(server.data.portals.indexOf(other))!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
        val toDashboard = waitForStart(portals)
        assertEquals(DashboardActivity::class.java.name, toDashboard.component!!.className)
        assertTrue(toDashboard.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(other.get("id").asInt, server.data.currentPortalId)
        assertEquals(other.get("name").asString, auth.currentPortalName)
        val restarted = Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get()
        waitFor { restarted.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
        val expected = server.data.filters.map { it.get("VIEWID").asString }.sorted()
        waitFor { db.filtersDao().getAllFilters().blockingGet().map { it.viewId }.sorted() == expected }
    }

    /** Logs in through the real screens and returns the dashboard once it shows the request list. */
    private fun dashboard(): DashboardActivity {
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
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
        return dashboard
    }

    private inline fun <reified T> tab(dashboard: DashboardActivity): T {
        var fragment: T? = null
        waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? T)?.also { fragment = it } != null }
        return fragment!!
    }

    private fun rows(list: RecyclerView, textId: Int): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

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
}
