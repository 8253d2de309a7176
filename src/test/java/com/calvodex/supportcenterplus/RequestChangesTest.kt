package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.actions.view.ActionsActivity
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityActionsBinding
import com.calvodex.supportcenterplus.databinding.ActivityLoginBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.AssignTechnicianDialogFragment
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.server.DeviceRunner
import com.calvodex.supportcenterplus.server.HelpDeskServer
import com.calvodex.supportcenterplus.server.viewRequests
import com.calvodex.supportcenterplus.utils.CustomSearchView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Changing requests against the server stand-in: sort the list, quick-modify status/priority from a row, assign group/technician. */
@RunWith(DeviceRunner::class)
class RequestChangesTest {

    private val server = HelpDeskServer()
    private val url = server.start().let { server.address }
    private val auth get() = AppDelegate.appDelegate.authenticationManager

    /** A fresh install: logged out, with no filters or requests left in Room by another test (or for the next one). */
    private val sort = auth.currentRequestSort!! to auth.currentRequestSortOrderAsc!!

    @Before
    fun freshInstall() {
        clearRoom()
        auth.logoutUser()
    }

    @After
    fun stop() {
        server.stop()
        clearRoom()
        auth.setCurrentRequestSort(sort.first, sort.second)
    }

    private fun clearRoom() {
        val db = DatabaseManager.getInstance(AppDelegate.appDelegate)!!
        db.filtersDao().clearFilters().blockingAwait()
        db.requestDao().clearData().blockingAwait()
    }

    @Test
    fun sortTheList() {
        val (fragment, list) = requestList()
        val expected = viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }.sortedDescending()
        assertNotEquals(expected, subjects(list))
        fragment.requireView().findViewById<View>(R.id.ib_sort_view).performClick()
        val sheet = waitForChild(fragment, "request_sort_bottom_sheet").requireView()
        val fields = sheet.findViewById<RecyclerView>(R.id.rv_sort_by)
        layout(fields)
        (0 until fields.childCount).map { fields.getChildAt(it) }
            .first { fragment.getString(R.string.scp_mobile_request_subject) in texts(it) }.performClick()
        sheet.findViewById<View>(R.id.btn_sort_by_descending).performClick()
        sheet.findViewById<View>(R.id.btn_done).performClick()
        waitFor { layout(list); subjects(list) == expected }
    }

    @Test
    fun quickModifyStatusAndPriority() {
        val (fragment, list) = requestList()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val id = server.data.requests.first { it.get("subject").asString == subjects(list)[0] }.get("id").asString
        for ((button, field) in listOf(R.id.tv_request_status to "status", R.id.tv_request_priority to "priority")) {
            val current = server.data.findRequest(id)!!.ref(field, "name")
            val choice = (if (field == "status") server.data.statuses else server.data.priorities)
                .map { it.get("name").asString }.first { it != current && it != "Closed" }
            row.findViewById<View>(button).performClick()
            val sheet = waitForChild(fragment, "quick_modify_bottom_sheet").requireView()
            val items = sheet.findViewById<RecyclerView>(R.id.rv_status)
            waitFor { layout(items); (0 until items.childCount).any { choice in texts(items.getChildAt(it)) } }
            (0 until items.childCount).map { items.getChildAt(it) }.first { choice in texts(it) }.performClick()
            (fragment.childFragmentManager.findFragmentByTag("status_dialog") as? DialogFragment)?.requireView()?.let {
                it.findViewById<TextView>(R.id.et_status_comments).text = "Changed from the list"
                it.findViewById<View>(R.id.btn_ok).performClick()
            }
            waitFor { server.data.findRequest(id)!!.ref(field, "name") == choice }
            waitFor { fragment.childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet") == null }
        }
    }

    @Test
    fun assignGroupAndTechnician() {
        val (details, request) = openDetails()
        val group = server.data.groups.first { it.get("id").asString == "2" }
        val tech = server.data.technicians.first { it.get("id").asString in server.data.groupTechnicians["2"]!! &&
            it.get("id").asString != request.ref("technician", "id") }
        assertTrue(shadowOf(details).clickMenuItem(R.id.assign_menu))
        var dialog: AssignTechnicianDialogFragment? = null
        waitFor { details.supportFragmentManager.fragments.filterIsInstance<AssignTechnicianDialogFragment>().firstOrNull()?.also { dialog = it } != null }
        dialog!!.requireView().findViewById<View>(R.id.et_group).performClick()
        val groups = waitForChild(dialog!!, "group_bottom_sheet").requireView().findViewById<RecyclerView>(R.id.rv_group_list)
        val groupName = group.get("name").asString
        waitFor { layout(groups); (0 until groups.childCount).any { groupName in texts(groups.getChildAt(it)) } }
        (0 until groups.childCount).map { groups.getChildAt(it) }.first { groupName in texts(it) }
            .findViewById<View>(R.id.layout_group).performClick()
        val techs = dialog!!.requireView().findViewById<RecyclerView>(R.id.rv_technician_list)
        val techName = tech.get("name").asString
        waitFor { layout(techs); (0 until techs.childCount).map { texts(techs.getChildAt(it)) }.let { rows -> rows.size == 2 && rows.any { techName in it } } }
        (0 until techs.childCount).map { techs.getChildAt(it) }.first { techName in texts(it) }.performClick()
        dialog!!.requireView().findViewById<View>(R.id.fab_assign).performClick()
        waitFor { server.data.findRequest(request.get("id").asString)!!.let {
            it.ref("group", "id") == "2" && it.ref("technician", "id") == tech.get("id").asString } }
    }

    /** A field of a request's sub-object (status, priority, group, technician), or null when it is unset. */
    private fun JsonObject.ref(field: String, key: String): String? = get(field)?.takeIf { it.isJsonObject }?.asJsonObject?.get(key)?.asString

    private fun waitForChild(parent: Fragment, tag: String): DialogFragment {
        var sheet: DialogFragment? = null
        waitFor { (parent.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.also { sheet = it }?.view != null }
        return sheet!!
    }

    private data class Opened(val details: RequestDetailsActivity, val request: JsonObject, val list: RecyclerView)

    /** Opens the details of the list's first request. */
    private fun openDetails(): Opened {
        val (fragment, list) = requestList()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetails = waitForStart(fragment.requireActivity())
        val request = server.data.findRequest(toDetails.getStringExtra("request_id")!!)!!
        val details = Robolectric.buildActivity(RequestDetailsActivity::class.java, toDetails).setup().get()
        waitFor { request.get("subject").asString in texts(details.window.decorView) }
        return Opened(details, request, list)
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
        layout(portalList)
        portalList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, waitForStart(portals)).setup().get()
        var fragment: RequestFragment? = null
        waitFor { (dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) as? RequestFragment)?.also { fragment = it } != null }
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.rv_request_list)
        waitFor { layout(list); subjects(list).isNotEmpty() }
        return fragment!! to list
    }

    private fun layout(list: RecyclerView) { list.measure(0, 0); list.layout(0, 0, 1000, 4000) }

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
