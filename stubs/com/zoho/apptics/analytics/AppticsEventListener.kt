// Stand-in for com.zoho.apptics.analytics.AppticsEventListener (Apptics analytics, not in the
// repo): what the given AppticsEvents tells of each event it registers (onAddEvent).
package com.zoho.apptics.analytics

interface AppticsEventListener {
    fun onAddEvent(eventName: String, groupName: String)
}
