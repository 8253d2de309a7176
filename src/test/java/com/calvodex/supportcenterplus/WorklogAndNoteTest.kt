/*
 * Robolectric tests that seed worklogs into the server data, log in, build screens as activities
 * and check either what a list shows or what the server stored. Where one screen starts another,
 * the test chains them by hand. It takes the started intent from the shadow, builds the next
 * activity from it and passes its result back with receiveResult. The rich-text editor's web page
 * is played by the test itself, which injects page-load callbacks, bridge calls and JavaScript
 * results through the WebView shadow. ScriptsWebView records every evaluated script so that a
 * single one can be picked out later.
 */
package com.calvodex.supportcenterplus

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.databinding.ActivityNotesAddBinding
import com.calvodex.supportcenterplus.databinding.ActivityRichTextBinding
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.request.details.view.NotesAddActivity
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorJavaScriptInterface
import com.calvodex.supportcenterplus.server.json
import com.calvodex.supportcenterplus.server.obj
import com.calvodex.supportcenterplus.server.str
import com.calvodex.supportcenterplus.worklog.view.WorklogActivity
import com.calvodex.supportcenterplus.worklog.view.WorklogActivityV3
import com.calvodex.supportcenterplus.worklog.view.WorklogAddActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** A request's worklogs (listed, added) and notes, on the screens the request details open, against the server stand-in. */
class WorklogAndNoteTest : FreshInstallTest() {

    /**
     * Re-read on each use, so it always refers to the first request in the server data as it is
     * now.
     */
    private val request get() = server.data.requests[0]
    /**
     * Throws if that request has no id, which fails the test early instead of querying with a null
     * id.
     */
    private val requestId get() = request.str("id")!!

    @Test
    fun listsTheWorklogsOfARequest() {
        val start = System.currentTimeMillis() - 2 * 3_600_000L
        val technician = server.data.technicians[1]
        server.data.requestWorklogs.add(json("id" to server.data.newId(), "request_id" to requestId,
            "technician" to server.data.userRef(technician), "type" to null, "start" to start, "end" to start + 8_100_000L,
            "spent" to 8_100_000L, "description" to "Replaced the paper tray", "charge" to "0", "billable" to false,
            "created" to start, "other_charge" to "0", "non_operational" to false))
        logIn(server)
        val list = worklogList()
        val shown = list.context.getString(R.string.scp_mobile_time_entry_time_hrs_mins, "2", "15")
        // layOut runs on every try before the texts are read, so rows that arrive after the first
        // check are still seen.
        waitFor { layOut(list); texts(list).containsAll(listOf(technician.str("name"), shown)) }
    }

