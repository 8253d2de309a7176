/*
 * Models the new-request form payload as Gson reads it: links, a template, raw metadata, priority
 * matrices, portal settings, the request as raw JSON, statuses, requester details and response
 * status, each mapped from its JSON key.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.dashboard.model.PortalSettingsResponse
import com.calvodex.supportcenterplus.model.LinkObjectModel
import com.calvodex.supportcenterplus.model.SCPResponseStatus

/**
 * The template is filled from either "template" or "request_template", and metainfo values and the
 * request stay as untyped JSON trees, so readers look their fields up by key.
 */
data class RequestFormModel(
    @SerializedName("_links")
    var links: ArrayList<LinkObjectModel>?,

    @SerializedName(value = "template", alternate = ["request_template"])
    var template: RequestTemplate?,

    @SerializedName("metainfo")
    var metaInfo: HashMap<String, JsonElement>?,

    @SerializedName("priority_matrices")
    val priorityMatrices: ArrayList<PriorityMatrix>,

    @SerializedName("self_service_portal")
    val selfServicePortal: PortalSettingsResponse.SelfServicePortalSetting?,

    @SerializedName("request")
    var request: JsonObject?,

    @SerializedName("status")
    var statuses: ArrayList<SCPStatusObject>?,

    @SerializedName("requester_detail")
    var requesterDetail:RequesterDetailsObject,

    @SerializedName("response_status")
    val responseStatus : SCPResponseStatus?
)
