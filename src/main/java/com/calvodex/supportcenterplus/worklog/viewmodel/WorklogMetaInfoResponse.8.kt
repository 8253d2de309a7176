package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson payload model for worklog metadata; the nesting only scopes the type names and does not
 * need to match the JSON nesting, since Gson maps by field name.
 */
class WorklogMetaInfoResponse {
    data class Metainfo(
        @SerializedName("read_only")
        val readOnly: Boolean
    ) {
        /**
         * Only a type field is bound here; Owner and OwnerCost are declared alongside it, and
         * nothing in this file links them into Fields.
         */
        data class Fields(
            val type: Type
        ) {
            data class Owner(
                val type: String
            ) {
                /**
                 * Gson fills fields reflectively, so a non-null Kotlin type can still hold null
                 * when the key is absent from the JSON.
                 */
                data class DefaultValue(
                    val account: Account,
                    val citype: Citype,
                    val department: Department,
                    @SerializedName("email_id")
                    val emailId: String,
                    @SerializedName("employee_id")
                    val employeeId: Any,
                    val id: String,
                    @SerializedName("is_technician")
                    val isTechnician: Boolean,
                    val name: String,
                    @SerializedName("profile_pic")
                    val profilePic: ProfilePic,
                    val type: String
                ) {
                    data class Account(
                        val ciid: String,
                        val country: Any,
                        val id: String,
                        val inactive: Boolean,
                        val name: String
                    )

                    data class Citype(
                        val id: Int,
                        val name: String
                    )

                    data class Department(
                        val id: String,
                        val name: String,
                        val site: Site
                    ) {
                        data class Site(
                            val id: String,
                            val latitude: String,
                            val longitude: String,
                            val name: String
                        )
                    }

                    data class ProfilePic(
                        @SerializedName("content-url")
                        val contentUrl: String,
                        val name: String
                    )
                }
            }

            data class OwnerCost(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String
            )
        }
    }

}
