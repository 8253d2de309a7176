/*
 * Opens each screen of a request's modules sheet directly, with the extras it expects, after a
 * real login against the HelpDeskServer of FreshInstallTest. The screens are properties,
 * conversations, resolution and history. Each test picks its data from the server's first request
 * and waits until the screen shows the matching records from server.data. For the resolution test,
 * the save is checked on the server. The private texts lays the whole window out before reading
 * it, so that RecyclerView lists have rows to read.
 */
package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.Intent
import android.view.View
import com.calvodex.supportcenterplus.conversation.view.ConversationListActivity
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.history.HistoryActivity
import com.calvodex.supportcenterplus.properties.view.PropertiesActivity
import com.calvodex.supportcenterplus.solutions.view.SolutionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The modules sheet's screens of a request (properties, conversations, resolution, history) against the server stand-in. */
class RequestModulesTest : FreshInstallTest() {

    /**
     * Getters, so every use reads the server's current first request and its id.
     */
    private val request get() = server.data.requests[0]
    private val requestId get() = request.get("id").asString

    /**
     * Runs before each test, giving the screens built afterwards a logged-in session, and checks
     * that the login ends on DashboardActivity.
     */
    @Before
    fun logInFirst() = assertEquals(DashboardActivity::class.java.name, logIn(server).component!!.className)

    @Test
    fun propertiesShowTheRequestsFields() {
        // The properties screen is given both the request id and the id of the request's template.
        val intent = Intent().putExtra("request_id", requestId).putExtra("template_id", request.getAsJsonObject("template").get("id").asString)
        val properties = Robolectric.buildActivity(PropertiesActivity::class.java, intent).setup().get()
        // The requester's and group's names both appear only once the screen has loaded the
        // request's fields.
        waitFor { texts(properties).containsAll(listOf(request.getAsJsonObject("requester").get("name").asString,
            request.getAsJsonObject("group").get("name").asString)) }
    }

    @Test
    fun conversationsListTheRequestsNotes() {
        // The first note belonging to this request; its author's name must appear in the
        // conversation list.
        val note = server.data.notes.first { it.getAsJsonObject("request").get("id").asString == requestId }
        val conversations = Robolectric.buildActivity(ConversationListActivity::class.java, Intent().putExtra("request_id", requestId)).setup().get()
        waitFor { note.getAsJsonObject("created_by").get("name").asString in texts(conversations) }
    }

    @Test
    fun addAResolution() {
        // The controller is kept, not just the activity, so the screen can be recreated before the
        // save.
        val screen = Robolectric.buildActivity(SolutionsActivity::class.java,
            Intent().putExtra("request_id", requestId).putExtra("subject", request.get("subject").asString)).setup()
        val solutions = screen.get()
        solutions.solutionsBinding.laySolutionResolution.performClick()
        // Clicking the resolution area starts an editor; its result comes back below through
        // receiveResult, with the HTML under "result_html_string".
        val editor = waitForStart(solutions)
        shadowOf(solutions).receiveResult(editor, Activity.RESULT_OK, Intent().putExtra("result_html_string", "Replaced the roller."))
        // Turned (recreated) before the save, which still goes to this request.
        screen.recreate().get().solutionsBinding.tvResolutionDone.performClick()
        // The server keeps resolutions keyed by request id, so a non-null entry shows the save
        // reached this request.
        waitFor { server.data.resolutions[requestId] != null }
        assertEquals("Replaced the roller.", server.data.resolutions[requestId]!!.get("content").asString)
    }

    @Test
    fun historyListsTheRequestsEntries() {
        val entries = server.data.history.filter { it.get("request_id").asString == requestId }
        // Guards against a request with no history, which would make the containsAll check pass
        // trivially.
        assertTrue(entries.isNotEmpty())
        val history = Robolectric.buildActivity(HistoryActivity::class.java, Intent().putExtra("request_id", requestId)).setup().get()
        // Both the operation name and the description of each entry must be shown.
        waitFor { texts(history).containsAll(entries.flatMap { listOf(it.get("operation_name").asString, it.get("description").asString) }) }
    }

    /** The texts the screen shows, its lists laid out first. */
    private fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        // Measures exactly 1000 by 4000 pixels and lays out, since a RecyclerView creates its rows
        // only in layout and binds only those that fit the height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 4000)
        return texts(root)
    }
}
