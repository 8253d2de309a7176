/*
 * Maps one form rule from the server: identity, enabled flag, template scope, module, the event
 * and field change that trigger it, criteria, JSON actions and optional script code. The two
 * booleans default to false, and the other optional parts are nullable, so callers must null-check
 * them.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class FafrModel(

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("jscode")
    val jsCode: String?,

    @SerializedName("is_enabled")
    val isEnabled: Boolean = false,

    @SerializedName("applies_to_all_templates")
    val appliesToAllTemplates: Boolean = false,

    @SerializedName("applies_to")
    val appliesTo: String?,

    @SerializedName("criteria")
    val criteria: ArrayList<FFRCriteriaModel>?,

    @SerializedName("module")
    val module: String?,

    @SerializedName("on_field_change")
    val onFieldChange: String?,

    @SerializedName("event")
    val event: String?,

    @SerializedName("actions")
    val actions : ArrayList<JsonObject>?,

    @SerializedName("execute_on")
    val executeOn : String?

)
