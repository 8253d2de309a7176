/*
 * Holds the date and time patterns used by the DateUtil formatters; "h" with "a" gives 12-hour
 * time with an AM/PM marker.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

const val DEFAULT_DATE_AND_TIME_FORMAT = "MMM d, yyyy h:mm a"

const val DEFAULT_DATE_FORMAT = "yyyy.MM.dd"

const val DEFAULT_TIME_FORMAT = "h:mm a"

const val HISTORY_DATE_FORMAT = "MMM d, yyyy"

const val ASSET_LOAN_DATE_FORMAT = "dd/MM/yyyy"
