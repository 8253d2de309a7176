/*
 * Routes WebView traffic: web links the user taps open in an external app, mailto links open a
 * mail composer, and every other non-data resource request is fetched by hand over URLConnection.
 * When the target has the same scheme, host and port as the signed-in domain, /servlet/ paths are
 * rewritten under /api and the session's auth token, role code and portal id are sent as headers.
 * The fetched stream and content type are handed back as the WebView's response. Requests to other
 * hosts are fetched the same way but carry only the client headers.
 */
package com.calvodex.supportcenterplus.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.webkit.WebViewClientCompat

import com.calvodex.supportcenterplus.AppDelegate

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import javax.net.ssl.HttpsURLConnection

open class SCPWebViewClient: WebViewClientCompat() {

    /**
     * Returning true stops the WebView from loading the URL itself. Returning false lets it
     * navigate in place, which happens for script-driven navigations, for schemes other than http,
     * https and mailto, and for a null URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        //Only navigations triggered by a user gesture are handled here.
        val hasGesture = request.hasGesture()
        if(!hasGesture) return false
        val urlString = request.url?.toString()
        urlString?.let {
            when {
                // Web links go to whatever app handles ACTION_VIEW, so the page itself never
                // navigates away.
                it.startsWith("http://") || it.startsWith("https://") -> {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    return true
                }
                // With no mail app installed, the exception is logged and the link is still
                // consumed.
                it.startsWith("mailto:") -> {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(it)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }
                else -> {}
            }
        }
        return false
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url.toString()
        // Inline data: URLs need no network fetch and get the default handling.
        if (url.startsWith("data:")) {
            return super.shouldInterceptRequest(view, request)
        }
        try {
            val urlString = request.url.toString()
            // A null result from a failed fetch becomes two nulls through the fallback Pair, so
            // the destructuring still works.
            val (inputStream, contentType) = getRequestDescriptionUrl(urlString, "GET") ?: Pair(null, null)
            // The server's content type is passed on without its parameters, a wildcard when it
            // sent none. If the stream is null after a failed fetch, the WebView gets an empty
            // response and does not fall back.
            return WebResourceResponse(contentType?.substringBefore(';')?.trim() ?: "*/*", "UTF-8", inputStream)
        } catch (e: Exception) {
            // Other exceptions reach here, such as a ClassCastException for a scheme whose
            // connection is not an HttpsURLConnection, and they fall through to the default
            // handling.
            e.printStackTrace()
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Returns the open input stream and the reported content type, or null when an IOException
     * occurs. AuthenticationManager is read on each call, so the current session's values are
     * used.
     */
    private fun getRequestDescriptionUrl(urlString: String, requestMethod: String): Pair<InputStream, String?>? {
        var urlString = urlString
        val authenticationManager = AppDelegate.appDelegate.authenticationManager
        val domain = authenticationManager.domain
        val isSameDomainRequest = isSameDomain(urlString, domain)
        if (isSameDomainRequest) {
            val servletIndex = urlString.indexOf("/servlet/")
            if (servletIndex > -1) {
                val servletString = urlString.substring(servletIndex)
                val domainName = urlString.substring(0, servletIndex)
                urlString = ("$domainName/api" + servletString)
            }
        }
        val connection: URLConnection
        try {
            val url = URL(urlString)
            if (urlString.contains("http://")) {
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = requestMethod
            } else {
                connection = url.openConnection() as HttpsURLConnection
                connection.requestMethod = requestMethod
            }
            // These headers go on every fetch, whether same-domain or not.
            connection.setRequestProperty("requestFrom", "sdpmobilenative")
            connection.setRequestProperty("User-Agent", AppDelegate.appDelegate.authenticationManager.headerInfo)
            // Credentials are only attached when the URL matches the signed-in domain.
            if (isSameDomainRequest) {
                connection.setRequestProperty("requestFrom", "sdpmobilenative")
                connection.setRequestProperty("roleCode", authenticationManager.userRoleCode)
                connection.setRequestProperty("AUTHTOKEN", authenticationManager.userAuthToken)
                connection.setRequestProperty("PORTALID", authenticationManager.currentPortalId.toString())
            }
            // Both values are 60 seconds in milliseconds, so the calling thread can block this
            // long per stage.
            connection.readTimeout = 60000
            connection.connectTimeout = 60000
            connection.doInput = true
            connection.useCaches = false
            if (requestMethod.equals("POST", ignoreCase = true)) {
                connection.doOutput = true
            }
            connection.connect()
            // HTTP error statuses make inputStream throw an IOException, which lands in the catch
            // and returns null.
            return Pair(connection.inputStream, connection.contentType)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return null
    }

    private fun isSameDomain(urlString: String, domain: String): Boolean {
        if (!urlString.startsWith(domain)) return false
        val requestUri = Uri.parse(urlString)
        val domainUri = Uri.parse(domain)
        val requestHost = requestUri.host ?: return false
        return requestUri.scheme.equals(domainUri.scheme, ignoreCase = true) &&
                requestHost.equals(domainUri.host, ignoreCase = true) &&
                requestUri.port == domainUri.port
    }
}
