/*
 * Holds the JSON reply for a single request note, parsed by Gson through the snake_case keys given
 * in each SerializedName. The top level pairs the note with a status block. Only the note and its
 * nested types implement Serializable, so the note alone can travel through Java serialization,
 * while the wrapper and its status cannot.
 */
package com.calvodex.supportcenterplus.conversation.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotesDetailResponse(
    @SerializedName("request_note")
    var requestNote: RequestNote,
    @SerializedName("response_status")
    var responseStatus: ResponseStatus
) {
    /**
     * The note text sits in description, and showToRequester holds the key that marks whether the
     * requester may see it.
     */
    data class RequestNote(
        @SerializedName("created_by")
        var createdBy: CreatedBy,
        @SerializedName("created_time")
        var createdTime: CreatedTime,
        @SerializedName("description")
        var description: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("request")
        var request: Request,
        @SerializedName("show_to_requester")
        var showToRequester: Boolean
    ) : Serializable {
        /**
         * The department and smsMail fields are typed Any, so Gson fills them with whatever JSON
         * shape arrives, such as a map, string or number.
         */
        data class CreatedBy(
            @SerializedName("department")
            var department: Any,
            @SerializedName("email_id")
            var emailId: String,
            @SerializedName("id")
            var id: String,
            @SerializedName("is_technician")
            var isTechnician: Boolean,
            @SerializedName("is_vip_user")
            var isVipUser: Boolean,
            @SerializedName("mobile")
            var mobile: String,
            @SerializedName("name")
            var name: String,
            @SerializedName("phone")
            var phone: String,
            @SerializedName("photo_url")
            var photoUrl: String,
            @SerializedName("sms_mail")
            var smsMail: Any
        ) : Serializable

        /**
         * The value field keeps the raw time string, and displayValue keeps the already formatted
         * text.
         */
        data class CreatedTime(
            @SerializedName("display_value")
            var displayValue: String,
            @SerializedName("value")
            var value: String
        ) : Serializable

        /**
         * Only the id, displayId and subject of the parent request are parsed here.
         */
        data class Request(
            @SerializedName("display_id")
            var displayId: String,
            @SerializedName("id")
            var id: String,
            @SerializedName("subject")
            var subject: String
        ) : Serializable
    }

    /**
     * The server's status string and status code are read here as they arrive.
     */
    data class ResponseStatus(
        @SerializedName("status")
        var status: String,
        @SerializedName("status_code")
        var statusCode: Int
    )
}