    @Test
    fun addsAWorklogToARequest() {
        logIn(server)
        val list = worklogList()
        val worklogs = list.context as Activity
        // Clicks on each try until a started activity is recorded, in case the first clicks come
        // before the screen is ready to act on them.
        waitFor { worklogs.findViewById<View>(R.id.fab_add_worklog).performClick(); shadowOf(worklogs).peekNextStartedActivity() != null }
        val toAdd = shadowOf(worklogs).nextStartedActivity
        assertEquals(WorklogAddActivity::class.java.name, toAdd.component!!.className)

        val add = Robolectric.buildActivity(WorklogAddActivity::class.java, toAdd).setup().get()
        val binding = ActivityWorklogAddBinding.bind(contentView(add))
        waitFor { binding.fabDone.visibility == View.VISIBLE }
        // Typing the admin's name is how the form is given a technician to look up.
        binding.etTechnician.setText(server.data.admin.str("name"))
        binding.etHours.setText("1")
        binding.etMinutes.setText("30")
        binding.etDescription.setText("Cleaned the rollers")
        binding.fabDone.performClick()
        waitFor { add.isFinishing }
        val added = server.data.requestWorklogs.single { it.str("request_id") == requestId }
        assertEquals("Cleaned the rollers", added.str("description"))
        // 1 h 30 min is 5,400,000 ms. The value is read as a string and parsed, so it passes
        // whether the server stored a number or text.
        assertEquals(5_400_000L, added.str("spent")!!.toLong())

        // Hands the add screen's result back to the list, which is what should make it refresh and
        // show the new 1 h 30 min entry.
        shadowOf(worklogs).receiveResult(toAdd, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitFor { layOut(list); worklogs.getString(R.string.scp_mobile_time_entry_time_hrs_mins, "1", "30") in texts(list) }
    }

    @Test
    fun addsANoteToARequest() {
        logIn(server)
        val notes = Robolectric.buildActivity(NotesAddActivity::class.java,
            Intent(AppDelegate.appDelegate, NotesAddActivity::class.java).putExtra("request_id", requestId).putExtra("id", "")).setup().get()
        val binding = ActivityNotesAddBinding.bind(contentView(notes))
        // Tapping the note area starts the rich-text editor, and that intent is picked up next.
        binding.layAddNotesWebview.performClick()
        val toEditor = shadowOf(notes).nextStartedActivity
        val editor = Robolectric.buildActivity(RichTextEditorActivity::class.java, toEditor).setup().get()
        val editorBinding = ActivityRichTextBinding.bind(contentView(editor))
        // The page's part: it loads, reports the typed HTML through its bridge and answers getResultHtml as a JSON string.
        val page = shadowOf(editorBinding.richTextEditorWebView)
        page.performSuccessfulPageLoadClientCallbacks()
        val bridge = page.getJavascriptInterface("Android") as RichTextEditorJavaScriptInterface
        // Bridge methods are called off the main thread in a real WebView, so the call comes from
        // a separate thread. The idle call then runs anything it posted to the main looper.
        Thread { bridge.onHtmlTextChange("<p>Called the user back</p>") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        editorBinding.actionDoneButton.performClick()
        // Done does not finish at once: it asks the page for its HTML and waits for the callback.
        assertEquals("javascript:richeditor.getResultHtml()", page.lastEvaluatedJavascript)
        page.lastEvaluatedJavascriptCallback.onReceiveValue("\"\\u003Cp>Called the user back\\u003C/p>\\n\\u003Cp>Log in C:\\\\Reports\\u003C/p>\"")
        shadowOf(notes).receiveResult(toEditor, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        binding.tvAddNotesDone.performClick()
        waitFor { server.data.notes.any { it.obj("request")?.str("id") == requestId && it.str("description") == "<p>Called the user back</p>\n<p>Log in C:\\Reports</p>" } }
    }

    @Test
    @Config(shadows = [ScriptsWebView::class])
    fun theEditorTakesTextWithLineBreaks() {
        logIn(server)
        val editor = Robolectric.buildActivity(RichTextEditorActivity::class.java, Intent(AppDelegate.appDelegate, RichTextEditorActivity::class.java)
            .putExtra("input_string", "<p>Called the user</p>\n<p>Back tomorrow</p>")).setup().get()
        val page = ActivityRichTextBinding.bind(contentView(editor)).richTextEditorWebView
        // No page really loads under Robolectric, so the finished-load callback is fired by hand.
        // That is what makes the editor send its initial setHtml.
        page.webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl) // the editor page has loaded
        // The input's newline must arrive as the two characters backslash and n inside the
        // single-quoted JS string, not as a raw line break.
        assertEquals("javascript:try{richeditor.setHtml('<p>Called the user</p>\\n<p>Back tomorrow</p>')}catch(error){Android.onError(error.message);}",
            Shadow.extract<ScriptsWebView>(page).scripts.single { "setHtml" in it })
    }

    @Test
    fun theV3WorklogListShowsEachWorklogOnceAfterPagingAndADelete() {
        val start = System.currentTimeMillis() - 3_600_000L
        // 55 worklogs of one minute each: a first page of 50 and a second page of 5.
        repeat(55) {
            server.data.requestWorklogs.add(json("id" to server.data.newId(), "request_id" to requestId,
                "technician" to server.data.userRef(server.data.admin), "type" to null, "start" to start, "end" to start + 60_000L,
                "spent" to 60_000L, "description" to "Visit $it", "charge" to "0", "billable" to false,
                "created" to start, "other_charge" to "0", "non_operational" to false))
        }
        logIn(server)
        val screen = Robolectric.buildActivity(WorklogActivityV3::class.java, Intent(AppDelegate.appDelegate, WorklogActivityV3::class.java)
            .putExtra("request_id", requestId)).setup()
        // Counts only the first adapter in the ConcatAdapter, so items from any other adapter in
        // it do not change the count.
        val rows = { (screen.get().findViewById<RecyclerView>(R.id.rv_worklog).adapter as ConcatAdapter).adapters[0].itemCount }
        waitFor { rows() == 50 }
        val list = screen.get().findViewById<RecyclerView>(R.id.rv_worklog)
        // Scrolling to the last row is what triggers loading the second page, after which 55 rows
        // are expected, each worklog once.
        waitFor { layOut(list); list.scrollToPosition(list.adapter!!.itemCount - 1); rows() != 50 } // to the end: the second page
        assertEquals(55, rows())

        // Asks for a confirmation dialog. The next line presses its positive button, and the
        // delete should drop the count to 54.
        screen.get().onListItemDelete(server.data.requestWorklogs[0].str("id")!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows() == 54 }
        screen.recreate() // the deleted worklog stays gone when the screen turns
        waitFor { rows() == 54 }
    }

    private fun worklogList(): RecyclerView {
        val worklogs = Robolectric.buildActivity(WorklogActivity::class.java, Intent(AppDelegate.appDelegate, WorklogActivity::class.java)
            .putExtra("type", "request_id").putExtra("request_id", requestId)).setup().get()
        return worklogs.findViewById(R.id.rv_worklog)
    }
}

/** A web view that keeps every script it is asked to run, not only the last. */
@Implements(WebView::class)
class ScriptsWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The script is recorded before calling super, so the shadow's lastEvaluatedJavascript and
        // its callback still work as usual.
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
