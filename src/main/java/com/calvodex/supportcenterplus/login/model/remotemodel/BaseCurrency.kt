/*
 * Gson target for the base currency object inside the login details.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.SerializedName

/**
 * Gson throws on a fractional exchange_rate such as 1.5, since it binds to Int.
 */
data class BaseCurrency(
    @SerializedName("code") val code: String,
    @SerializedName("exchange_rate") val exchangeRate: Int,
    @SerializedName("name") val name: String,
    @SerializedName("symbol") val symbol: String
)
