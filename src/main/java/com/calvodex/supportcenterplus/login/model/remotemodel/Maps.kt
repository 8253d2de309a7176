/*
 * Gson type for a JSON object holding one enabled flag.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.SerializedName

data class Maps(
    @SerializedName("enabled") val enabled: Boolean,
)
