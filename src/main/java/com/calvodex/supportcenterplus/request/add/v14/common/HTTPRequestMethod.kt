/*
 * Holds HTTP method names as constants, so callers share one spelling.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object HTTPRequestMethod {

    const val GET = "GET"
    const val POST = "POST"
}
