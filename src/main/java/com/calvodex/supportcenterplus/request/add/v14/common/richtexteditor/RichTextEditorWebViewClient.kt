/*
 * Intercepts the rich text editor WebView's resource loads and serves them from connections the
 * client opens itself. Data URLs go back to the parent client, and every other URL is fetched by
 * getRequestDescriptionUrl and wrapped in a WebResourceResponse. URLs under authManager's domain
 * are fetched with OkHttp and carry the user's role code, auth token and portal id headers. URLs
 * on other hosts get a plain URLConnection with only the requestFrom header.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.richtexteditor

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.utils.UnsafeOkHttpClient
import com.fensaza.views.richtext.MEMRichTextEditorWebViewClient
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import okhttp3.Request

class RichTextEditorWebViewClient(val authManager: AuthManager, val imageToken: String? = null, val appDelegate: AppDelegate) : MEMRichTextEditorWebViewClient() {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // data: URLs carry their content inline, so no fetch is needed and the parent class
        // handles them.
        return if (request.url.toString().startsWith("data:")) {
            super.shouldInterceptRequest(view, request)
        } else {
            try {
                // Every resource gets a wildcard MIME type and UTF-8 encoding. If the fetch fails,
                // the helper returns null and the response is built with a null stream.
                val response =
                    WebResourceResponse(
                        "*/*",
                        "UTF-8",
                        getRequestDescriptionUrl(
                            request.url.toString()
                        )
                    )
                response
            } catch (ex: Exception) {
                ex.printStackTrace()
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    /**
     * Returns the response body stream. It returns null when the URL is malformed, the connection
     * fails or the body is missing, because every exception is caught and printed here.
     */
    private fun getRequestDescriptionUrl(urlString: String, requestMethod: String = "GET"): InputStream? {
        return try {
            var inputStream : InputStream? = null
            val url = URL(urlString)
            // The domain is checked as a case-insensitive prefix, so only URLs that start with the
            // configured domain get the auth headers.
            if (!urlString.startsWith(authManager.domain, ignoreCase = true)) {
                val urlConnection: HttpURLConnection = if (urlString.contains("http://")) url.openConnection() as HttpURLConnection else url.openConnection() as HttpsURLConnection
                urlConnection.requestMethod = requestMethod
                urlConnection.setRequestProperty("requestFrom", "scpmobilenative")
                // Both the read and connect timeouts are 60000 ms, which is one minute.
                urlConnection.readTimeout = 60000
                urlConnection.connectTimeout = 60000
                urlConnection.doInput = true
                urlConnection.useCaches = false
                // doOutput is turned on only for POST. No body is written here, and the only call
                // shown uses the default GET.
                if (requestMethod.equals("POST", true)) {
                    urlConnection.doOutput = true
                }
                urlConnection.connect()
                inputStream = urlConnection.inputStream
            } else {
                val okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient()
                val headers = Request.Builder().url(urlString).addHeader("requestFrom",  "scpmobilenative")
                    .addHeader("roleCode", authManager.userRoleCode)
                    .addHeader("AUTHTOKEN", authManager.userAuthToken)
                    .addHeader("PORTALID", authManager.currentPortalId.toString())
                    .build()
                // shouldInterceptRequest runs off the UI thread, so the blocking execute is
                // allowed there. The body stream is handed to the WebView and is not closed here.
                val responseBody = okHttpClient.newCall(headers).execute().body
                inputStream = responseBody?.byteStream()
            }
            inputStream
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
