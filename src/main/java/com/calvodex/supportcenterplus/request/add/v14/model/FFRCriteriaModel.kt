/*
 * Holds one rule criterion: a field, a condition, the logical operator joining it to other
 * criteria, and nullable raw JSON values.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class FFRCriteriaModel(

    @SerializedName("id")
    val id: String,

    @SerializedName("field")
    val field: String,

    @SerializedName("condition")
    val condition: String,

    @SerializedName("logical_operator")
    val logicalOperator: String,

    @SerializedName("values")
    var values: JsonArray?,
)
