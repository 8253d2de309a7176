/*
 * Carries a product name; null if the JSON lacks "name".
 */
package com.calvodex.supportcenterplus.portals.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Product(

    @SerializedName("name")
    @Expose
    var name: String? = null
)
