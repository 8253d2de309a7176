/*
 * Gson-mapped reply to adding a note, with the new note under "request_note" and a status text and
 * code under "response_status". Both classes are Serializable, so the reply can go through Java
 * serialization if the note type allows it.
 */
package com.calvodex.supportcenterplus.request.details.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.conversation.model.NotesDetailResponse
import java.io.Serializable

data class NoteAddResponse(
    @SerializedName("request_note")
    val requestNote: NotesDetailResponse.RequestNote,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) : Serializable {
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    ) : Serializable
}
