/*
 * Drives the start of the app against the HelpDeskServer held by FreshInstallTest. It sets the
 * server's address with an empty, an unreachable and a working value. It logs in with missing,
 * wrong and right credentials, picks the second portal and logs out from the dashboard. It also
 * logs in through SAML, where the credentials arrive through the web view's JavaScript bridge.
 * Each step's result is checked on the screen, in the app's authentication manager and, for the
 * portal, in server.data.
 */
package com.calvodex.supportcenterplus

import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ActivityLoginBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.login.view.SamlLoginActivity
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import kotlin.concurrent.thread

/** The start jobs against the server stand-in: set the server, log in, pick a portal, log out. */
class StartJobsTest : FreshInstallTest() {

    /**
     * The server's address, read once when the test object is built.
     */
    private val url = server.address

    @Test
    fun setTheServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Binding to the activity's existing content view gives the binding the activity's own
        // views, so clicks and errors are read where the activity sets them.
        val binding = ActivityLoginBinding.bind(contentView(login))
        binding.serverSettingsFab.performClick()
        // An empty domain must give the invalid-domain error and leave the save button enabled for
        // another try.
        binding.layoutServerSettings.etDomain.setText("")
        binding.layoutServerSettings.btnSave.performClick()
        waitFor { binding.layoutServerSettings.domain.error == login.getString(R.string.scp_mobile_login_invalid_domain) }
        assertTrue(binding.layoutServerSettings.btnSave.isEnabled)

        // An address the test expects the app to fail to reach: an error must appear and the
        // flipper must stay on its first child, the server form.
        binding.layoutServerSettings.etDomain.setText("http://localhost:1/")
        binding.layoutServerSettings.btnSave.performClick()
        waitFor { binding.layoutServerSettings.domain.error != null }
        assertEquals(0, binding.viewFlipper.displayedChild)

        binding.layoutServerSettings.etDomain.setText(url)
        binding.layoutServerSettings.btnSave.performClick()
        // Only the working address moves the flipper to child 1, and the stored domain equals it
        // exactly.
        waitFor { binding.viewFlipper.displayedChild == 1 }
        assertEquals(url, AppDelegate.appDelegate.authenticationManager.domain)
    }

    @Test
    fun logInPickAPortalAndLogOut() {
        // loginScreen is given the address, so the screen opens with the server already set.
        val login = loginScreen(url)
        val binding = ActivityLoginBinding.bind(contentView(login))
        // With both fields empty, the click only sets the username error.
        binding.layoutLogin.btnLogin.performClick()
        assertEquals(login.getString(R.string.scp_mobile_login_invalid_username), binding.layoutLogin.username.error)

        binding.layoutLogin.etUsername.setText(server.data.loginName)
        // Once a username is typed, the empty password already shows the too-short error and the
        // login button is disabled.
        assertEquals(login.getString(R.string.scp_mobile_login_password_short), binding.layoutLogin.password.error)
        assertFalse(binding.layoutLogin.btnLogin.isEnabled)
        binding.layoutLogin.etPassword.setText("wrong-password")
        binding.layoutLogin.btnLogin.performClick()
        // A wrong password shows the server's message and leaves the app logged out.
        waitFor { "Invalid username or password" in texts(login.window.decorView) }
        assertFalse(AppDelegate.appDelegate.authenticationManager.isLoggedIn)

        binding.layoutLogin.etPassword.setText(server.data.password)
        binding.layoutLogin.btnLogin.performClick()
        // The right password leads to PortalsActivity, and the stored token equals the server's
        // technician key.
        val toPortals = waitForStart(login)
        assertEquals(PortalsActivity::class.java.name, toPortals.component!!.className)
        assertEquals(server.data.technicianKey, AppDelegate.appDelegate.authenticationManager.userAuthToken)

        val portals = Robolectric.buildActivity(PortalsActivity::class.java, toPortals).setup().get()
        val list = portals.findViewById<RecyclerView>(R.id.rv_portals_list)
        // More than one portal is needed, because the test picks the one at position 1.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 both ways; the layout that follows
        // makes the view holders exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val second = server.data.portals[1]
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cv_portal_item).performClick()
        val toDashboard = waitForStart(portals)
        assertEquals(DashboardActivity::class.java.name, toDashboard.component!!.className)
        // The picked portal's id is held both by the app and by the server, which shows the choice
        // was sent to the server.
        assertEquals(second.get("id").asInt, AppDelegate.appDelegate.authenticationManager.currentPortalId)
        assertEquals(second.get("id").asInt, server.data.currentPortalId)

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get()
        // Logout waits for RequestFragment, so it runs after the dashboard has loaded; the checks
        // then show that the token is cleared and the stored filters are emptied.
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.framelayout) is RequestFragment }
        dashboard.logoutUser()
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        assertFalse(AppDelegate.appDelegate.authenticationManager.isLoggedIn)
        assertEquals("", AppDelegate.appDelegate.authenticationManager.userAuthToken)
        assertTrue(DatabaseManager.getInstance(dashboard)!!.filtersDao().getAllFilters().blockingGet().isEmpty())
    }

    @Test
    fun samlLogIn() {
        // With a SAML address in the server's data, the login screen goes to SamlLoginActivity
        // instead of showing the form, with no click needed.
        server.data.samlUrl = "$url/saml/login"
        val toSaml = waitForStart(loginScreen(url))
        assertEquals(SamlLoginActivity::class.java.name, toSaml.component!!.className)
        val saml = Robolectric.buildActivity(SamlLoginActivity::class.java, toSaml).setup().get()
        val webView = saml.findViewById<WebView>(R.id.webview)
        // onPageStarted is called by hand, as a load of the SAML page would call it.
        webView.webViewClient.onPageStarted(webView, server.data.samlUrl, null)
        // A page whose certificate is not trusted is not loaded.
        val untrusted = Shadow.newInstanceOf(SslErrorHandler::class.java)
        // The error has no certificate; the handler is a Robolectric shadow instance, so
        // wasCancelCalled can report what the client did with it.
        webView.webViewClient.onReceivedSslError(webView, untrusted, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, server.data.samlUrl))
        assertTrue(shadowOf(untrusted).wasCancelCalled())
        // The activity registers its bridge under the JavaScript name "SAMLWebView".
        val bridge = shadowOf(webView).getJavascriptInterface("SAMLWebView") as SamlLoginActivity.WebViewInterface
        // Called on another thread and joined, as WebView calls interface methods off the main
        // thread; the JSON carries the server's technician key with a success status of 2000.
        thread { bridge.getSAMLCredentials("""{"result":{"user_info":{"auth_token":"${server.data.technicianKey}","role_code":1}},""" +
            """"response_status":{"status":"success","status_code":2000}}""") }.join()
        // The credentials lead from the SAML screen to PortalsActivity, and portals loading shows
        // the key was accepted.
        val portals = Robolectric.buildActivity(PortalsActivity::class.java, waitForStart(saml)).setup().get()
        waitFor { (portals.findViewById<RecyclerView>(R.id.rv_portals_list).adapter?.itemCount ?: 0) > 0 }
        assertEquals(server.data.technicianKey, AppDelegate.appDelegate.authenticationManager.userAuthToken)
        // The web view's cache must have been cleared during the SAML flow.
        assertTrue(shadowOf(webView).wasClearCacheCalled())
    }
}
