/*
 * Groups two compile-time string constants, "Request" and "Task", under one object.
 */
package com.calvodex.supportcenterplus.utils

object NotificationFrom {
    const val REQUEST = "Request"
    const val TASK = "Task"
}
