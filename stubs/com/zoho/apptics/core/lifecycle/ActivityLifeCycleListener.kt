// Stand-in for com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener and
// ActivityLifeCycleEvents (Apptics core, not in the repo): what the given FeedbackAppLifeCycle
// implements and AppticsFeedback hands out as its activity life-cycle hook.
package com.zoho.apptics.core.lifecycle

import android.app.Activity

enum class ActivityLifeCycleEvents { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }

interface ActivityLifeCycleListener {
    fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity)
}
