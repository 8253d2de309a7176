/*
 * Holds the metadata for one field as read from JSON through Gson's SerializedName keys.
 */
package com.calvodex.supportcenterplus.properties.model

import com.google.gson.annotations.SerializedName

/**
 * A field can nest another field of the same shape under the "field" key, so nesting can go any
 * depth.
 */
data class MetaInfoField(

    @SerializedName("form_field")
    val formField: Boolean = false,

    @SerializedName("partial_field")
    val partialField: Boolean = false,

    @SerializedName("read_only")
    val readOnly: Boolean = true,

    @SerializedName("type")
    val type: String,

    @SerializedName("field")
    val subField: MetaInfoField? = null,

    @SerializedName("display_name")
    val displayName: String? = null,

)
