/*
 * Gson model for a v3 properties reply whose "result" carries login properties: which of four
 * authentication types are enabled, domain filtering and listing, whether dynamic user addition is
 * on, password encryption settings, and an optional v3 header flag. Each nested class maps one
 * JSON object. @SerializedName ties each property to its snake_case JSON key. Fields typed
 * nullable are the ones this model allows the server to omit.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class V3PropertiesResponse(
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    @SerializedName("response_status")
    val responseStatus: List<SCPV3ResponseStatus>,
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("login_props")
        val loginProps: LoginProps
    ) {
        data class LoginProps(
            @SerializedName("auth_types")
            val authTypes: AuthTypes,
            @SerializedName("domain_props")
            val domainProps: DomainProps,
            @SerializedName("dynamic_user_addition")
            val dynamicUserAddition: Boolean,
            @SerializedName("password_encryption")
            val passwordEncryption: PasswordEncryption,
            @SerializedName("v3_header_supported")
            val v3HeaderSupported: Boolean?
        ) {
            data class AuthTypes(
                @SerializedName("ad_auth")
                val adAuth: AdAuth,
                @SerializedName("ldap_auth")
                val ldapAuth: LdapAuth,
                @SerializedName("local_auth")
                val localAuth: LocalAuth,
                @SerializedName("saml_auth")
                val samlAuth: SamlAuth
            ) {
                data class AdAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                data class LdapAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                data class LocalAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                /**
                 * SAML is the only auth type here that carries a value beyond its enabled flag:
                 * the "req_url" string.
                 */
                data class SamlAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean,
                    @SerializedName("req_url")
                    val reqUrl: String
                )
            }

            data class DomainProps(
                @SerializedName("domain_filtering")
                val domainFiltering: Boolean,
                @SerializedName("domain_listing")
                val domainListing: Boolean,
                @SerializedName("domains_list")
                val domainsList: List<String>
            )

            data class PasswordEncryption(
                @SerializedName("is_enabled")
                val isEnabled: Boolean = false,
                @SerializedName("public_key")
                val publicKey: String,
                @SerializedName("algorithm_info")
                val algorithmInfo:AlgorithmInfo?
            ){
                /**
                 * Nullable at both levels. A missing "algorithm_info" object or a missing
                 * "transformation" key each end in null.
                 */
                data class AlgorithmInfo(
                    @SerializedName("transformation")
                    val transformation: String?
                )
            }
        }
    }
}
