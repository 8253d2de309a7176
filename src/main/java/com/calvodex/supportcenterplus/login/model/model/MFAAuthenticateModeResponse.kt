/*
 * Describes the JSON returned for a multi-factor authentication step, filled by Gson through each
 * SerializedName key. The result nests the factor data; each level has its own init_data key, read
 * as different types.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.SerializedName

data class MFAAuthenticateModeResponse(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatusForMFA? = null,
    @SerializedName("result")
    val result: AuthVerificationFactorResult
) {
    /**
     * At this level init_data is read into OTPBackup, not into MFAAuthVerificationInitData.
     */
    data class AuthVerificationFactorResult(
        @SerializedName("authn_factor_data")
        val authVerificationFactor: AuthVerificationFactor?,
        @SerializedName("user_info")
        val userInfo: V3LoginResultResponse.Result.UserInfo? = null,
        @SerializedName("status_msg")
        val statusMsg: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("txn_id")
        val txnId: String? = null,
        @SerializedName("init_data")
        val otpBackup: OTPBackup? = null,
    )
    /**
     * emailLimitExceeded defaults to false when email_limit_exceeded is absent.
     */
    data class AuthVerificationFactor(
        @SerializedName("current_status")
        val currentStatus: String? = null,
        @SerializedName("factor")
        val factor: String? = null,
        @SerializedName("input_email_id")
        val inputEmailId: String? = null,
        @SerializedName("init_data")
        val mfaAuthVerificationInitData: MFAAuthVerificationInitData? = null,
        @SerializedName("email_limit_exceeded")
        val emailLimitExceeded: Boolean? = false,
    )

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor that Gson uses. A
     * payload without otp_length therefore keeps otpLength at 6.
     */
    data class MFAAuthVerificationInitData(
        @SerializedName("resend_interval")
        val resendInterval: Long? = null,
        @SerializedName("allow_resend")
        val allowResend: Boolean? = false,
        @SerializedName("otp_length")
        val otpLength: Int? = 6
    )

    data class OTPBackup(
        @SerializedName("is_backup_code_allowed")
        val isBackupCodeAllowed: Boolean? = false
    )
}
