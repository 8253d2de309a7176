/*
 * Drives the request screens of a fresh install against the HelpDeskServer that FreshInstallTest
 * holds. The tests reach the app through that base class's helpers (requestList, logIn, tab,
 * openDetails). They then compare what the screens show, or what reaches the server, with
 * server.data, the server's own records. The tests cover the list of the current filter and the
 * replacement of a saved filter the server lacks. They also cover opening and picking up an
 * unassigned request, the MIME type of images loaded by the description's web view, and the
 * contact and account bottom sheets of a request.
 */
package com.calvodex.supportcenterplus

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.details.view.RequestViewPagerFragment
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.server.viewRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The request jobs against the server stand-in: the list of the current filter, a request's details and pick up, its contact and account cards. */
class RequestJobsTest : FreshInstallTest() {

    @Test
    fun listShowsTheRequestsOfTheCurrentFilter() {
        val (_, list) = requestList(server)
        // The expected subjects come from the server's view of the filter the app currently holds;
        // both sides are sorted because the row order is not part of the check.
        val expected = viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }.sorted()
        // Guards against an empty filter, which would make the equality pass trivially.
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, subjects(list).sorted())
    }

    @Test
    fun aSavedViewTheServerNoLongerHasGivesWayToTheFirst() {
        val toDashboard = logIn(server)
        // "999" is stored before the dashboard is built, so the list starts from a filter id the
        // test expects the server not to know.
        auth.currentFilterId = "999"
        val fragment = tab<RequestFragment>(Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_request_list)
        // Rows appearing shows the list loaded; the next check shows it did so under a filter
        // other than "999".
        waitFor { rows(list, R.id.tv_request_subject).isNotEmpty() }
        assertNotEquals("999", auth.currentFilterId)
    }

    @Test
    fun openARequestAndPickItUp() {
        val (fragment, list) = requestList(server)
        // A request with a null technician is chosen, so the pick up has a visible effect on both
        // server and screen.
        val unassigned = server.data.requests.first { it.get("technician").isJsonNull }
        val subject = unassigned.get("subject").asString
        // The row is found by its texts, not by a fixed position, because the list order is not
        // assumed.
        val row = (0 until list.adapter!!.itemCount).first { subject in texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val toDetails = waitForStart(fragment.requireActivity())
        assertEquals(RequestDetailsActivity::class.java.name, toDetails.component!!.className)
        // The details screen receives the request's id in the "request_id" extra.
        assertEquals(unassigned.get("id").asString, toDetails.getStringExtra("request_id"))

        val details = Robolectric.buildActivity(RequestDetailsActivity::class.java, toDetails).setup().get()
        waitFor { subject in texts(details.window.decorView) }
        // Before the pick up the admin's name is absent, so its appearance later can only come
        // from the pick up.
        assertFalse(server.data.admin.get("name").asString in texts(details.window.decorView))
        // clickMenuItem returns true when the item was handled; the line after confirms the dialog
        // it shows through its positive button.
        assertTrue(shadowOf(details).clickMenuItem(R.id.pickup_request))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait watches the server's record rather than the screen, then checks that the
        // technician set is the admin.
        waitFor { !server.data.findRequest(unassigned.get("id").asString)!!.get("technician").isJsonNull }
        assertEquals(server.data.admin.get("id").asString,
            server.data.findRequest(unassigned.get("id").asString)!!.getAsJsonObject("technician").get("id").asString)
        waitFor { server.data.admin.get("name").asString in texts(details.window.decorView) }
    }

    @Test
    fun theDescriptionsImagesComeWithTheirType() {
        // Only the first component of openDetails' result, the details activity, is needed here.
        val (details) = openDetails(server)
        val page = details.findViewById<WebView>(R.id.wv_request_details)
        // A hand-made request for an image under the server's address, marked as not the main
        // frame, as the description's web view would issue it.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("${server.address}/images/portal-logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The page's own web view client intercepts the request, and the response it returns must
        // carry image/png for the .png path.
        assertEquals("image/png", page.webViewClient.shouldInterceptRequest(page, image)!!.mimeType)
    }

    @Test
    fun contactAndAccountCards() {
        val (details, request) = openDetails(server)
        // The requester and account are looked up in the server's data by the ids the request
        // refers to.
        val requester = server.data.users.first { it.get("id").asString == request.getAsJsonObject("requester").get("id").asString }
        val account = server.data.accounts.first { it.get("id").asString == request.getAsJsonObject("account").get("id").asString }
        // The pager may hold several page fragments, so the one showing this request's subject is
        // chosen.
        val page = details.supportFragmentManager.fragments.filterIsInstance<RequestViewPagerFragment>()
            .first { request.get("subject").asString in texts(it.requireView()) }
        // Evaluated anew on each call, so it sees the sheet tagged "contact_bottom_sheet" after it
        // is added and returns null once it is gone.
        fun card() = (page.childFragmentManager.findFragmentByTag("contact_bottom_sheet") as? DialogFragment)?.view
        page.requireView().findViewById<View>(R.id.tv_request_contact).performClick()
        // The contact card must show the requester's mobile, email and account name.
        waitFor { card()?.let { texts(it).containsAll(listOf(requester.get("mobile").asString, requester.get("email_id").asString,
            requester.getAsJsonObject("account").get("name").asString)) } == true }
        (page.childFragmentManager.findFragmentByTag("contact_bottom_sheet") as DialogFragment).dismiss()
        // Waiting for the old sheet to go means the account sheet, which uses the same tag, is not
        // mistaken for the contact sheet.
        waitFor { card() == null }
        page.requireView().findViewById<View>(R.id.tv_request_account).performClick()
        // The account details list is laid out first, because its rows, and so their texts, exist
        // only after layout.
        waitFor { card()?.let { layOut(it.findViewById(R.id.account_details_recycler_view))
            texts(it).containsAll(listOf("name", "email_id", "phone", "industry_type").map { k -> account.get(k).asString }) } == true }
    }

    /**
     * Reads only the rows currently attached as children, not every adapter item; children without
     * a subject view are skipped.
     */
    private fun subjects(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_request_subject)?.text?.toString() }
}
