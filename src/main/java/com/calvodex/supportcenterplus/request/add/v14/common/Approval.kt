/*
 * Holds the approve and reject action strings and the requests and changes module names.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object Approval {
    const val APPROVE = "approve"
    const val REJECT = "reject"
    const val REQUEST_MODULE_NAME = "requests"
    const val CHANGE_MODULE_NAME = "changes"
}
