/*
 * Entry point for recording custom analytics events. Every addEvent overload except the
 * DefinedEventOperator one converges on the name, group and JSONObject overload. That overload
 * rejects reserved "ap_" names and names that fail the pattern, and it passes non-empty properties
 * through engagementManager. registerEvent then notifies listeners and hands the event to
 * eventTracker. Listeners are held in a plain list and are called synchronously on the caller's
 * thread.
 */
package com.zoho.apptics.analytics

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph

import org.json.JSONException
import org.json.JSONObject

object AppticsEvents {
    /**
     * This is an unsynchronised list that allows duplicates, so a listener added twice is notified
     * twice, and each removeListener call removes only one occurrence.
     */
    internal var listeners: ArrayList<AppticsEventListener> = ArrayList()

    fun addListener(listener: AppticsEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppticsEventListener) {
        listeners.remove(listener)
        DebugLogger.debug("Removed event Listener.")
    }

    private fun notifyListeners(eventName: String, groupName: String) {
        // A listener that adds or removes listeners during this loop triggers a
        // ConcurrentModificationException from the ArrayList iterator.
        for (listener in listeners) {
            listener.onAddEvent(eventName, groupName)
        }
    }

    /**
     * Registers an event with the given custom properties.
     *
     * @param eventName The event name to be registered.
     * @param eventGroup The group of the event to be registered.
     */
    @Throws(JSONException::class)
    fun addEvent(eventName: String, eventGroup: String, customPropertiesMap: HashMap<String, Any>) {
        val customProperties = JSONObject()
        // JSONObject.put throws JSONException for values it rejects, such as NaN or infinite
        // doubles, which is why the overload declares it.
        for (property in customPropertiesMap) {
            customProperties.put(property.key, property.value)
        }
        addEvent(eventName, eventGroup, customProperties)
    }

    @Throws(JSONException::class)
    fun addEvent(eventAndGroupNames: String, customPropertiesMap: HashMap<String, Any>) {
        val customProperties = JSONObject()
        for (property in customPropertiesMap) {
            customProperties.put(property.key, property.value)
        }
        addEvent(eventAndGroupNames, customProperties)
    }

    @JvmOverloads
    fun addEvent(eventAndGroupNames: String, customProperties: JSONObject? = null) {
        // For example "click-home" gives event "click" and group "home". "a-b-c" yields three
        // parts and is rejected. "click-" yields an empty group, which then fails the name
        // pattern.
        if (eventAndGroupNames.contains("-")) {
            val eventStringSeparate = eventAndGroupNames.split("-")
            if (eventStringSeparate.size == 2) {
                val event = eventStringSeparate[0]
                val group = eventStringSeparate[1]
                addEvent(event, group, customProperties)
            } else {
                DebugLogger.error("The combination of the event and group string is invalid, resulting in a size that is not equal to 2.")
            }
        } else {
            DebugLogger.error("The combination of the event and group string is invalid.")
        }
    }

    @JvmOverloads
    fun addEvent(eventName: String, eventGroup: String, customProperties: JSONObject? = null) {
        // The prefix check ignores case, so "AP_login" is also rejected.
        if (checkForAppticsEventOrGroup(eventName, eventGroup)) {
            DebugLogger.error("Event and group names are reserved in Apptics; they cannot be used as custom events.")
            return
        }

        if (!checkEventRegex(eventName, eventGroup)) {
            DebugLogger.error("Invalid event or group name. Please provide a valid one.")
            return
        }

        var customPropJson: JSONObject? = null
        // An empty JSONObject is treated like null, and no properties are sent.
        if (customProperties != null && customProperties.length() != 0) {
            customPropJson =
                AppticsAnalytics.engagementManager.segregateCustomEventProperty(customProperties)
            DebugLogger.debug("Event Custom Property JSON: $customPropJson")
        }

        registerEvent(eventName, eventGroup, customPropJson)
    }

    fun addEvent(event: DefinedEventOperator) {
        // This path skips the reserved-prefix and pattern checks and sends no custom properties.
        registerEvent(event.event, event.group)
    }

    private fun checkEventRegex(eventName: String, eventGroup: String): Boolean {
        // A name must start with a letter, followed by at most 99 letters, digits or underscores,
        // which makes 100 characters at most. For example "1abc" and "my_event!" both fail.
        val regex = Regex("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
        return regex.matches(eventName) && regex.matches(eventGroup)
    }

    private fun checkForAppticsEventOrGroup(eventName: String, eventGroup: String): Boolean {
        return eventName.startsWith("ap_", ignoreCase = true) ||
                eventGroup.startsWith("ap_", ignoreCase = true)
    }

    /**
     * Notifies the listeners and registers the event with the event tracker.
     *
     * @param eventName The event name to be registered.
     * @param groupName The group of the event to be registered.
     */
    private fun registerEvent(eventName: String, groupName: String, customProperties: JSONObject? = null) {
        // Listeners are notified before the tracker registers the event.
        notifyListeners(eventName, groupName)
        ZAnalyticsGraph.eventTracker.registerEvent(eventName, groupName, customProperties)
    }
}
