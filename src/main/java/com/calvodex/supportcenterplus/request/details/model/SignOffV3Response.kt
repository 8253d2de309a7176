/*
 * Gson model for a sign-off response whose only content is the optional "response_status" list.
 */
package com.calvodex.supportcenterplus.request.details.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class SignOffV3Response(@SerializedName("response_status") var responseStatus : List<SCPV3ResponseStatus>? = null){

}
