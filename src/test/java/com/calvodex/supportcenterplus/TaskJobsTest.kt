/*
 * Drives the task screens of a fresh install against the HelpDeskServer held by FreshInstallTest.
 * addOnServer puts tasks or worklogs straight into the server through its HTTP API, as another
 * technician would, before or during a test. taskList logs in, opens the tasks tab from the drawer
 * and waits for rows. Each caller of taskList must therefore add at least one task first.
 * addThroughForm fills and submits TaskAddActivity, with an optional file attached through the
 * picker. The results are checked in server.data: tasks, attachments, worklogs and the current
 * task filter. Stored task filters are cleared before each test, so the app loads the server's
 * filters again.
 */
package com.calvodex.supportcenterplus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.BottomNavigationDrawerFragment
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityTaskAddBinding
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddV3Binding
import com.calvodex.supportcenterplus.server.obj
import com.calvodex.supportcenterplus.server.str
import com.calvodex.supportcenterplus.task.view.TaskAddActivity
import com.calvodex.supportcenterplus.task.view.TaskDetailsActivity
import com.calvodex.supportcenterplus.task.view.RequestTaskList
import com.calvodex.supportcenterplus.task.view.TaskFragment
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.worklog.view.WorklogActivity
import com.calvodex.supportcenterplus.worklog.view.WorklogAddActivityV3
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The task jobs against the server stand-in: the tasks tab and its filters, adding a task from its FAB, a task's details and worklogs, and a request's tasks. */
class TaskJobsTest : FreshInstallTest() {

    /**
     * The server's address, read once when the test object is built.
     */
    private val url = server.address

    /**
     * Clears the stored task filters before each test, so the app loads them from the server; the
     * next test relies on the first one then becoming current.
     */
    @Before
    fun noTaskFilters() = DatabaseManager.getInstance(AppDelegate.appDelegate)!!.taskFiltersDao().clearTaskFilters().blockingAwait()

    @Test
    fun tasksTabListsTheTasksOfTheCurrentFilter() {
        // Both tasks are on the server before the app opens, so the first load lists both.
        addOnServer("Replace the toner"); addOnServer("Back up the mail server")
        val (_, list) = taskList()
        // With no stored filters, the current task filter is the server's first one.
        assertEquals(server.data.taskFilters[0].get("id").asString, auth.currentTaskFilterId)
        assertEquals(server.data.tasks.map { it.get("title").asString }.sorted(), titles(list).sorted())
    }

    @Test
    fun addATaskFromTheTasksTab() {
        addOnServer("Replace the toner")
        val (dashboard, _) = taskList()
        // The dashboard's FAB on the tasks tab starts the add form that addThroughForm expects.
        dashboard.findViewById<View>(R.id.fab).performClick()
        // A small file in the app's cache folder, given to the form as its attachment.
        val file = File(dashboard.cacheDir, "ups.txt").apply { writeText("battery log") }
        val form = addThroughForm(waitForStart(dashboard), "Check the UPS batteries", file)
        assertEquals(form.getString(R.string.scp_mobile_task_add_task_success), ShadowToast.getTextOfLatestToast())
        val task = server.data.tasks.single { it.get("title").asString == "Check the UPS batteries" }
        // The upload is tied to the new task through the attachment's owner id, which must equal
        // that task's id.
        assertTrue(server.data.attachments.any { it.str("file_name") == "ups.txt" && it.obj("owner")?.str("id") == task.str("id") })
    }

