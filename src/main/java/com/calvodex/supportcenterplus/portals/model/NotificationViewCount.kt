/*
 * Gson model for a response carrying a push-notification count plus status entries. The
 * response_status array is read through ResponseStatusV3Deserializer, set by @JsonAdapter, instead
 * of Gson's default list handling.
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class NotificationViewCount(
    @SerializedName("push_notification")
    val pushNotification: PushNotification,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {
    /**
     * count is nullable, so a missing or null JSON value leaves it null and readers must handle
     * that.
     */
    data class PushNotification(
        @SerializedName("count")
        val count: Int?
    )
}
