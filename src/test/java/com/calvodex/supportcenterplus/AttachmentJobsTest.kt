/*
 * Drives two request flows through real activities: listing and uploading a request's attachments,
 * and drawing then submitting a sign-off signature. Each test logs in, seeds or reads request
 * records in the server's data, and builds the activity with Robolectric from an Intent that
 * carries the request id. It then acts on the views and waits until the server's records change.
 * The upload test grants the storage permission before it picks a file, and the sign-off test
 * measures and lays out the drawing view before it sends touches, so that their coordinates fall
 * inside the view.
 */
package com.calvodex.supportcenterplus

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.attachment.view.AttachmentsActivity
import com.calvodex.supportcenterplus.request.details.view.SignOffActivity
import com.calvodex.supportcenterplus.server.json
import com.calvodex.supportcenterplus.utils.DrawingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A request's attachments (list and add a file) and signing a request off, against the server stand-in (native graphics, so a drawn signature has ink). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttachmentJobsTest : FreshInstallTest() {

    @Test
    fun listAndAddAttachmentsOfARequest() {
        logIn(server)
        // The first seeded request is the target; its id ties the seeded attachment to the request
        // through the owner object, and it is compared with the uploaded attachment's owner later.
        val requestId = server.data.requests.first().get("id").asString
        server.data.attachments.add(json("id" to server.data.newId(), "file_name" to "server-file.txt", "size" to "4096",
            "content_url" to "/api/v3/attachments/0/download", "owner" to json("type" to "request", "id" to requestId)))
        val screen = Robolectric.buildActivity(AttachmentsActivity::class.java,
            Intent(AppDelegate.appDelegate, AttachmentsActivity::class.java).putExtra("type", "request_id").putExtra("request_id", requestId))
            .setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_attachments)
        // The RecyclerView is never attached to a window, so it is measured and laid out by hand
        // on every check; otherwise it binds no rows and the file name never shows up in its
        // texts.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 2000); "server-file.txt" in texts(list) }

        // The permission is granted before the file option is chosen; the next line expects that
        // option to have started an activity for result.
        shadowOf(AppDelegate.appDelegate).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.onUploadOptionItemClicked(screen.getString(R.string.scp_mobile_general_upload_option_file))
        // The picker Intent is captured so that the result can be delivered back against that same
        // request.
        val picker = shadowOf(screen).nextStartedActivityForResult
        val file = File(screen.cacheDir, "note.txt").apply { writeText("hello") }
        // Returns a file Uri to a cache file that holds "hello", which plays the part of the
        // picker's answer.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { server.data.attachments.any { it.get("file_name").asString == "note.txt" && it.getAsJsonObject("owner").get("id").asString == requestId } }
        // Takes the last stored attachment as the new one and checks that its stored bytes are the
        // five bytes written above.
        assertEquals("hello", String(server.data.attachmentBytes[server.data.attachments.last().get("id").asString]!!))
    }

    @Test
    fun signOffARequest() {
        logIn(server)
        val request = server.data.requests.first()
        val requestId = request.get("id").asString
        val screen = Robolectric.buildActivity(SignOffActivity::class.java,
            Intent(AppDelegate.appDelegate, SignOffActivity::class.java).putExtra("request_id", requestId)
                .putExtra("id", request.getAsJsonObject("requester").get("id").asString)).setup().get()
        val drawing = screen.findViewById<DrawingView>(R.id.drawingView)
        // Exact 600 by 300 specs give the view a fixed size, so touches at (100,100) and (300,200)
        // land inside it.
        drawing.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        drawing.layout(0, 0, 600, 300)
        val t = SystemClock.uptimeMillis()
        // A down, move and up sequence that shares one down time draws a single stroke from
        // (100,100) to (300,200), so the saved signature has ink.
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300f, 200f, 0))
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300f, 200f, 0))
        screen.findViewById<View>(R.id.drawSignatureSaveBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { request.has("signoff") }
        // single fails if the sign-off added no attachment, or more than one, to this request.
        val attachment = server.data.attachments.single { it.getAsJsonObject("owner").get("id").asString == requestId }
        assertEquals("signature.png", attachment.get("file_name").asString)
        // The sign-off record points at the signature by its attachment id.
        assertEquals(attachment.get("id").asString, request.getAsJsonObject("signoff").get("signature").asString)
        waitFor { screen.isFinishing }
    }
}
