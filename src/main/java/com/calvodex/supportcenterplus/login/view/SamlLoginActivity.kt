/*
 * Runs a SAML sign-in inside a WebView and turns the page's result into either a logged-in session
 * or an error returned to the caller. onCreate reads the start URL from the intent, loads it with
 * client and device headers, and registers an observer on the login view model. When each page
 * finishes, injected JavaScript passes the contents of the page's response_json and errorMsg
 * elements to WebViewInterface, which classifies the JSON by substring. Errors finish the activity
 * with result code 100 and an "ErrorMsgSAML" extra. A token is stored in the authentication
 * manager and posted through LoginViewModel, whose result either opens PortalsActivity or finishes
 * with the same error result.
 */
package com.calvodex.supportcenterplus.login.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.Status
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySamlLoginBinding
import com.calvodex.supportcenterplus.login.model.model.SAMLErrorCode60
import com.calvodex.supportcenterplus.login.model.model.SAMLErrorResponse
import com.calvodex.supportcenterplus.login.model.model.SAMLRequestersError
import com.calvodex.supportcenterplus.login.model.model.SamlAuthenticationResponse
import com.calvodex.supportcenterplus.login.viewmodel.LoginViewModel
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.crash.AppticsNonFatals

/**
 * Each launch runs one WebView session, and cookies are wiped both before the first load and after
 * a token is obtained.
 */
class SamlLoginActivity : BaseActivity() {

    lateinit var binding: ActivitySamlLoginBinding
    /**
     * Start URL from the "saml_url" extra, empty when absent; its host is the reference that
     * isPageFromServerHost compares against.
     */
    private var reqUrl = ""
    /**
     * Written on the UI thread by onPageStarted and read by the JavaScript bridge, which the
     * WebView calls on a separate thread, so each write must be visible across threads.
     */
    @Volatile
    private var currentPageUrl: String? = null
    private val authManager = AppDelegate.appDelegate.authenticationManager
    /**
     * Built with LoginActivity's factory; its loginResult drives the final navigation in
     * setUpObservers.
     */
    private val loginViewModel: LoginViewModel by viewModels { LoginActivity.LoginViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySamlLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // readIntent must run before loadWebViewUrl, because the load uses reqUrl.
        readIntent()
        setupToolbar()
        loadWebViewUrl()
        setUpObservers()
    }

    private fun setupToolbar() {
        binding.tvSamlToolbarTitle.text = getString(R.string.scp_mobile_saml_login)
        binding.backArrow.setOnClickListener {
            hideKeyboard(this@SamlLoginActivity)
            onBackPressed()
        }
    }

    private fun readIntent() {
        reqUrl = intent.getStringExtra("saml_url") ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun loadWebViewUrl() {
        // Starts from an empty cookie jar so no earlier identity-provider session is reused; the
        // null callback means completion isn't awaited.
        CookieManager.getInstance().removeAllCookies(null)
        binding.samlLayLoading.root.visibility = View.VISIBLE

        val headerExtra = HashMap<String, String>()
        // Exactly one client-identification header is sent, chosen by whether the server supports
        // the newer header; both its name and value come from string resources.
        if (authManager.v3HeaderSupported) {
            headerExtra[AppDelegate.appDelegate.getResources()
                .getString(R.string.scp_mobile_params_url_default_api_client_key)] =
                AppDelegate.appDelegate.getResources()
                    .getString(R.string.scp_mobile_params_url_default_api_client_value)
        } else {
            headerExtra[AppDelegate.appDelegate.getResources()
                .getString(R.string.scp_mobile_params_url_default_request_from_key)] =
                AppDelegate.appDelegate.getResources()
                    .getString(R.string.scp_mobile_params_url_default_request_from_value)
        }

        // The same unique id is sent under two header names.
        val sdId = authManager.uniqueId
        headerExtra["device_id"] = sdId
        headerExtra["device-uid"] = sdId

        val webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                // Recorded so bridge calls can be checked against the page now loading; the
                // loading overlay is hidden as soon as a page starts, not when it finishes.
                currentPageUrl = url
                binding.samlLayLoading.root.visibility = View.GONE

                super.onPageStarted(view, url, favicon)
            }

            // Hand the page's response JSON and error message over to the JavaScript interface
            override fun onPageFinished(view: WebView, url: String?) {
                // Both scripts run on every finished page; where an element is absent,
                // getElementById returns null, the script throws, and no bridge call is made.
                binding.webview.loadUrl(
                    "javascript:SAMLWebView.getSAMLCredentials(document.getElementById('response_json').innerHTML);",
                    headerExtra
                )

                binding.webview.loadUrl(
                    "javascript:SAMLWebView.getSAMLErrorMessage(document.getElementById('errorMsg').innerHTML);",
                    headerExtra
                )

            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                binding.webview.loadUrl(url, headerExtra)

                return false
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // An untrusted certificate is never passed, as the API calls to the same server
                // refuse it too: the load is cancelled and the dialog says why.
                handler.cancel()
                // The dialog only shows the failing URL; both buttons just dismiss it, since the
                // load was already cancelled.
                getTrustCertificateAlertDialog(
                    error?.url!!,
                    { _: DialogInterface?, _: Int -> },
                    null
                ).show()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Any reported load error swaps the page for the no-network empty view and clears
                // the spinner.
                with(binding.samlLayEmptyMessage) {
                    ivErrorIcon.setImageResource(R.drawable.ic_no_internet_connection)
                    tvErrorMessage.text = getString(R.string.scp_mobile_general_no_network_available)
                }
                showEmptyView(true)
                binding.samlLayLoading.root.visibility = View.GONE
                super.onReceivedError(view, request, error)
            }

        }

