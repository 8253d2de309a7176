package com.calvodex.supportcenterplus

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.BottomNavigationDrawerFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityTaskAddBinding
import com.calvodex.supportcenterplus.server.DeviceRunner
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.task.view.TaskAddActivity
import com.calvodex.supportcenterplus.task.view.TaskDetailsActivity
import com.calvodex.supportcenterplus.task.view.TaskFragment
import com.google.android.material.navigation.NavigationView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The task jobs against the server stand-in: the tasks tab, adding a task from its FAB, and a task's details. */
@RunWith(DeviceRunner::class)
class TaskJobsTest {

    private val server = HelpDeskServer()
    private val url = server.start().let { server.address }
    private val auth get() = AppDelegate.appDelegate.authenticationManager

    /** A fresh install: logged out, with no filters left in Room by another test. */
    @Before
    fun freshInstall() {
        val db = DatabaseManager.getInstance(AppDelegate.appDelegate)!!
        db.filtersDao().clearFilters().blockingAwait()
        db.taskFiltersDao().clearTaskFilters().blockingAwait()
        auth.logoutUser()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tasksTabListsTheTasksOfTheCurrentFilter() {
        addOnServer("Replace the toner"); addOnServer("Back up the mail server")
        val (_, list) = taskList()
        assertEquals(server.data.taskFilters[0].get("id").asString, auth.currentTaskFilterId)
        assertEquals(server.data.tasks.map { it.get("title").asString }.sorted(), titles(list).sorted())
    }

    @Test
    fun addATaskFromTheTasksTab() {
        addOnServer("Replace the toner")
        val (dashboard, _) = taskList()
        dashboard.findViewById<View>(R.id.fab).performClick()
        val toForm = waitForStart(dashboard)
        assertEquals(TaskAddActivity::class.java.name, toForm.component!!.className)
        val form = Robolectric.buildActivity(TaskAddActivity::class.java, toForm).setup().get()
        val binding = ActivityTaskAddBinding.bind(form.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor { binding.fabSubmit.visibility == View.VISIBLE }
        binding.etTaskTitle.setText("Check the UPS batteries")
        binding.fabSubmit.performClick()
        waitFor { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertTrue(server.data.tasks.any { it.get("title").asString == "Check the UPS batteries" })
    }

    @Test
    fun openATask() {
        addOnServer("Replace the toner")
        val (dashboard, list) = taskList()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetails = waitForStart(dashboard)
        assertEquals(TaskDetailsActivity::class.java.name, toDetails.component!!.className)
        assertEquals(server.data.tasks[0].get("id").asString, toDetails.getStringExtra("task_id"))
        val details = Robolectric.buildActivity(TaskDetailsActivity::class.java, toDetails).setup().get()
        waitFor { details.findViewById<TextView>(R.id.tv_subject).text.toString() == "Replace the toner" }
    }

    /** Adds a task as another technician would, through the server's own API. */
    private fun addOnServer(title: String) {
        val body = FormBody.Builder().add("input_data", """{"task":{"title":"$title"}}""").build()
        val call = Request.Builder().url("$url/api/v3/tasks").header("authtoken", server.data.technicianKey).post(body).build()
        OkHttpClient().newCall(call).execute().use { assertTrue(it.isSuccessful) }
    }

    /** Logs in through the real screens, opens the tasks tab from the drawer and returns it once it shows rows. */
    private fun taskList(): Pair<DashboardActivity, RecyclerView> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, logIn(server)).setup().get()
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) != null }
        dashboard.findViewById<ViewGroup>(R.id.bottom_app_bar).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val drawer = dashboard.supportFragmentManager.fragments.first { it is BottomNavigationDrawerFragment }
        drawer.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_tasks, 0)
        var fragment: TaskFragment? = null
        waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? TaskFragment)?.also { fragment = it } != null }
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.rv_task_list)
        waitFor {
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            titles(list).isNotEmpty()
        }
        return dashboard to list
    }

    private fun titles(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_task_subject)?.text?.toString() }
}
