/*
 * Gson-mapped date field that adds a formatted value; only value and display text decide
 * emptiness.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

data class SCPDateItem(
    @SerializedName("display_value")
    override var displayValue: String? = null,
    @SerializedName("value")
    override var value: String? = null,
    @SerializedName("formatted_value")
    var formattedValue: String? = null
) : SCPBaseUdfItem {

}
