/*
 * Pair of raw value and display text; empty only when both are blank.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

interface SCPBaseUdfItem {
    val displayValue: String?
    val value: String?
    fun isEmpty() = value.isNullOrBlank() && displayValue.isNullOrBlank()
    fun isNotEmpty() = isEmpty().not()
}
