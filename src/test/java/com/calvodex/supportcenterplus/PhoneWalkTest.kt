/*
 * Drives the app from login through portals, dashboard, request details and the bottom bar's menu,
 * only by synthetic taps. Each touch first checks the whole screen and the target control, then
 * dispatches a down and an up at the control's centre. opened builds the activity that the
 * previous one started and checks it, and choose taps a text in the latest dialog. checkScreen,
 * checkControl and topAt apply one rule throughout: a control outside scrollers must have a size,
 * lie inside its root and be what a touch at its centre reaches.
 */
package com.calvodex.supportcenterplus

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.google.android.material.bottomappbar.BottomAppBar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch alone: each screen's controls and texts have a size,
 * lie on the screen and are on top where they lie, and each touch lands on its control, so the next screen follows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest : FreshInstallTest() {

    @Test
    fun theWayInFromTheStartWorksByTouchOnAPhone() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.et_domain).text = server.address
        touch(login.findViewById(R.id.btn_save))
        // The login button is only waited for after the save tap, so the domain step must finish
        // first.
        waitFor { login.findViewById<View>(R.id.btn_login).isShown }
        login.findViewById<TextView>(R.id.et_username).text = server.data.loginName
        login.findViewById<TextView>(R.id.et_password).text = server.data.password
        touch(login.findViewById(R.id.btn_login))
        // The new activity is built from the intent that login started, so its extras carry over.
        val portals = Robolectric.buildActivity(PortalsActivity::class.java, waitForStart(login)).setup().get()
        val portalList = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
        waitFor { portalList.childCount > 0 }
        touch(portalList.getChildAt(0))
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, waitForStart(portals)).setup().get()
        val requests = tab<RequestFragment>(dashboard).requireView().findViewById<RecyclerView>(R.id.rv_request_list)
        // Waiting for the subject view as well as for visibility makes the tap land on a bound
        // request row.
        waitFor { requests.isShown && requests.getChildAt(0)?.findViewById<View>(R.id.tv_request_subject) != null }
        touch(requests.getChildAt(0))
        val details = opened(dashboard, R.id.tv_request_status)
        touch(details.findViewById(R.id.fab))
        choose(details.getString(R.string.scp_mobile_request_details_module_conversations))
        opened(details, R.id.tv_conversation_title)
        touch(details.findViewById(R.id.reply_menu))
        opened(details, R.id.lay_actions_webview)
        // The notification item is touched through its action view, since a menu item has no view
        // to hit.
        touch(dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.notification).actionView!!)
        opened(dashboard, R.id.rv_notifications)
        touch(dashboard.findViewById(R.id.fab))
        opened(dashboard, R.id.toolbar)
        val bar = dashboard.findViewById<BottomAppBar>(R.id.bottom_app_bar)
        // Each pair gives the menu text to choose and the view id whose visibility proves that
        // screen opened.
        for ((item, shown) in listOf(R.string.scp_mobile_nav_contacts to R.id.rv_contacts_list, R.string.scp_mobile_nav_accounts to R.id.rv_accounts_list,
                R.string.scp_mobile_nav_tasks to R.id.swipe_refresh_task_list, R.string.scp_mobile_nav_settings to R.id.logout)) {
            // The bar's first ImageButton child is tapped to open the sheet that choose then
            // reads.
            touch((0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton })
            choose(dashboard.getString(item))
            waitFor { dashboard.findViewById<View>(shown)?.isShown == true }
            // These screens appear inside the dashboard, so the dashboard's own window is checked.
            checkScreen(dashboard.window.decorView)
        }
    }

    /** Touches the [text] that the open sheet or dialog shows. */
    private fun choose(text: String) = touch(shownViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text })

    /** The screen that [from] started, once it shows [shownId], checked. */
    private fun opened(from: Activity, shownId: Int): Activity {
        val intent = waitForStart(from)
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        waitFor { screen.findViewById<View>(shownId)?.isShown == true }
        checkScreen(screen.window.decorView)
        return screen
    }

    /** A tap at the centre of [view], dispatched from the top of its window as a finger's would be, after checking its screen. */
    private fun touch(view: View) {
        checkScreen(view.rootView)
        checkControl(view.rootView, view)
        // Coordinates are in the window because the root view receives the events. A view at (20,
        // 100) sized 80 by 40 is tapped at (60, 120).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, so the pair reads as a tap.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // The condition always holds, so this makes one waitFor call after the taps rather than
        // waiting on any state.
        waitFor { true }
    }

    /** Every control (clickable) and text (not blank) that the screen shows; rows scrolled out of sight are left to the scrolling. Web views are left out: the host lays out no page. */
    private fun checkScreen(root: View) {
        // Sizes and positions are only read after a requested layout has run.
        waitFor { !root.isLayoutRequested }
        shownViews(root).filter { it.isClickable || (it is TextView && it.text.isNotBlank()) }
            .filterNot { it is WebView || (inScroller(it) && !it.getGlobalVisibleRect(Rect())) }
            .forEach { checkControl(root, it) }
    }

    private fun checkControl(root: View, view: View) {
        // NO_ID is negative, so views without an id get no entry name.
        val name = "${view.javaClass.simpleName} ${if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""} ${(view as? TextView)?.text ?: ""}"
        assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Inside a scroller only the size is checked, since rows may lie past the edges or under
        // other views.
        if (inScroller(view)) return
        assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        // A view at (0, 600) sized 360 by 100 is probed at (180, 650).
        val top = topAt(root, at[0] + view.width / 2, at[1] + view.height / 2)
        // The check passes when the top view is this view or lies inside it, such as a label in a
        // clickable row.
        assertTrue("$name is covered by ${top?.javaClass?.simpleName}", generateSequence(top) { it.parent as? View }.any { it === view })
    }

    /**
     * The walk starts at the parent, so a scroller itself does not count as scrolled.
     */
    private fun inScroller(view: View) = generateSequence(view.parent as? View) { it.parent as? View }
        .any { it is RecyclerView || it is ScrollView || it is NestedScrollView }

    /**
     * A view that is not shown drops its whole subtree.
     */
    private fun shownViews(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it)) } } ?: emptyList())

    /** The view a touch at (x, y) reaches first: the deepest shown one there, the last drawn (highest, then latest) first. */
    private fun topAt(view: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The bounds are half-open, so x equal to left plus width falls outside.
        if (!view.isShown || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { group.getChildAt(it) } } ?: emptyList()
        // Children are sorted by z, then by index, and reversed, so the highest and then the
        // latest one is tried first. If no child holds the point, the view itself is the answer.
        return children.withIndex().sortedWith(compareBy({ it.value.z }, { it.index })).reversed()
            .firstNotNullOfOrNull { topAt(it.value, x, y) } ?: view
    }
}
