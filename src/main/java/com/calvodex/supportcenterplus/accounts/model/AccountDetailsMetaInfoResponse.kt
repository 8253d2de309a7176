/*
 * Gson model of a metadata response for an account entity. It holds the entity's names, flags and
 * field map, plus the status block.
 */
package com.calvodex.supportcenterplus.accounts.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class AccountDetailsMetaInfoResponse(

    @SerializedName("metainfo")
    val metaInfo: MetaInfo,

    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class MetaInfo(

        @SerializedName("entity")
        val entity: String,

        @SerializedName("fields")
        val fields: HashMap<String, JsonElement>,

        @SerializedName("is_dynamic")
        val isDynamic: Boolean,

        @SerializedName("plural_name")
        val pluralName: String,

        @SerializedName("relationship")
        val relationship: Boolean
    )

    data class ResponseStatus(

        @SerializedName("status")
        val status: String,

        @SerializedName("status_code")
        val statusCode: Int
    )
}
