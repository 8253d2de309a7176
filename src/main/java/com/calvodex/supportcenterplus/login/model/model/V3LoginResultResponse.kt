/*
 * Describes the login response for Gson: response_status is read through
 * V3LoginResultResponseDeserializer into a list of statuses, and result holds optional user,
 * pre-authentication, transaction and message fields that stay null when their keys are absent.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.V3LoginResultResponseDeserializer

data class V3LoginResultResponse(
    @SerializedName("response_status")
    @JsonAdapter(V3LoginResultResponseDeserializer::class)
    val responseStatus: List<V3LoginResponseStatus.ResponseStatus>,
    @SerializedName("result")
    val result: Result,
) {
    data class Result(
        @SerializedName("user_info")
        val userInfo: UserInfo? = null,
        @SerializedName("preauthn_result")
        val preAuthResult: String? = null,
        @SerializedName("txn_id")
        val txnId: String? = null,
        @SerializedName("status_msg")
        val statusMessage: String? = null,
    ) {
        /**
         * Present only when the response includes user_info; holds the session token and numeric
         * role code.
         */
        data class UserInfo(
            @SerializedName("auth_token")
            val authToken: String,
            @SerializedName("role_code")
            val roleCode: Int,
        )
    }
}
