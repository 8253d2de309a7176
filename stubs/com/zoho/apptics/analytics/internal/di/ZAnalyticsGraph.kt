// Stand-in for com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph (Apptics analytics, not in
// the repo), with what the given AppticsEvents calls: eventTracker.registerEvent. The tracker
// records each event locally (kept in a list and logged); nothing is sent anywhere.
package com.zoho.apptics.analytics.internal.di

import android.util.Log
import java.util.Collections
import org.json.JSONObject

object ZAnalyticsGraph {

    val eventTracker = EventTracker()

    class EventTracker {
        private val events = Collections.synchronizedList(ArrayList<JSONObject>())

        fun registerEvent(eventName: String, groupName: String, customProperties: JSONObject?) {
            val event = JSONObject()
                .put("event", eventName)
                .put("group", groupName)
                .put("time", System.currentTimeMillis())
            if (customProperties != null) event.put("properties", customProperties)
            events.add(event)
            Log.d("AppticsEvents", event.toString())
        }

        /** The events recorded in this process, oldest first. */
        fun getEvents(): List<JSONObject> = synchronized(events) { ArrayList(events) }
    }
}
