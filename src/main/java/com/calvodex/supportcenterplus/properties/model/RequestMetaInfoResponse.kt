/*
 * Maps a metadata response with Gson: a "metainfo" block describing an entity and its fields, plus
 * a "response_status" block reporting the outcome.
 */
package com.calvodex.supportcenterplus.properties.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class RequestMetaInfoResponse(

    @SerializedName("metainfo")
    val metainfo: Metainfo,

    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * The fields map is keyed by the JSON object's member names, and each value stays an unparsed
     * JsonObject, so callers must read each field's contents themselves.
     */
    data class Metainfo(

        @SerializedName("entity")
        val entity: String,

        @SerializedName("fields")
        val fields: HashMap<String, JsonObject>,

        @SerializedName("plural_name")
        val pluralName: String,

        @SerializedName("relationship")
        val relationship: Boolean
    )

    /**
     * Carries both a textual status and a numeric status code.
     */
    data class ResponseStatus(

        @SerializedName("status")
        val status: String,

        @SerializedName("status_code")
        val statusCode: Int
    )
}
