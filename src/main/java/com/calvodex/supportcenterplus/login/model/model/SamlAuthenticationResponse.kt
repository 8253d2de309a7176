/*
 * Gson model of a SAML login reply, pairing one response status with an optional nested user token
 * and role code.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class SamlAuthenticationResponse(
    @SerializedName("result") val result: AuthResult?,
    @SerializedName("response_status") val responseStatus: SCPV3ResponseStatus,
) {
    data class AuthResult(
        @SerializedName("user_info") val userInfo: UserInfo?,
    ) {
        /**
         * Either field may be missing from the JSON, so both stay nullable and callers must check
         * them.
         */
        data class UserInfo(
            @SerializedName("auth_token") val authToken: String?,
            @SerializedName("role_code") val roleCode: Int?,
        )
    }
}
