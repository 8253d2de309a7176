/*
 * Gson-mapped description of a link: how and where it is reached, which fields it marks as not
 * editable, and why it may be disabled.
 */
package com.calvodex.supportcenterplus.model

import com.google.gson.annotations.SerializedName

data class LinkObjectModel(
    @SerializedName("method") var method: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("href") var href: String?,
    @SerializedName("non_editable_fields") var nonEditableFields: ArrayList<String>,
    @SerializedName("disabled_reason") var disabledReason: String?
)
