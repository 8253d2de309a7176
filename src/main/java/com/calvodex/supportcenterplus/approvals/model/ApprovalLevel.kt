/*
 * Gson model of one approval level tied to a request, with nested request and rule types.
 */
package com.calvodex.supportcenterplus.approvals.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPObject

data class ApprovalLevel(
    @SerializedName("request")
    val request: Request,
    @SerializedName("level")
    val level: String,
    @SerializedName("associated_entity")
    val associatedEntity: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("rule")
    val rule: Rule?,
    @SerializedName("status")
    val status: SCPObject,
    @SerializedName("name")
    val name: String?
) {

    data class Request(
        @SerializedName("subject")
        val subject: String,
        @SerializedName("id")
        val id: String
    )

    /**
     * The rule and both its fields are nullable. Gson does not enforce Kotlin non-null types, so a
     * missing key in any field here can still yield null.
     */
    data class Rule(

        @SerializedName("type")
        val type: String?,

        @SerializedName("value")
        val value: String?
    )

}
