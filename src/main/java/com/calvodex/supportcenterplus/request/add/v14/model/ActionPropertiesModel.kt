/*
 * Holds one action of a form rule: its id, action name, the target field names, and optional
 * values left as raw JSON.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ActionPropertiesModel(
    @SerializedName("id")
    val id: String,

    @SerializedName("actionname")
    val actionName: String,

    @SerializedName("field")
    val field : ArrayList<String>,

    @SerializedName("values")
    var listValues : JsonElement ? = null


)