    @Test
    fun switchTheTaskFilter() {
        // Only the first task gets the admin as owner through the extra JSON fields; the filter at
        // index 1 is then expected to list it alone.
        addOnServer("Replace the toner", ""","owner":{"id":"${server.data.admin.str("id")}"}"""); addOnServer("Back up the mail server")
        val (dashboard, list) = taskList()
        val fragment = tab<TaskFragment>(dashboard)
        fragment.requireView().findViewById<View>(R.id.tv_filter).performClick()
        // Idles the main looper so the filter bottom sheet's fragment is added before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val filters = fragment.childFragmentManager.findFragmentByTag("task_filter_bottom_sheet")!!.requireView().findViewById<RecyclerView>(R.id.rv_filter_list)
        // Lays the sheet's list out, since its rows exist only after layout.
        layOut(filters)
        val mine = server.data.taskFilters[1]
        (0 until filters.childCount).map { filters.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_filter_name).text.toString() == mine.str("name") }.performClick()
        // The list is laid out again on each check, because its rows change when the new filter's
        // tasks arrive.
        waitFor { layOut(list); titles(list) == listOf("Replace the toner") }
        assertEquals(mine.str("id"), auth.currentTaskFilterId)
    }

    @Test
    fun addAWorklogToATask() {
        addOnServer("Replace the toner")
        val (dashboard, list) = taskList()
        // Position 0 is the only task added.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = Robolectric.buildActivity(TaskDetailsActivity::class.java, waitForStart(dashboard)).setup().get()
        val menu = details.findViewById<BottomAppBar>(R.id.task_details_bottom_app_bar).menu
        // The menu action is repeated on each check until an activity is started, so the test does
        // not depend on when the details screen is ready.
        waitFor { menu.performIdentifierAction(R.id.task_worklog, 0); shadowOf(details).peekNextStartedActivity() != null }
        val worklogs = Robolectric.buildActivity(WorklogActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        waitFor { worklogs.findViewById<View>(R.id.fab_add_worklog).performClick(); shadowOf(worklogs).peekNextStartedActivity() != null }
        val add = Robolectric.buildActivity(WorklogAddActivityV3::class.java, shadowOf(worklogs).nextStartedActivity).setup().get()
        val binding = ActivityWorklogAddV3Binding.bind(contentView(add))
        binding.etTechnician.setText(server.data.admin.str("name"))
        // Start 12:00 and end 14:30, which makes 2 hours 30 minutes.
        for ((field, hour, minute) in listOf(Triple(binding.etStartDate, 12, 0), Triple(binding.etEndDate, 14, 30))) {
            field.performClick()
            // Idles so the date-time picker dialog is shown before it is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            // single() also checks that exactly one picker is open at a time.
            val picker = add.supportFragmentManager.fragments.filterIsInstance<DateTimePickerDialog>().single().requireView()
            picker.findViewById<TimePicker>(R.id.time_picker).apply { this.hour = hour; this.minute = minute }
            picker.findViewById<View>(R.id.btn_update).performClick()
        }
        // The form works out the duration from the picked times: 14:30 minus 12:00 gives 2 hours
        // and 30 minutes.
        waitFor { binding.etHours.text.toString() == "2" && binding.etMinutes.text.toString() == "30" }
        binding.etMinutes.setText("") // a cleared minutes field counts as none
        binding.fabDone.performClick()
        waitFor { add.isFinishing }
        // single() requires that exactly one worklog reached the server.
        val added = server.data.taskWorklogs.single()
        assertEquals(server.data.tasks[0].str("id"), added.str("task_id"))
        // Only the 2 hours count after the minutes were cleared: 2 × 3600 × 1000 = 7,200,000 ms.
        assertEquals(7_200_000L, added.str("spent")!!.toLong())
    }

    @Test
    fun editAWorklogKeepsItsType() {
        addOnServer("Replace the toner")
        // Logs in without opening the list, only to give the edit screen a session.
        logIn(server)
        val task = server.data.tasks[0].str("id")
        val type = server.data.worklogTypes[0]
        // Posts the worklog input as given, so title and fields go unused; its times differ by
        // 5,400,000 ms, which is 90 minutes, and it carries the server's first worklog type.
        addOnServer("", "", "worklog", """{"worklog":{"task":{"id":"$task"},"technician":{"id":"${server.data.admin.str("id")}"},""" +
            """"worklog_type":{"id":"${type.str("id")}"},"start_time":{"value":"1700000000000"},"end_time":{"value":"1700005400000"}}}""")
        // Passing the worklog's "id" together with "task_id" opens the form on the existing
        // worklog instead of a new one.
        val edit = Robolectric.buildActivity(WorklogAddActivityV3::class.java, Intent(AppDelegate.appDelegate, WorklogAddActivityV3::class.java)
            .putExtra("task_id", task).putExtra("id", server.data.taskWorklogs.single().str("id"))).setup().get()
        val binding = ActivityWorklogAddV3Binding.bind(contentView(edit))
        // The type field shows the type's name only after the worklog has been loaded from the
        // server.
        waitFor { binding.etTimeEntryType.text.toString() == type.str("name") }
        binding.fabDone.performClick()
        waitFor { edit.isFinishing }
        // Saving without changes must leave the same type id on the server.
        assertEquals(type.str("id"), server.data.taskWorklogs.single().obj("type")?.str("id"))
    }

    @Test
    fun aRequestsTasksFromItsModulesSheet() {
        val (details, request, _) = openDetails(server)
        val requestId = request.str("id")!!
        // One task is added under this request's path and one is added standalone; the request's
        // list must show only the first.
        addOnServer("Swap the fuser", path = "requests/$requestId/tasks"); addOnServer("Replace the toner")
        details.findViewById<View>(R.id.fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The modules sheet, tagged "module_bottom_sheet", opens the request's task list from its
        // task entry.
        details.supportFragmentManager.findFragmentByTag("module_bottom_sheet")!!.requireView().findViewById<View>(R.id.lay_request_task).performClick()
        val tasks = Robolectric.buildActivity(RequestTaskList::class.java, waitForStart(details)).setup().get()
        val list = tasks.findViewById<RecyclerView>(R.id.rv_task_list)
        waitFor { layOut(list); titles(list) == listOf("Swap the fuser") }
        tasks.findViewById<View>(R.id.fab_add_task).performClick()
        val toForm = waitForStart(tasks)
        val form = addThroughForm(toForm, "Clean the rollers")
        // A task added from the request's list is stored on the server with this request's id.
        assertEquals(requestId, server.data.tasks.single { it.str("title") == "Clean the rollers" }.obj("request")?.str("id"))
        // Hands the form's result back to the list, as the system would, so the list reloads and
        // shows both tasks.
        shadowOf(tasks).receiveResult(toForm, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitFor { layOut(list); titles(list).sorted() == listOf("Clean the rollers", "Swap the fuser") }
    }

    @Test
    fun openATask() {
        addOnServer("Replace the toner")
        val (dashboard, list) = taskList()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetails = waitForStart(dashboard)
        assertEquals(TaskDetailsActivity::class.java.name, toDetails.component!!.className)
        // The details screen receives the task's id in the "task_id" extra.
        assertEquals(server.data.tasks[0].get("id").asString, toDetails.getStringExtra("task_id"))
        val details = Robolectric.buildActivity(TaskDetailsActivity::class.java, toDetails).setup().get()
        waitFor { details.findViewById<TextView>(R.id.tv_subject).text.toString() == "Replace the toner" }
    }

    /** Adds a task (with the task's other [fields] given), or the [input] given, as another technician would, through the server's own API. */
    private fun addOnServer(title: String, fields: String = "", path: String = "tasks",
                            input: String = """{"task":{"title":"$title"$fields}}""") {
        // The server reads the JSON from the "input_data" form field.
        val body = FormBody.Builder().add("input_data", input).build()
        // Posts to /api/v3/ followed by the path, authenticated by the technician key in the
        // "authtoken" header.
        val call = Request.Builder().url("$url/api/v3/$path").header("authtoken", server.data.technicianKey).post(body).build()
        // use closes the response; isSuccessful requires a 2xx status.
        OkHttpClient().newCall(call).execute().use { assertTrue(it.isSuccessful) }
    }

    /** Fills the task form that [toForm] starts with [title] and submits it; returns the form once it closes with OK. */
    private fun addThroughForm(toForm: Intent, title: String, attachment: File? = null): TaskAddActivity {
        // The intent must target TaskAddActivity, whichever screen started it.
        assertEquals(TaskAddActivity::class.java.name, toForm.component!!.className)
        val form = Robolectric.buildActivity(TaskAddActivity::class.java, toForm).setup().get()
        val binding = ActivityTaskAddBinding.bind(contentView(form))
        // The submit FAB showing is what the test takes as the form being ready to fill.
        waitFor { binding.fabSubmit.visibility == View.VISIBLE }
        binding.etTaskTitle.setText(title)
        if (attachment != null) {
            // Grants storage permission, so picking the file option goes on to start the picker.
            shadowOf(AppDelegate.appDelegate).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            form.onUploadOptionItemClicked(form.getString(R.string.scp_mobile_general_upload_option_file))
            val picker = shadowOf(form).nextStartedActivityForResult
            // Answers the picker the form started for a result with the file's Uri, as a file
            // picker would.
            shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(attachment)))
            // The attachment must be in the view model before submitting, or the task would be
            // sent without it.
            waitFor { form.viewModel.attachmentsList.isNotEmpty() }
        }
        binding.fabSubmit.performClick()
        waitFor { form.isFinishing }
        // The form must close with RESULT_OK; callers read that result again to pass it on.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        return form
    }

    /** Logs in through the real screens, opens the tasks tab from the drawer and returns it once it shows rows. */
    private fun taskList(): Pair<DashboardActivity, RecyclerView> {
        // logIn returns the intent that leads to the dashboard.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, logIn(server)).setup().get()
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) != null }
        // The first ImageButton among the bottom app bar's children is clicked, which the test
        // relies on to open the navigation drawer.
        dashboard.findViewById<ViewGroup>(R.id.bottom_app_bar).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        }
        // Idles so the drawer fragment is added before it is searched for.
        shadowOf(Looper.getMainLooper()).idle()
        val drawer = dashboard.supportFragmentManager.fragments.first { it is BottomNavigationDrawerFragment }
        drawer.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_tasks, 0)
        var fragment: TaskFragment? = null
        // also captures the fragment inside the condition, so it is available once the wait ends.
        waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? TaskFragment)?.also { fragment = it } != null }
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.rv_task_list)
        waitFor {
            // Measures and lays out on each check, because rows appear only after the tasks arrive
            // and the list is laid out again.
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            titles(list).isNotEmpty()
        }
        return dashboard to list
    }

    /**
     * Reads only the attached rows' subject views, skipping children without one.
     */
    private fun titles(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_task_subject)?.text?.toString() }
}
