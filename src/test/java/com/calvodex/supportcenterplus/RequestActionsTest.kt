/*
 * Covers request actions from the details screen (close, close with a mandatory comment, delete,
 * reply) and from the list (switch filter, search). Details tests start from openDetails, which
 * gives the screen, the request record and the list behind it, while list tests start from
 * requestList. Menu actions go through the shadow activity, are confirmed in an AlertDialog, and
 * are checked by waiting for the server's record to change. The close-comment flag in auth is
 * reset after each test.
 */
package com.calvodex.supportcenterplus

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.actions.view.ActionsActivity
import com.calvodex.supportcenterplus.databinding.ActivityActionsBinding
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.server.viewRequests
import com.calvodex.supportcenterplus.utils.CustomSearchView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The request actions against the server stand-in: close (with a required comment too), delete, reply (details menu), switch filter and search (list). */
class RequestActionsTest : FreshInstallTest() {

    @After
    fun closeCommentOff() {
        // Runs after every test so that the next one starts with this flag off.
        auth.closeComment = false
    }

    @Test
    fun closeARequest() {
        val (details, request) = openDetails(server)
        // Precondition: if the request were already closed, the later wait would pass without the
        // action.
        assertNotEquals("Closed", request.getAsJsonObject("status").get("name").asString)
        assertTrue(shadowOf(details).clickMenuItem(R.id.close_request))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Re-reads the request from the server by id on each check, rather than using the record
        // read earlier.
        waitFor { server.data.findRequest(request.get("id").asString)!!.getAsJsonObject("status").get("name").asString == "Closed" }
    }

    @Test
    fun closeWithARequiredComment() {
        server.data.closeCommentMandatory = true
        val (details, request) = openDetails(server)
        assertTrue(shadowOf(details).clickMenuItem(R.id.close_request))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var dialog: DialogFragment? = null
        // With the comment mandatory, confirming the close is expected to open a status dialog;
        // its view is null until it is created, so the wait holds out for it.
        waitFor { (details.supportFragmentManager.findFragmentByTag("status_dialog") as? DialogFragment)?.also { dialog = it }?.view != null }
        dialog!!.requireView().findViewById<TextView>(R.id.et_close_comments).text = "Replaced the pickup roller."
        dialog!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
        // The close counts only if both the status and the closure comment are stored.
        waitFor { server.data.findRequest(request.get("id").asString)!!.let { it.getAsJsonObject("status").get("name").asString == "Closed" &&
            it.getAsJsonObject("closure_info")?.get("closure_comments")?.asString == "Replaced the pickup roller." } }
    }

    @Test
    fun deleteARequest() {
        val (details, request, list) = openDetails(server)
        val subject = request.get("subject").asString
        assertTrue(shadowOf(details).clickMenuItem(R.id.delete_request))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting finishes the details screen, and the request is gone from the server.
        waitFor { details.isFinishing }
        assertNull(server.data.findRequest(request.get("id").asString))
        // The non-empty check keeps the wait from passing on a list that has not yet loaded or is
        // blank while it reloads.
        waitFor { rows(list, R.id.tv_request_subject).isNotEmpty() && subject !in rows(list, R.id.tv_request_subject) }
    }

    @Test
    fun replyToARequest() {
        val (details, request) = openDetails(server)
        assertTrue(shadowOf(details).clickMenuItem(R.id.reply_menu))
        val toActions = waitForStart(details)
        assertEquals(ActionsActivity::class.java.name, toActions.component!!.className)
        // Reply starts ActionsActivity with the action extra set to "Reply".
        assertEquals("Reply", toActions.getStringExtra("action"))
        val actions = Robolectric.buildActivity(ActionsActivity::class.java, toActions).setup().get()
        val binding = ActivityActionsBinding.bind(contentView(actions))
        val mail = request.getAsJsonObject("requester").get("email_id").asString
        // The To field fills in with the requester's email asynchronously.
        waitFor { mail in binding.etActionTo.text.toString() }
        binding.fabAction.performClick()
        waitFor { actions.isFinishing }
        // The server is expected to hold a request_reply conversation for this request, addressed
        // to the requester's email.
        assertTrue(server.data.conversations.any { it.get("request_id").asString == request.get("id").asString &&
            it.get("type").asString == "request_reply" && mail in it.get("to").toString() })
    }

    @Test
    fun switchFilter() {
        val (fragment, list) = requestList(server)
        // Picks a filter whose request subjects differ from those of the current filter, so the
        // switch visibly changes the list; first throws if no such filter exists.
        val other = server.data.filters.map { it.get("VIEWID").asString }.first { id ->
            id != auth.currentFilterId && viewRequests(server.data, id).map { it.get("subject").asString }.sorted() !=
                viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }.sorted()
        }
        val name = server.data.filters.first { it.get("VIEWID").asString == other }.get("VIEWNAME").asString
        fragment.requireView().findViewById<View>(R.id.tv_filter).performClick()
        var sheet: DialogFragment? = null
        waitFor { (fragment.childFragmentManager.findFragmentByTag("request_filter_bottom_sheet") as? DialogFragment)?.also { sheet = it } != null }
        val filters = sheet!!.requireView().findViewById<RecyclerView>(R.id.rv_filter_list)
        // The filter sheet's list needs laying out before it has child rows to search by name.
        layOut(filters)
        (0 until filters.childCount).map { filters.getChildAt(it) }.first { name in texts(it) }.performClick()
        val expected = viewRequests(server.data, other).map { it.get("subject").asString }.sorted()
        waitFor { rows(list, R.id.tv_request_subject).sorted() == expected }
        // The choice is also stored as the current filter.
        assertEquals(other, auth.currentFilterId)
    }

    @Test
    fun searchTheList() {
        val (fragment, list) = requestList(server)
        val all = viewRequests(server.data, auth.currentFilterId).map { it.get("subject").asString }
        // Picks a word of four letters or more that occurs in at least one subject but not in all
        // of them, so the search narrows the list without emptying it; for example, with "Printer
        // jammed" and "Mail down", "Printer" matches 1 of 2.
        val word = all.flatMap { it.split(" ") }.filter { it.length > 3 }
            .first { w -> all.count { w.lowercase() in it.lowercase() } in 1 until all.size }
        // Opening the search first makes the search field available for typing.
        fragment.requireView().findViewById<View>(R.id.searchView).performClick()
        fragment.requireView().findViewById<CustomSearchView>(R.id.request_searchView).searchEditText!!.setText(word)
        // The expected rows are those whose subject contains the word, ignoring case.
        val expected = all.filter { word.lowercase() in it.lowercase() }.sorted()
        waitFor { rows(list, R.id.tv_request_subject).sorted() == expected }
    }
}
