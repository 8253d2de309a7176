/*
 * String constants for RFID scanning: a bulk-limit key, plus an intent action and an intent
 * category.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object RFIDConstants {
    const val MAX_BULK_SCAN_LIMIT = "maxBulkScanLimit"

    const val INTENT_ACTION = "android.intent.action.SDP_RFID_SCAN"

    const val INTENT_CATEGORY = "com.calvodex.remoteplugin.intent.category.ADDON"
}
