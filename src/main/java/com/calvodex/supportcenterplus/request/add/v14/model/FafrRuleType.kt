/*
 * Names three points in a form's life at which a rule can run.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

enum class FafrRuleType {
    ON_FORM_LOAD,
    ON_FIELD_CHANGE,
    ON_FORM_SUBMIT
}
