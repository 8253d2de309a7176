/*
 * Holds the string keys that name the status-comment and autofill-consent popup actions.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object PopUpActions {
    const val SHOW_STATUS_COMMENT_POPUP_ON_SUBMIT: String = "show_status_comment_popup_on_form_submit"
    const val SHOW_STATUS_COMMENT_POPUP_ON_FIELD_UPDATE: String = "show_status_comment_popup_on_field_update"
    const val SHOW_STATUS_COMMENT_POPUP: String = "show_status_comment_popup"
    const val CONSENT_TO_AUTOFILL_SITE = "consent_to_autofill_site"
}
