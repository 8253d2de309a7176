/*
 * Callback for a picked date-time, either by field number (may throw ParseException) or by
 * milliseconds and tag.
 */
package com.calvodex.supportcenterplus.utils

import java.text.ParseException

interface IDateTimePickerInterface {
    @Throws(ParseException::class)
    fun onDateTimeSelected(dateTime: String, fieldToBeUpdated : Int)
    fun onDateTimeSelected(dateTime: String, timeInMillis : Long,  tagToBeUpdated : String)
}
