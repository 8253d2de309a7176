/*
 * Runs three flows through the real activities under Robolectric, each starting from a logged-in
 * dashboard built by the shared helpers, and checks the screens against the HelpDeskServer's data.
 * The details test opens a solution by id and compares topic, author and view count. The search
 * test opens the resolution screen's second tab, waits for every solution, types a query and
 * expects only the matching titles. The portal test seeds a filter, picks another portal from the
 * drawer and follows the intents to a new dashboard, then checks the server, auth and Room.
 */
package com.calvodex.supportcenterplus

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.BottomNavigationDrawerFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.solutions.view.SolutionDetailsActivity
import com.calvodex.supportcenterplus.solutions.view.SolutionsActivity
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Solutions (details, search from the resolution screen) and switching portal from the dashboard drawer, against the server stand-in. */
class SolutionsAndPortalTest : FreshInstallTest() {

    /**
     * Looked up on each use through DatabaseManager.getInstance, as clearRoom in the shared
     * helpers does.
     */
    private val db get() = DatabaseManager.getInstance(AppDelegate.appDelegate)!!

    @Test
    fun solutionDetailsShowTheServersSolution() {
        // Called only for the log-in it performs; the returned dashboard is unused.
        dashboard(server)
        val solution = server.data.solutions[1]
        val intent = Intent(AppDelegate.appDelegate, SolutionDetailsActivity::class.java).putExtra("solution_id", solution.get("id").asString)
        val screen = Robolectric.buildActivity(SolutionDetailsActivity::class.java, intent).setup().get()
        val topic = screen.findViewById<TextView>(R.id.tv_solution_topic_name)
        // Only the topic is awaited; technician and view count are then read at once, so they must
        // be bound in the same pass.
        waitFor { topic.text.toString() == solution.getAsJsonObject("topic").get("name").asString }
        assertEquals(solution.getAsJsonObject("created_by").get("name").asString,
            screen.findViewById<TextView>(R.id.tv_solution_details_technician).text.toString())
        // view_count is read asString, so a count of 12 must show as the bare text "12".
        assertEquals(solution.get("view_count").asString, screen.findViewById<TextView>(R.id.tv_solution_details_views).text.toString())
    }

    @Test
    fun searchingSolutionsListsTheMatchingOnes() {
        dashboard(server)
        val request = server.data.requests[0]
        val intent = Intent(AppDelegate.appDelegate, SolutionsActivity::class.java)
            .putExtra("request_id", request.get("id").asString).putExtra("subject", "")
        val screen = Robolectric.buildActivity(SolutionsActivity::class.java, intent).setup().get()
        // Tab 1 is selected before the wait, which expects it to list every server solution.
        screen.findViewById<TabLayout>(R.id.tb_solution).getTabAt(1)!!.select()
        val list = screen.findViewById<RecyclerView>(R.id.rv_solutions)
        waitFor { rows(list, R.id.tv_solution_title).size == server.data.solutions.size }
        screen.solutionsBinding.solutionSearchView.searchEditText!!.setText("wi-fi")
        val expected = server.data.solutions.map { it.get("title").asString }.filter { it.contains("wi-fi", ignoreCase = true) }
        // Checks the fixture: with zero matches both lists would be empty and the final wait would
        // pass without any filtering.
        assertEquals(1, expected.size)
        // List equality, so order counts as well as content.
        waitFor { rows(list, R.id.tv_solution_title) == expected }
    }

    @Test
    fun switchingPortalFromTheDrawerLoadsTheNewPortalsFilters() {
        val dashboard = dashboard(server)
        // Needs at least two portals; first throws otherwise.
        val other = server.data.portals.first { it.get("id").asInt != server.data.currentPortalId }
        // This row is not among the server's filters, so the final check passes only once it has
        // been replaced.
        db.filtersDao().insertFilters(listOf(FilterItem("stale_view", "Old portal view"))).blockingAwait()
        val bar = dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        var drawer: BottomNavigationDrawerFragment? = null
        // Waits until the drawer fragment exists and has created its view, since the click below
        // needs it.
        waitFor { dashboard.supportFragmentManager.fragments.filterIsInstance<BottomNavigationDrawerFragment>().firstOrNull()?.also { drawer = it }?.view != null }
        drawer!!.requireView().findViewById<TextView>(R.id.textView3).performClick()
        val toPortals = waitForStart(dashboard)
        assertEquals(PortalsActivity::class.java.name, toPortals.component!!.className)
        val portals = Robolectric.buildActivity(PortalsActivity::class.java, toPortals).setup().get()
        val portalList = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
        // Waits for all portals, not just one as logIn does, so the position of other is bound.
        waitFor { (portalList.adapter?.itemCount ?: 0) == server.data.portals.size }
        portalList.measure(0, 0); portalList.layout(0, 0, 1000, 2000)
        portalList.findViewHolderForAdapterPosition(server.data.portals.indexOf(other))!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
        val toDashboard = waitForStart(portals)
        assertEquals(DashboardActivity::class.java.name, toDashboard.component!!.className)
        // The dashboard must start a new task, clearing the old portal's screens.
        assertTrue(toDashboard.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The server's current portal and the auth manager have both switched before the new
        // dashboard is built.
        assertEquals(other.get("id").asInt, server.data.currentPortalId)
        assertEquals(other.get("name").asString, auth.currentPortalName)
        val restarted = Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get()
        waitFor { restarted.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
        val expected = server.data.filters.map { it.get("VIEWID").asString }.sorted()
        // Both sides are sorted, so the order in which Room returns rows does not matter.
        waitFor { db.filtersDao().getAllFilters().blockingGet().map { it.viewId }.sorted() == expected }
    }
}