        binding.apply {
            // JavaScript must be on for the calls injected in onPageFinished, and the interface is
            // registered under "SAMLWebView", the name those scripts call.
            webview.settings.javaScriptEnabled = true
            @Suppress("DEPRECATION")
            webview.settings.setSupportZoom(true)
            webview.settings.builtInZoomControls = true

            webview.webViewClient = webViewClient
            webview.addJavascriptInterface(WebViewInterface(), "SAMLWebView")
            // The initial load carries the header map; the same map is reused for every later
            // loadUrl.
            webview.loadUrl(reqUrl, headerExtra)
            webview.settings.loadsImagesAutomatically = true
            webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webview.setBackgroundColor(Color.TRANSPARENT)
        }

    }


    /**
     * Its methods are called from page JavaScript on a WebView background thread, so UI changes go
     * through runOnUiThread.
     */
    inner class WebViewInterface {
        @JavascriptInterface
        fun getSAMLCredentials(credentials: String) {
            // Credentials are read only while the current page's host matches reqUrl's host; a
            // page on another domain, such as the identity provider's, is ignored.
            if (!isPageFromServerHost()) {
                return
            }
            runOnUiThread { binding.webview.visibility = View.VISIBLE }
            var samlAuthenticationResponse: SamlAuthenticationResponse? = null
            // An empty string, as from an empty response_json element, leaves the web view showing
            // and does nothing else.
            if (credentials.isNotEmpty()) {
                val data = Intent()

                // Order matters: "SAML authentication failed" also contains "failed", so it must
                // be tested before the generic "failed" check, or it would be parsed as
                // SAMLErrorResponse. Each error branch returns code 100 with the first server
                // message.
                if (credentials.contains("Requesters are not allowed")) {
                    val samlRequestersError = Gson().fromJson(
                        credentials,
                        SAMLRequestersError::class.java
                    )
                    data.putExtra(
                        "ErrorMsgSAML",
                        samlRequestersError.responseStatus.messages[0].message.message
                    )
                    setResult(100, data)
                    finish()
                } else if (credentials.contains("SAML authentication failed")) {
                    val samlErrorCode60 = Gson().fromJson(
                        credentials,
                        SAMLErrorCode60::class.java
                    )
                    data.putExtra(
                        "ErrorMsgSAML",
                        samlErrorCode60.responseStatus.messages[0].message.message
                    )
                    setResult(100, data)
                    finish()
                } else if (!credentials.contains("failed")) {
                    AppticsEvents.addEvent(ZAEvents.Login.UserLoggedIn)
                    samlAuthenticationResponse = Gson().fromJson(
                        credentials,
                        SamlAuthenticationResponse::class.java
                    )
                } else {
                    val samlErrorResponse = Gson().fromJson(
                        credentials,
                        SAMLErrorResponse::class.java
                    )

                    // The null-aware chain turns a missing messages list into a null extra instead
                    // of an exception.
                    val message = samlErrorResponse.responseStatus.messages?.get(0)?.message

                    data.putExtra("ErrorMsgSAML", message)
                    setResult(100, data)
                    finish()
                }
            }

            if (samlAuthenticationResponse != null) {
                val roleCode = samlAuthenticationResponse.result?.userInfo?.roleCode
                val authToken = samlAuthenticationResponse.result?.userInfo?.authToken

                // A success payload without an auth token finishes with code 100 and no message
                // extra.
                if (authToken == null) {
                    setResult(100, Intent())
                    finish()
                    return
                }

                // Concatenation stores the role code as text in the authentication manager before
                // the login properties are posted.
                authManager.userRoleCode = "" + roleCode
                authManager.userAuthToken = authToken

                loginViewModel.postLoginProperties(authToken!!, roleCode!!)

                // Session data is wiped only after the token is stored, so the next SAML sign-in
                // starts fresh.
                runOnUiThread { clearWebViewSessionData() }
            }
        }

        @JavascriptInterface
        fun getSAMLErrorMessage(errorMessage: String) {
            // Only messages that contain the SAML help-page address and mention error code 100 are
            // shown; all other text from the errorMsg element is ignored.
            if (errorMessage.contains("https://help.servicedeskplus.com/saml-authentication")
                && errorMessage.contains("error code 100")
            ) {
                // Converts the element's HTML to plain text for the pop-up.
                val ErrorMsg = Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY).toString()
                runOnUiThread {
                    showMessagePopUp(ErrorMsg)
                    binding.webview.visibility = View.GONE
                }
            }
        }

    }


    private fun isPageFromServerHost(): Boolean {
        // A null or host-less URL returns false, so bridge calls are refused until a page with a
        // parseable host has started; hosts that differ only in letter case still match.
        val pageHost = Uri.parse(currentPageUrl ?: return false).host ?: return false
        val serverHost = Uri.parse(reqUrl).host ?: return false
        return pageHost.equals(serverHost, ignoreCase = true)
    }

    /**
     * Builds the dialog without showing it; a null onCancel still lets the Cancel button dismiss
     * it.
     */
    private fun getTrustCertificateAlertDialog(
        url: String,
        onProceed: DialogInterface.OnClickListener,
        onCancel: DialogInterface.OnClickListener?
    ): AlertDialog = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
        .setTitle(R.string.trust_certificate_error)
        .setMessage(url)
        .setPositiveButton(android.R.string.ok, onProceed)
        .setNegativeButton(R.string.scp_mobile_general_cancel, onCancel)
        .create()

    private fun updateUiWithUser() {
       // Finishing removes the login screen from the back stack once the portals screen starts.
       startActivity(Intent(this@SamlLoginActivity,PortalsActivity::class.java))
       finish()
    }

    /**
     * Toggles between the web view and the empty-state layout, so exactly one of them is visible.
     */
    internal fun showEmptyView(isVisible: Boolean) {
        if (isVisible) {
            binding.webview.visibility = View.GONE
            binding.samlLayEmptyMessage.root.visibility = View.VISIBLE
        } else {
            binding.webview.visibility = View.VISIBLE
            binding.samlLayEmptyMessage.root.visibility = View.GONE
        }
    }

    private fun clearWebViewSessionData() {
        try {
            // Cookies are removed and flushed to persistent storage, then the WebView's form data,
            // cache and history are cleared, then all Web Storage data. Any exception is recorded
            // as non-fatal, so a cleanup failure doesn't stop the login.
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            CookieManager.getInstance().flush()
            binding.webview.apply {
                stopLoading()
                clearFormData()
                clearCache(true)
                clearHistory()
            }
            WebStorage.getInstance().deleteAllData()
        } catch (e:Exception){
            AppticsNonFatals.recordException(e)
        }
    }

    private fun setUpObservers(){
        // SUCCESS opens the portals screen; FAILED returns code 100 with the message through this
        // activity's launch intent; other statuses are ignored.
        loginViewModel.loginResult.observe(this) {
            if (it.status == Status.SUCCESS) {
                updateUiWithUser()
            } else if (it.status == Status.FAILED) {
                intent.putExtra("ErrorMsgSAML", it.message!!)
                setResult(100, intent)
                finish()
            }
        }
    }
}
