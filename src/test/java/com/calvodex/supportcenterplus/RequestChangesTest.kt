/*
 * Changes requests from the list and details screens: sorting, quick status and priority edits
 * from a row, assigning a group and technician, and editing fields. Each test waits until the
 * server's stored request shows the change, reading nested names and ids through ref. Sheets and
 * pick lists are DialogFragments found by tag, and their RecyclerViews are laid out by hand before
 * rows are searched by text. The sort that was stored when the test instance was created is
 * restored after every test.
 */
package com.calvodex.supportcenterplus

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.request.add.viewadd.RequestAddActivity
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.AssignTechnicianDialogFragment
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.server.viewRequests
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Changing requests against the server stand-in: sort the list, quick-modify status/priority from a row, assign group/technician, edit from the details. */
class RequestChangesTest : FreshInstallTest() {

    /**
     * Read when the test instance is created, before the test runs; both !! assume that a sort is
     * already stored.
     */
    private val sort = auth.currentRequestSort!! to auth.currentRequestSortOrderAsc!!

    @After
    fun restoreSort() = auth.setCurrentRequestSort(sort.first, sort.second)

    @Test
    fun sortTheList() {
        val (fragment, list) = requestList(server)
        val expected = viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }.sortedDescending()
        // Checked first so that the test proves the sort changed the order, and did not just find
        // it already descending.
        assertNotEquals(expected, rows(list, R.id.tv_request_subject))
        fragment.requireView().findViewById<View>(R.id.ib_sort_view).performClick()
        val sheet = waitForChild(fragment, "request_sort_bottom_sheet").requireView()
        val fields = sheet.findViewById<RecyclerView>(R.id.rv_sort_by)
        layOut(fields)
        (0 until fields.childCount).map { fields.getChildAt(it) }
            .first { fragment.getString(R.string.scp_mobile_request_subject) in texts(it) }.performClick()
        // Descending is chosen after the subject field; Done then applies both.
        sheet.findViewById<View>(R.id.btn_sort_by_descending).performClick()
        sheet.findViewById<View>(R.id.btn_done).performClick()
        waitFor { rows(list, R.id.tv_request_subject) == expected }
    }

    @Test
    fun quickModifyStatusAndPriority() {
        val (fragment, list) = requestList(server)
        // The first row's view is captured once; its server id is found by subject, which assumes
        // that subject occurs only once.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val id = server.data.requests.first { it.get("subject").asString == rows(list, R.id.tv_request_subject)[0] }.get("id").asString
        // The same steps run for status and then for priority, on the same row.
        for ((button, field) in listOf(R.id.tv_request_status to "status", R.id.tv_request_priority to "priority")) {
            val current = server.data.findRequest(id)!!.ref(field, "name")
            // Picks a value other than the current one, and other than "Closed", so the stored
            // name visibly changes.
            val choice = (if (field == "status") server.data.statuses else server.data.priorities)
                .map { it.get("name").asString }.first { it != current && it != "Closed" }
            row.findViewById<View>(button).performClick()
            val sheet = waitForChild(fragment, "quick_modify_bottom_sheet").requireView()
            val items = sheet.findViewById<RecyclerView>(R.id.rv_status)
            // Laid out again on every check, since the items arrive after the sheet opens.
            waitFor { layOut(items); (0 until items.childCount).any { choice in texts(items.getChildAt(it)) } }
            (0 until items.childCount).map { items.getChildAt(it) }.first { choice in texts(it) }.performClick()
            (fragment.childFragmentManager.findFragmentByTag("status_dialog") as? DialogFragment)?.requireView()?.let {
                // If a status comment dialog shows up, it is filled in and confirmed; if not, the
                // change goes through directly.
                it.findViewById<TextView>(R.id.et_status_comments).text = "Changed from the list"
                it.findViewById<View>(R.id.btn_ok).performClick()
            }
            waitFor { server.data.findRequest(id)!!.ref(field, "name") == choice }
            // Waits for the sheet to close, so the next round's tag lookup cannot find the old
            // sheet.
            waitFor { fragment.childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet") == null }
        }
    }

    @Test
    fun assignGroupAndTechnician() {
        val (details, request) = openDetails(server)
        // Group "2" and a technician of that group who is not assigned yet, so the assignment is a
        // real change.
        val group = server.data.groups.first { it.get("id").asString == "2" }
        val tech = server.data.technicians.first { it.get("id").asString in server.data.groupTechnicians["2"]!! &&
            it.get("id").asString != request.ref("technician", "id") }
        assertTrue(shadowOf(details).clickMenuItem(R.id.assign_menu))
        var dialog: AssignTechnicianDialogFragment? = null
        waitFor { details.supportFragmentManager.fragments.filterIsInstance<AssignTechnicianDialogFragment>().firstOrNull()?.also { dialog = it } != null }
        dialog!!.requireView().findViewById<View>(R.id.et_group).performClick()
        val groups = waitForChild(dialog!!, "group_bottom_sheet").requireView().findViewById<RecyclerView>(R.id.rv_group_list)
        val groupName = group.get("name").asString
        waitFor { layOut(groups); (0 until groups.childCount).any { groupName in texts(groups.getChildAt(it)) } }
        (0 until groups.childCount).map { groups.getChildAt(it) }.first { groupName in texts(it) }
            .findViewById<View>(R.id.layout_group).performClick()
        val techs = dialog!!.requireView().findViewById<RecyclerView>(R.id.rv_technician_list)
        val techName = tech.get("name").asString
        // Expects exactly two technician rows for the chosen group, one of them naming the chosen
        // technician.
        waitFor { layOut(techs); (0 until techs.childCount).map { texts(techs.getChildAt(it)) }.let { rows -> rows.size == 2 && rows.any { techName in it } } }
        (0 until techs.childCount).map { techs.getChildAt(it) }.first { techName in texts(it) }.performClick()
        dialog!!.requireView().findViewById<View>(R.id.fab_assign).performClick()
        waitFor { server.data.findRequest(request.get("id").asString)!!.let {
            // Both the group id and the technician id must be stored.
            it.ref("group", "id") == "2" && it.ref("technician", "id") == tech.get("id").asString } }
    }

    @Test
    fun editARequest() {
        val (details, request) = openDetails(server)
        val id = request.get("id").asString
        assertTrue(shadowOf(details).clickMenuItem(R.id.edit_menu))
        val edit = Robolectric.buildActivity(RequestAddActivity::class.java, waitForStart(details)).setup().get()
        val fields = edit.findViewById<RecyclerView>(R.id.technician_layout_recycler_view)
        // Finds the row whose input hint starts with the name; startsWith means extra text after
        // the name in the hint still matches.
        fun row(name: String): View {
            var row: View? = null
            waitFor { layOut(fields); (0 until fields.childCount).map { fields.getChildAt(it) }
                .firstOrNull { it.findViewById<TextInputLayout>(R.id.edit_text_input_layout)?.hint?.startsWith(name) == true }?.also { row = it } != null }
            return row!!
        }
        val subject = row("Subject")
        // Clearing the subject first checks validation: saving shows the mandatory-field error and
        // the server keeps the old subject.
        subject.findViewById<EditText>(R.id.content_edit_text).setText("")
        edit.findViewById<View>(R.id.fab_add_request).performClick()
        assertEquals(edit.getString(R.string.scp_mobile_general_mandatory_field), subject.findViewById<TextInputLayout>(R.id.edit_text_input_layout).error)
        assertEquals(request.get("subject").asString, server.data.findRequest(id)!!.get("subject").asString)
        subject.findViewById<EditText>(R.id.content_edit_text).setText("Printer jams on the second tray")
        val priority = server.data.priorities.map { it.get("name").asString }.first { it != request.ref("priority", "name") }
        // The field gets a bare ACTION_UP touch rather than a click; that touch is what the test
        // expects to open the priority sheet.
        row("Priority").findViewById<View>(R.id.content_edit_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        var sheet: DialogFragment? = null
        waitFor { (edit.supportFragmentManager.findFragmentByTag("add_request_bottom_sheet") as? DialogFragment)?.also { sheet = it }?.view != null }
        val items = sheet!!.requireView().findViewById<RecyclerView>(R.id.layout_recycler_view)
        waitFor { layOut(items); (0 until items.childCount).any { priority in texts(items.getChildAt(it)) } }
        (0 until items.childCount).map { items.getChildAt(it) }.first { priority in texts(it) }.performClick()
        edit.findViewById<View>(R.id.fab_add_request).performClick()
        // Subject and priority must both change in the one save.
        waitFor { server.data.findRequest(id)!!.let { it.get("subject").asString == "Printer jams on the second tray" && it.ref("priority", "name") == priority } }
    }

    /** A field of a request's sub-object (status, priority, group, technician), or null when it is unset. */
    private fun JsonObject.ref(field: String, key: String): String? = get(field)?.takeIf { it.isJsonObject }?.asJsonObject?.get(key)?.asString

    /**
     * Returns the parent's child DialogFragment with this tag once its view exists; the !! holds
     * because the wait ends only after sheet is set.
     */
    private fun waitForChild(parent: Fragment, tag: String): DialogFragment {
        var sheet: DialogFragment? = null
        waitFor { (parent.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.also { sheet = it }?.view != null }
        return sheet!!
    }
}
