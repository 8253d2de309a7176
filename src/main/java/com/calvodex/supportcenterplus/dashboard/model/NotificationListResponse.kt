/*
 * Gson maps a JSON reply into a push_notifications list of Notification entries and a
 * response_status list read through ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.dashboard.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * Unlike BaseResponseV3, responseStatus here is a list, with the same shape and adapter as
 * MarkNotificationAsRead.
 */
data class NotificationListResponse(
    @SerializedName(value = "push_notifications")
    val notifications: List<Notification>,
    @SerializedName("response_status")
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    val responseStatus: List<SCPV3ResponseStatus>
) {
    /**
     * Every field except isRead is nullable, and isRead is the only var, so its read state can
     * change after parsing without copying.
     */
    data class Notification(
        @SerializedName("is_read")
        var isRead: Boolean,
        @SerializedName("portal_name")
        val portalName: String?,
        @SerializedName("module_id")
        val moduleId: String?,
        @SerializedName("module")
        val module: String?,
        @SerializedName("base_url")
        val baseUrl: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("time")
        val time: SCPDateObject?,
        @SerializedName("portal_id")
        val portalId: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("description")
        val description: String?
    )
}
