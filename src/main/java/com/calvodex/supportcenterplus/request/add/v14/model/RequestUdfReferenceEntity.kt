/*
 * Models a referenced record by id and name, with optional attributes that carry a text name.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName

data class RequestUdfReferenceEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("cm_attributes") val cmAttributes: CMAttributes?
) {
    /**
     * Builds a one-entry map keyed "id", or returns null when id is null, empty or only
     * whitespace, so " " gives null.
     */
    fun getIdAsMap(): MutableMap<String,String?>? {
        if (!id.isNullOrBlank()) {
            return mutableMapOf("id" to id)
        }
        return null
    }

    data class CMAttributes(
        @SerializedName("txt_name") val textName: String
    )
}
