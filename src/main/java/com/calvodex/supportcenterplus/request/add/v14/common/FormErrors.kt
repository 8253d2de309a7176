/*
 * Holds the string keys that name each kind of form validation error, shared as constants.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object FormErrors {

    const val INVALID_INPUT = "invalid_input"
    const val INVALID_EMAIL_ID = "invalid_email_id"
    const val DATE_VALIDATION_FAILED = "date_validation_failed"
    const val FILL_MANDATORY_FIELDS = "fill_mandatory_fields"
}
