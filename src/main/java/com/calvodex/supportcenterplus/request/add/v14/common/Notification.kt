/*
 * Holds module name values and keys for device details such as model, OS, OS version and a
 * production flag.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object Notification {
    const val REQUEST_MODULE = "Request"
    const val TASK_MODULE = "Task"
    const val NOTES_MODULE="notes-add"
    const val DEVICE_ID = "device_id"
    const val MOBILE_DEVICE = "mobile_device"
    const val IS_PRODUCTION = "is_production"
    const val MODEL = "model"
    const val OS_VERSION = "os_version"
    const val OS = "os"
}
