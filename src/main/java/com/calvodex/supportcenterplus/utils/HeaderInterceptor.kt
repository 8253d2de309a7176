/*
 * Rewrites each outgoing OkHttp request with session, device and locale headers from the
 * authentication manager. It also chooses an Accept media type, adds an API-client or
 * request-source header pair, and flags encrypted passwords on authentication calls. Callers steer
 * the Accept choice with a marker header named "@", which is read and then stripped from the
 * rebuilt request.
 */
package com.calvodex.supportcenterplus.utils

import com.calvodex.supportcenterplus.AppDelegate.Companion.appDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.BuildVersions.BUILD_VERSION_14000
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class HeaderInterceptor : Interceptor {

    /**
     * Captured once at construction. Build number, v3 support and public key are read through it,
     * while the other headers read appDelegate.authenticationManager on every request.
     */
    private val authManager: AuthManager = appDelegate.authenticationManager

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        // These are all values of the "@" marker. removeHeader below drops it only from the
        // rebuilt request, not from originalRequest.
        val acceptPair = originalRequest.headers.values("@")
        val lang = Locale.getDefault().language
        // header() replaces any same-named header the caller set, so these values override it.
        val builder = originalRequest.newBuilder()
            .removeHeader("@")
            .header(
                "Content-Type",
                "application/v3+json"
            )
            .header(
                "User-Agent",
                appDelegate.authenticationManager.headerInfo
            )
            .header(
                "PORTALID",
                appDelegate.authenticationManager.currentPortalId.toString()
            )
            .header(
                "AUTHTOKEN",
                appDelegate.authenticationManager.userAuthToken
            )
            .header(
                "roleCode",
                appDelegate.authenticationManager.userRoleCode
            )
            .header(
                "device_id", appDelegate.authenticationManager.uniqueId
            )
            .header(
                "device-uid",appDelegate.authenticationManager.uniqueId
            )
            .header("Accept-Language", lang)
            .header("mobile-app-version", appDelegate.authenticationManager.mobileAppVersion)

        // The explicit marker wins over the build check; buildNumber is compared to 14000 as a
        // number.
        if (acceptPair.contains("Build11000_AcceptHeader"))
            builder.header("Accept", "application/v3+json")
        else if (acceptPair.contains("Build14000_AcceptHeader") && authManager.buildNumberValue >= BUILD_VERSION_14000.toLong())
            builder.header("Accept", "application/vnd.calvodex.sdp.v3+json")
        else if (originalRequest.url.toString().contains("task") && authManager.buildNumberValue >= BUILD_VERSION_14000.toLong())
            // Any URL containing "task", such as .../api/v3/tasks/5 at build 14100, gets the
            // vendor type. At build 13000 the same URL falls through to application/v3+json.
            builder.header("Accept", "application/vnd.calvodex.sdp.v3+json")
        else {
            builder.header("Accept", "application/v3+json")
        }

        val (key, value) = if (authManager.v3HeaderSupported) {
            val key = appDelegate.resources.getString(R.string.scp_mobile_params_url_default_api_client_key)
            val value = appDelegate.resources.getString(R.string.scp_mobile_params_url_default_api_client_value)
            Pair(key, value)
        } else {
            val key = appDelegate.resources.getString(R.string.scp_mobile_params_url_default_request_from_key)
            val value = appDelegate.resources.getString(R.string.scp_mobile_params_url_default_request_from_value)
            Pair(key, value)
        }

        // Unlike header(), addHeader keeps any same-named header already on the request.
        builder.addHeader(key, value)

        // encryptedPwd is added only for the two authentication URLs, and only when the public key
        // is non-empty.
        if ((originalRequest.url.toString().contains("/sdpapi/auth?") || originalRequest.url
                .toString().contains("api/v3/app_resources/authenticate")) && authManager.publicKey != ""
        ) {
            builder.addHeader("encryptedPwd", "true")
        }

        originalRequest = builder.build()
        return chain.proceed(originalRequest)
    }
}
