/*
 * A Gson-mapped pair of display text and raw value, used as a base udf item.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

data class SCPUDfItem(
    @SerializedName("display_value")
    override var displayValue: String? = null,

    @SerializedName("value")
    override var value: String? = null,
) : SCPBaseUdfItem {
}
