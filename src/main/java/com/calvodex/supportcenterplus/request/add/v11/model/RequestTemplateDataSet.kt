/*
 * Describes one request-template field as a mutable record; every property has a default, so an
 * instance can be created empty and filled in later, and defaultValue accepts a value of any type.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

data class RequestTemplateDataSet(
    var headerString : String? = null,
    var jsonKey : String = "",
    var displayName : String? = null,
    var displayType : String? = null,
    var defaultValue : Any? = null,
    var isMandatory : Boolean = false,
    var requesterCanView : Boolean = false,
    var requesterCanEdit : Boolean = false,
    var isUDF : Boolean = false,
    var href : String? = null,
    var maxLength : String? = null
)
