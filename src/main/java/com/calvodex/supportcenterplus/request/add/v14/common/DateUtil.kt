/*
 * Converts between millisecond timestamps and text using English-locale SimpleDateFormat patterns,
 * and compares start and end values stored as millisecond strings. Each getter creates a new
 * formatter instead of sharing one, because SimpleDateFormat holds mutable state.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

object DateUtil {
    fun getDateAndTimeFormat() =
        SimpleDateFormat(DEFAULT_DATE_AND_TIME_FORMAT, Locale.ENGLISH)

    fun getTimeFormat() = SimpleDateFormat(DEFAULT_TIME_FORMAT, Locale.ENGLISH)

    fun getDateFormat() = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.ENGLISH)

    fun getHistoryDateFormat() = SimpleDateFormat(HISTORY_DATE_FORMAT, Locale.ENGLISH)

    @Throws(ParseException::class)
    fun dateToMillis(date: String?, format: String): Long {
        val writeFormat = SimpleDateFormat(format, Locale.ENGLISH)
        // A null date parses the text "01/01/2000" with the given format. For a pattern such as
        // "dd/MM/yyyy" this gives 1 January 2000 in the local zone; a pattern that does not match
        // throws ParseException.
        val myDate = writeFormat.parse(date ?: "01/01/2000")
        return myDate?.time ?: 0
    }

    fun millisToDate(millis: Long?, format: String): String {
        val writeFormat = SimpleDateFormat(format, Locale.ENGLISH)
        // A null value formats as epoch 0, shown in the device's time zone.
        return writeFormat.format(Date(millis ?: 0))
    }

    fun isPriorToStartTime(startTime: SCPUDfItem?, endtime: SCPUDfItem?): Boolean {
        // Returns false if either value is missing or not a number. It returns true only when end
        // is strictly less than start, for example start "5000" and end "4000".
        return (endtime?.value?.toLongOrNull()
            ?: return false) < (startTime?.value?.toLongOrNull() ?: return false)
    }

    fun convertHoursMinToSecond(hours: Long, minutes: Long): String {
        // Returns milliseconds as text: 1 hour and 30 minutes gives 90 × 60000 = "5400000".
        return (((hours * 60) + minutes) * 60000).toString()
    }

    /**
     * The zone does not change the instant, so this equals the current epoch milliseconds.
     */
    fun getZonedTimeNow(): Long = ZonedDateTime.now().toInstant().toEpochMilli()


}
