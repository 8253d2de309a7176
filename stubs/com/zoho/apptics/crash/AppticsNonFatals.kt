// Stand-in for com.zoho.apptics.crash.AppticsNonFatals (Apptics crash, not in the repo), with
// what the app calls: recordException. The exception is recorded locally (kept in a list and
// logged with its stack trace); nothing is sent anywhere.
package com.zoho.apptics.crash

import android.util.Log
import java.util.Collections

object AppticsNonFatals {
    private val nonFatals = Collections.synchronizedList(ArrayList<Throwable>())

    @JvmStatic
    fun recordException(throwable: Throwable) {
        nonFatals.add(throwable)
        Log.w("AppticsNonFatals", "Non-fatal exception recorded", throwable)
    }

    /** The exceptions recorded in this process, oldest first. */
    fun getNonFatals(): List<Throwable> = synchronized(nonFatals) { ArrayList(nonFatals) }
}
