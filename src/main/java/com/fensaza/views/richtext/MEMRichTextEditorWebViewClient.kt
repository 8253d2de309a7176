/*
 * Forwards page loading events of a WebView to an optional WebViewLoadingStateHandler. A page
 * start and each resource load report loading, a finished page reports loaded, and a resource
 * error reports a text message. With no handler set, every event is ignored. The class is open so
 * subclasses can add behaviour on top of these overrides.
 */
package com.fensaza.views.richtext

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

open class MEMRichTextEditorWebViewClient : WebViewClientCompat() {

    var webViewLoadingStateHandler: WebViewLoadingStateHandler? = null
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webViewLoadingStateHandler?.onWebViewLoading()
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Because this fires for each resource, onWebViewLoading can arrive many times for one
        // page, including after onWebViewLoaded, so handlers must tolerate repeats.
        webViewLoadingStateHandler?.onWebViewLoading()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewLoadingStateHandler?.onWebViewLoaded()
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        super.onReceivedError(view, request, error)
        // The error code and description of WebResourceErrorCompat may only be read when the
        // WebView supports both features; otherwise a generic message is reported.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) &&
            WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)
        ) {
            webViewLoadingStateHandler?.onWebViewErrorOccurred(
                "Failed with error code: ${error.errorCode}, Description: ${error.description}"
            )
        } else {
            webViewLoadingStateHandler?.onWebViewErrorOccurred(
                "Some unknown error occurred while loading a resource."
            )
        }
    }

    /**
     * Receives loading, loaded and error notifications, all from the WebView client callbacks.
     */
    interface WebViewLoadingStateHandler {
        fun onWebViewLoading()

        fun onWebViewErrorOccurred(message: String)

        fun onWebViewLoaded()
    }

}
