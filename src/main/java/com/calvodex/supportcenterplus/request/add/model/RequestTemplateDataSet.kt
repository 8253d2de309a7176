/*
 * Holds one request template field as mutable properties, each with a default, so an empty
 * instance can be created and filled in later.
 */
package com.calvodex.supportcenterplus.request.add.model

data class RequestTemplateDataSet(
    var headerString: String? = null,
    var jsonKey: String = "",
    var displayName: String? = null,
    var displayType: String? = null,
    var defaultValue: Any? = null,
    var isMandatory: Boolean = false,
    var requesterCanView: Boolean = false,
    var requesterCanEdit: Boolean = false,
    var isUDF: Boolean = false,
    var href: String? = null,
    var maxLength: String? = null
)
