/*
 * Walks the whole add-request flow, from the dashboard's floating button to the details screen of
 * the request it creates. The form is built from the Intent that the dashboard started, and its
 * fields are found by tags made of the form's prefix plus a field key. Each pick list opens as a
 * bottom sheet tagged with the field key. The test waits for the sheet's adapter to hold the
 * wanted entry, lays out the list so that the row exists, and clicks it. The main looper is
 * advanced after each pick, so debounced form work finishes before the next step.
 */
package com.calvodex.supportcenterplus

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.ActivityAddRequestBinding
import com.calvodex.supportcenterplus.request.add.v14.common.PickListBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.common.PickUsersBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.view.AddRequestActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A technician adds a request from the dashboard's FAB: subject, the mandatory requester and a searched group, then the server has it. */
class NewRequestTest : FreshInstallTest() {

    @Test
    fun addARequest() {
        // logIn returns the Intent from which the dashboard is built.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, logIn(server)).setup().get()
        // Waits for the request list tab, so the dashboard is ready before its FAB is used.
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
        dashboard.findViewById<View>(R.id.fab).performClick()
        val toForm = waitForStart(dashboard)
        assertEquals(AddRequestActivity::class.java.name, toForm.component!!.className)

        val form = Robolectric.buildActivity(AddRequestActivity::class.java, toForm).setup().get()
        val binding = ActivityAddRequestBinding.bind(contentView(form))
        fun field(key: String) = binding.layRequestDetails.findViewWithTag<TextInputLayout>(form.requestFormUiUtil.INPUT_LAYOUT_PREFIX + key)
        // The form's fields appear only after it loads, so the subject field is awaited before any
        // typing.
        waitFor { field("subject") != null }
        field("subject")!!.editText!!.setText("Printer on floor 3 is jammed")
        field("requester")!!.editText!!.performClick()
        // Runs main-thread work so that the requester sheet gets added under the "requester" tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = form.supportFragmentManager.findFragmentByTag("requester") as PickUsersBottomSheet
        val name = server.data.users[0].get("name").asString
        // Waits until the sheet lists the first server user, whom the test picks as requester.
        waitFor { sheet.adapter.currentList.any { it.name == name } }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
        // A tall height makes enough rows bind for the chosen position to have a view holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(sheet.adapter.currentList.indexOfFirst { it.name == name })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the form's typing debounce
        // The group is found by typing in its pick list's search: only the matching group is listed.
        field("group")!!.editText!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val groups = form.supportFragmentManager.findFragmentByTag("group") as PickListBottomSheet
        waitFor { groups.adapter.currentList.any { it.name == "Network" } }
        groups.requireView().findViewById<EditText>(R.id.et_scp_search).setText("Printer")
        // Each check advances the looper by 300 ms so the search can fire; the filtering is done
        // once "Network" is no longer listed.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); groups.adapter.currentList.none { it.name == "Network" } }
        val groupList = groups.requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
        layOut(groupList)
        // The position is looked up after filtering, because the search changes the indices.
        val printer = groups.adapter.currentList.indexOfFirst { it.name == "Printer Problems" }
        groupList.findViewHolderForAdapterPosition(printer)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        binding.fabAddRequest.performClick()

        val toDetails = waitForStart(form)
        assertEquals(RequestDetailsActivity::class.java.name, toDetails.component!!.className)
        // The details Intent carries the new request's id, which finds the stored request in the
        // server's data.
        val added = server.data.findRequest(toDetails.getStringExtra("request_id")!!)!!
        assertEquals("Printer on floor 3 is jammed", added.get("subject").asString)
        assertEquals("Printer Problems", added.getAsJsonObject("group").get("name").asString)
    }
}
