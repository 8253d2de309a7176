/*
 * Gson model for an action response; response_status is parsed by ResponseStatusV3Deserializer
 * into a mutable list of status entries.
 */
package com.calvodex.supportcenterplus.actions.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class ActionsResponseV3(
    @SerializedName("response_status")
    @JsonAdapter(value=ResponseStatusV3Deserializer::class)
    val responseStatus: MutableList<SCPV3ResponseStatus>
)
