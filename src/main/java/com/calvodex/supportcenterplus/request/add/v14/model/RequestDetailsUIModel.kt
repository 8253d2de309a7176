/*
 * Row model pairing a required property key with optional field metadata and form value; flags
 * default false, other optionals null.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

data class RequestDetailsUIModel (
    val isHeaderItem : Boolean = false,
    var propertyKey : String,
    var fieldMetaInfo: FieldProperties? = null,
    var formValue : RequestFormData? = null,
    val displayName : String? = null,
    val initialMandatoryState : Boolean = false,
    var sectionHeaderKey : String? = null,
    var isResource : Boolean = false
)
