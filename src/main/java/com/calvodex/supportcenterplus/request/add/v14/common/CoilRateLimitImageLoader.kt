/*
 * Throttles Coil image loads so consecutive calls to load start at least delay ms apart, then
 * enqueues each request on the main thread with the ImageView as its target.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.os.SystemClock
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CoilRateLimitImageLoader(private val delay: Long) {
    private var previousRequestTime = 0L
    suspend fun load(url: String, imageView: ImageView) {
        // Keep at least `delay` ms between consecutive image requests
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - previousRequestTime < delay) {
            // With delay 500 and the previous request 200 ms ago, this waits 300 ms.
            delay(delay - (currentTime - previousRequestTime))
        }
        previousRequestTime = SystemClock.elapsedRealtime()
        withContext(Dispatchers.Main) {
            val request = ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .build()
            Coil.imageLoader(imageView.context).enqueue(request)
        }
    }
}
