/*
 * UI field identifiers, plus prefixes and a suffix for composing field names.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object UiFieldIdentifier {
    const val RESOURCE_QUESTION_TITLE_VIEW = "qstn.title.view"
    const val UDF_FIELD_TITLE_VIEW = "udf_field_title_view"
    /**
     * Prefixes end in a dot, so USER_FIELD_PREFIX + "email_id" gives "user.email_id".
     */
    const val USER_FIELD_PREFIX = "user."
    const val RESOURCE_IDENTIFIER = "resource."
    const val SERVICE_APPROVER_ORG_ROLE_PREFIX = "orgroles."
    const val SERVICE_APPROVER_ORG_ROLE_IDENTIFIER = "_orgRoleId"
}
