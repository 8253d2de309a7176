/*
 * Robolectric tests that start from the dashboard against `server` and launch each screen directly
 * with the extras it reads. Each drives the screen by clicks and typed text, waiting with waitFor
 * until text or state shows the step has finished. Each then checks the JSON in server.data, which
 * the screens' requests have changed. Bottom sheets are found by fragment tag, and a result from
 * one activity is handed to the other through Robolectric's shadow.
 */
package com.calvodex.supportcenterplus

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.accounts.unused.AccountDetailsActivity
import com.calvodex.supportcenterplus.approvals.view.AddApprovalActivity
import com.calvodex.supportcenterplus.approvals.view.ApprovalDetailActivity
import com.calvodex.supportcenterplus.approvals.view.ApprovalsActivity
import com.calvodex.supportcenterplus.databinding.ActivityActionsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Approvals (a decision from the approval's details, a request submitted for approval) and an account's details, each screen started by its own intent, against the server stand-in. */
class ApprovalJobsTest : FreshInstallTest() {

    @Test
    fun approveAPendingApprovalWithAComment() {
        dashboard(server)
        // Takes the first approval whose status name is "Pending Approval"; first throws if there
        // is none.
        val approval = server.data.approvals.first { it.getAsJsonObject("status").get("name").asString == "Pending Approval" }
        // The approval's level is found by matching its level_id, and the level gives the request
        // id for the intent.
        val level = server.data.approvalLevels.first { it.get("id").asString == approval.get("level_id").asString }
        val intent = Intent(AppDelegate.appDelegate, ApprovalDetailActivity::class.java)
            .putExtra("request_id", level.getAsJsonObject("request").get("id").asString)
            .putExtra("approval_level", level.get("id").asString).putExtra("approvals_id", approval.get("id").asString)
        val screen = Robolectric.buildActivity(ApprovalDetailActivity::class.java, intent).setup().get()
        // The request subject showing up anywhere in the window marks the details as loaded.
        waitFor { level.getAsJsonObject("request").get("subject").asString in texts(screen.window.decorView) }
        screen.findViewById<View>(R.id.fab).performClick()
        var sheet: DialogFragment? = null
        // The sheet is captured into `sheet` through also once the tag resolves to a
        // DialogFragment.
        waitFor { (screen.supportFragmentManager.findFragmentByTag("approval_take_action_bottom_sheet") as? DialogFragment)?.also { sheet = it } != null }
        sheet!!.requireView().findViewById<View>(R.id.tv_approve).performClick()
        // Approving with no comment must give this toast and leave the server's status untouched.
        waitFor { ShadowToast.getTextOfLatestToast() == "Please enter comments. Comments cannot be empty." }
        assertEquals("Pending Approval", approval.getAsJsonObject("status").get("name").asString)
        sheet!!.requireView().findViewById<EditText>(R.id.et_comments).setText("Budget checked")
        sheet!!.requireView().findViewById<View>(R.id.tv_approve).performClick()
        // With a comment the screen finishes, and the server holds the new status and the comment
        // text.
        waitFor { screen.isFinishing }
        assertEquals("Approved", approval.getAsJsonObject("status").get("name").asString)
        assertEquals("Budget checked", approval.get("comments").asString)
    }

    @Test
    fun submitARequestForApproval() {
        dashboard(server)
        // The request behind the first approval level; the !! fails the test if server.data cannot
        // find it.
        val request = server.data.findRequest(server.data.approvalLevels[0].getAsJsonObject("request").get("id").asString)!!
        val intent = Intent(AppDelegate.appDelegate, ApprovalsActivity::class.java).putExtra("request_id", request.get("id").asString)
            .putExtra("status", request.getAsJsonObject("status").get("name").asString)
        val approvals = Robolectric.buildActivity(ApprovalsActivity::class.java, intent).setup().get()
        val levels = approvals.findViewById<RecyclerView>(R.id.rv_approval_level_list)
        // "Level 1" in the level rows shows the existing levels have loaded before a new one is
        // added.
        waitFor { "Level 1" in rows(levels, R.id.tv_level_name) }
        approvals.findViewById<View>(R.id.fab_add_approval).performClick()
        // The intent the approvals screen started is reused to build AddApprovalActivity and later
        // to return its result.
        val toAdd = waitForStart(approvals)
        val add = Robolectric.buildActivity(AddApprovalActivity::class.java, toAdd).setup().get()
        val binding = ActivityActionsBinding.bind(contentView(add))
        // The subject is prefilled with the request id, which shows the request was passed
        // through.
        waitFor { binding.etActionSubject.text.toString() == "Approval required for the request ${request.get("id").asString}" }
        binding.layoutActionTo.performClick()
        var sheet: DialogFragment? = null
        waitFor { (add.supportFragmentManager.findFragmentByTag("approver_list_fragment") as? DialogFragment)?.also { sheet = it } != null }
        val people = sheet!!.requireView().findViewById<RecyclerView>(R.id.layout_recycler_view)
        val approver = server.data.users[0]
        val name = approver.get("name").asString
        // Rows are clicked only after the first user's name appears in the approver list.
        waitFor { name in rows(people, R.id.tv_approver_name) }
        (0 until people.childCount).map { people.getChildAt(it) }.first { name in texts(it) }.performClick()
        sheet!!.requireView().findViewById<View>(R.id.done_text_view).performClick()
        // One chip in the To group means exactly one approver was taken from the sheet.
        waitFor { binding.cgActionTo.childCount == 1 }
        binding.fabAction.performClick()
        waitFor { add.isFinishing }
        // Separately built activities get no result by themselves, so the finished screen's result
        // code and intent are delivered to the approvals screen here.
        shadowOf(approvals).receiveResult(toAdd, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitFor { "Level 2" in rows(levels, R.id.tv_level_name) }
        (0 until levels.childCount).map { levels.getChildAt(it) }.first { "Level 2" in texts(it) }.findViewById<View>(R.id.layout_approval).performClick()
        // layOut(levels) runs before each check while the expanded level shows the approver's
        // name.
        waitFor { layOut(levels); name in texts(levels) }
        // The server must now hold a pending approval for that approver on a level of this
        // request.
        assertTrue(server.data.approvals.any { a -> a.getAsJsonObject("approver").get("id") == approver.get("id") &&
            a.getAsJsonObject("status").get("name").asString == "Pending Approval" &&
            server.data.approvalLevels.any { it.get("id") == a.get("level_id") && it.getAsJsonObject("request").get("id") == request.get("id") } })
    }

    @Test
    fun accountDetailsShowTheServersAccount() {
        dashboard(server)
        val account = server.data.accounts[0]
        val intent = Intent(AppDelegate.appDelegate, AccountDetailsActivity::class.java)
            .putExtra("id", account.get("id").asString).putExtra("name", account.get("name").asString)
        val screen = Robolectric.buildActivity(AccountDetailsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.account_details_recycler_view)
        // Email and phone must both appear among the field values.
        waitFor { rows(list, R.id.tv_field_value).containsAll(listOf(account.get("email_id").asString, account.get("phone").asString)) }
        // The toolbar title must be the account name sent in the intent.
        assertEquals(account.get("name").asString, screen.findViewById<TextView>(R.id.tv_account_details_toolbar_title).text.toString())
    }
}
