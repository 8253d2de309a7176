/*
 * Shows the privacy policy web page in a WebView, with a loading layout until the page finishes
 * and an error layout if the main page fails. onViewCreated binds the layout and configures the
 * WebView with a chrome client that swallows console messages and a client whose callbacks switch
 * which layouts are visible. The shared errorOccured flag lets onPageFinished skip showing the
 * WebView after a main-frame error. The binding is usable only between onViewCreated and
 * onDestroyView, and back presses destroy the WebView and report the press as handled.
 */
package com.calvodex.supportcenterplus.settings.view

import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.databinding.FragmentPrivacyPolicyBinding

class PrivacyPolicyFragment : BaseFragment(R.layout.fragment_privacy_policy) {

    private var _fragmentPrivacyPolicyBinding: FragmentPrivacyPolicyBinding? = null
    /**
     * Non-null view of the backing field; it throws if used before onViewCreated or after
     * onDestroyView clears it.
     */
    private val fragmentPrivacyPolicyBinding get() = _fragmentPrivacyPolicyBinding!!
    private var mUrl: String? = null //Page URL
    /**
     * Set by MyWebViewClient on a main-frame error and read in onPageFinished; only setUpWebView
     * resets it, when it starts a load.
     */
    var errorOccured = false


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the binding exists and loadUrl has already been issued. A
        // null bundle means a fresh start, and nothing is restored.
        savedInstanceState?.let { fragmentPrivacyPolicyBinding.privacyPolicyWebView.restoreState(it) }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentPrivacyPolicyBinding = FragmentPrivacyPolicyBinding.bind(view)
        setUpWebView()
    }

    private fun setUpWebView() {
        errorOccured = false
        // configure WebView
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.settings.javaScriptEnabled = true
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.settings.supportZoom()
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.settings.builtInZoomControls = true
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.settings.displayZoomControls = false
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.canGoBack()

        // set webview chrome and client
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.webChromeClient = MyWebChromeClient()
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.webViewClient = MyWebViewClient()

        // The loading layout stays up until onPageFinished reveals the WebView.
        showProgressBarAndHideWebView()

        // load the privacy policy page
        mUrl = getString(R.string.scp_mobile_settings_privacy_policy_url)
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.loadUrl(mUrl!!)
    }

    private fun hideProgressAndShowWebView() {
        fragmentPrivacyPolicyBinding.privacyPolicyLayLoading.visibility = View.GONE
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.visibility = View.VISIBLE
    }

    private fun showProgressBarAndHideWebView() {
        fragmentPrivacyPolicyBinding.privacyPolicyLayLoading.visibility = View.VISIBLE
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.visibility = View.GONE
    }

    private class MyWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            // swallow console messages from the page
            return true
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Failures of sub-resources fall through to default handling and leave the page as it
            // is. A null request is treated as main-frame, because null == false is false.
            if (request?.isForMainFrame == false) {
                super.onReceivedError(view, request, error)
                return
            }
            errorOccured = true
            // INVISIBLE hides the page but keeps its layout space, while the error layout replaces
            // the loading one.
            fragmentPrivacyPolicyBinding.privacyPolicyWebView.visibility = View.INVISIBLE
            fragmentPrivacyPolicyBinding.privacyErrorLayout.visibility = View.VISIBLE
            fragmentPrivacyPolicyBinding.privacyPolicyLayLoading.visibility = View.GONE
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // onPageFinished also fires after a failed load. Without this check, the WebView would
            // be made visible again next to the error layout.
            if (!errorOccured) {
                hideProgressAndShowWebView()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy once the view is gone; the getter throws if it is touched
        // afterwards.
        _fragmentPrivacyPolicyBinding = null
    }

    override fun onBackPressed(): Boolean {
        // Always returns true, so SettingsActivity treats every back press here as handled and
        // pops this fragment.
        fragmentPrivacyPolicyBinding.privacyPolicyWebView.destroy()
        return true
    }

    companion object {
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }
}
