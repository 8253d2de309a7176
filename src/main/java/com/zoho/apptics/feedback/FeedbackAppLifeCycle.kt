/*
 * Ties shake detection to activity visibility: the ShakeFeedbackManager listener is registered on
 * each ON_START event and unregistered on each ON_STOP, and every other event is ignored.
 */
package com.zoho.apptics.feedback

import android.app.Activity
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener

class FeedbackAppLifeCycle(private val shakeFeedbackManager: ShakeFeedbackManager) : ActivityLifeCycleListener {
    override fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity) {
        when (event) {
            ActivityLifeCycleEvents.ON_START -> shakeFeedbackManager.registerListener()
            ActivityLifeCycleEvents.ON_STOP -> shakeFeedbackManager.unregisterListener()
            else -> {}
        }
    }
}
