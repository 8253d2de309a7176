// Stand-in for com.zoho.apptics.analytics.AppticsAnalytics (Apptics analytics, not in the repo),
// with what the given AppticsEvents calls: engagementManager.segregateCustomEventProperty, which
// keeps the custom properties an event can carry (text, number or true/false values) and drops
// the rest.
package com.zoho.apptics.analytics

import org.json.JSONObject

object AppticsAnalytics {

    val engagementManager = EngagementManager()

    class EngagementManager {
        /** Null when no property is left. */
        fun segregateCustomEventProperty(customProperties: JSONObject): JSONObject? {
            val kept = JSONObject()
            for (key in customProperties.keys()) {
                val value = customProperties.opt(key)
                if (value is String || value is Number || value is Boolean) kept.put(key, value)
            }
            return if (kept.length() > 0) kept else null
        }
    }
}
