/*
 * Gson model for an approvals list reply: a response status list, the approval entries and list
 * info, with nested classes mirroring the JSON down to each request's requester. Gson maps fields
 * by their SerializedName keys, except response_status, which the JsonAdapter hands to
 * ResponseStatusV3Deserializer.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPNameObject
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

/**
 * Gson builds these data classes by reflection, so a key missing from the JSON can leave a field
 * typed as non-null holding null.
 */
data class ApprovalListResponse(
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    @SerializedName("response_status") val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("approvals") val approvals: List<Approvals>,
    @SerializedName("list_info") val list_info: ListInfo
) {
    /**
     * comments, sent_on, action_taken_on and key are the only nullable fields here, so callers
     * must check them before use.
     */
    data class Approvals(
        @SerializedName("approver") val approver: Approver,
        @SerializedName("comments") val comments: String?,
        @SerializedName("approval_level") val approvalLevel: ApprovalLevel,
        @SerializedName("id") val id: String,
        @SerializedName("sent_on") val sentOn: SCPDateObject?,
        @SerializedName("status") val status: SCPObject,
        @SerializedName("action_taken_on") val actionTakenOn: SCPDateObject?,
        @SerializedName("portal_id") val portalId: String,
        @SerializedName("portal_name") val portalName: String,
        @SerializedName("key") val approvalKey: String?
    ) {
        data class ApprovalLevel(
            @SerializedName("request") val request: Request,
            @SerializedName("level") val level: String,
            @SerializedName("associated_entity") val associatedEntity: String,
            @SerializedName("id") val id: String
        ) {
            /**
             * The portal id here is read from the key portalid, with no underscore, unlike
             * portal_id on Approvals.
             */
            data class Request(
                @SerializedName("requester") val requester: Requester,
                @SerializedName("subject") val subject: String,
                @SerializedName("portalid") val portalId: String,
                @SerializedName("id") val id: String
            ) {
                data class Requester(
                    @SerializedName("email_id") val emailId: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("id") val id: String
                )
            }
        }

        data class Approver(
            @SerializedName("email_id") val emailId: String,
            @SerializedName("name") val name: String,
            @SerializedName("id") val id: String
        )
    }

    /**
     * Only filter is mapped from list_info; Gson skips any other keys in that object.
     */
    data class ListInfo(
        @SerializedName("filter") val filter: SCPNameObject
    )
}
