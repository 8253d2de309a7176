// Stand-in for com.zoho.apptics.DebugLogger (Apptics core, not in the repo), with what the given
// com/zoho/apptics files call: debug and error, written to the Android log.
package com.zoho.apptics

import android.util.Log

object DebugLogger {
    private const val TAG = "Apptics"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
