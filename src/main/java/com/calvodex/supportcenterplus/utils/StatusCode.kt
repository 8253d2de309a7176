/*
 * Holds the numeric status code that marks an invalid-input response.
 */
package com.calvodex.supportcenterplus.utils

object StatusCode {
    const val INVALID_INPUT_CODE = 4001
}
