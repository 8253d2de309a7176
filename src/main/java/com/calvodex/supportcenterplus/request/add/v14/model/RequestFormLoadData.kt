/*
 * Groups the results gathered to load a request form: the template, metadata keyed by name, links,
 * request details as raw JSON, priority matrices, allowed statuses, the requester and their
 * account, plus two flags.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calvodex.supportcenterplus.model.LinkObjectModel
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem

/**
 * The two flags default to false, and statusAllowedValues starts as an empty non-null list, so
 * these fields need no null checks.
 */
data class RequestFormLoadData(
    var templateResult: RequestTemplate? = null,
    var metaInfoResult: HashMap<String, JsonElement>? = null,
    var linksResult: ArrayList<LinkObjectModel>? = null,
    var requestDetailsResult: JsonObject? = null,
    var priorityMatrices: ArrayList<PriorityMatrix>? = null,
    var overridePriorityMatrix:Boolean = false,
    var accountBasedProduct: Boolean = false,
    var statusAllowedValues: ArrayList<SCPStatusObject> = arrayListOf(),
    var requester: SCPUserItem? = null,
    var requesterAccount: SCPUserItem? = null
)
