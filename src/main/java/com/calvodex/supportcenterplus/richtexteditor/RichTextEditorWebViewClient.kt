/*
 * Reports the WebView's page loading life cycle to an optional WebViewLoadingStateHandler: page
 * start, page finish and resource errors. Each override calls the superclass first and then
 * notifies the handler. Setting the handler to null stops all notifications.
 */
package com.calvodex.supportcenterplus.richtexteditor

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import com.calvodex.supportcenterplus.utils.SCPWebViewClient

class RichTextEditorWebViewClient(var webViewLoadingStateHandler: WebViewLoadingStateHandler?) : SCPWebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webViewLoadingStateHandler?.onWebViewLoading()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewLoadingStateHandler?.onWebViewLoaded()
    }

    /**
     * This runs for any failed resource request, not only the main page, so the handler may be
     * told about an error even after onWebViewLoaded.
     */
    override fun onReceivedError(view:WebView,request:WebResourceRequest,error:WebResourceErrorCompat){
        super.onReceivedError(view, request, error)
        // The error code and description are read only when the WebView reports support for both
        // features. Otherwise a generic message is sent instead.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)
            && WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)){
            webViewLoadingStateHandler?.onWebViewErrorOccurred("Failed with error code: ${error.errorCode}, description: ${error.description}")
        }else{
            webViewLoadingStateHandler?.onWebViewErrorOccurred("Some unknown error occured while loading a resource.")
        }
    }

    interface  WebViewLoadingStateHandler {
        fun onWebViewLoading()

        fun onWebViewLoaded()

        fun onWebViewErrorOccurred(message: String)
    }
}
