/*
 * Measures Retrofit calls that are marked for tracking. It reads the Invocation tag that Retrofit
 * attaches to each request and looks for TrackAPIWith on the called interface method. When that
 * annotation is present, it wraps the request between startApi and stopApi, using the annotation's
 * apiId, the HTTP method and the response code. All other requests pass through unchanged.
 */
package com.zoho.apptics.analytics

import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Invocation

class AppticsApiTrackingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val invocation = request.tag(Invocation::class.java)
        val apiTracking = invocation?.method()?.getAnnotation(TrackAPIWith::class.java)
        val response: Response
        if (apiTracking != null) {
            val tracker =
                ZAnalyticsGraph.apiTracker.startApi(apiTracking.apiId, request.method())
            // If proceed throws, the exception propagates and stopApi is not reached for this
            // tracker.
            response = chain.proceed(request)
            ZAnalyticsGraph.apiTracker.stopApi(tracker, response.code())
        } else {
            response = chain.proceed(request)
        }
        return response
    }
}
