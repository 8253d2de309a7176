/*
 * Holds the JSON body of an account contract list response for Gson to read: a status list, the
 * contracts with their nested service plan, and paging details. Several fields accept two
 * spellings of a key through Gson's alternate names, so these classes can read payloads that use
 * either run-together or underscored keys. The response status is read by a custom adapter rather
 * than Gson's default mapping.
 */
package com.calvodex.supportcenterplus.worklog.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPIdObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus

data class AccountContractResponse(

    @JsonAdapter(ResponseStatusV3Deserializer::class)
    @SerializedName("response_status")
    val responseStatus: List<SCPV3ResponseStatus>,

    @SerializedName("accountcontract")
    val accountContract: List<AccountContract>,

    @SerializedName("list_info")
    val listInfo: ListInfo
) {
    data class AccountContract(

        @SerializedName("currency")
        val currency: String,

        @SerializedName(value = "contractname", alternate = ["contract_name"])
        val contractName: String,

        @SerializedName(value = "isactivecontract", alternate = ["is_active_contract"])
        val isActiveContract: Boolean,

        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName(value = "roundoffvalue", alternate = ["roundoff_value"])
        val roundOffValue: String,

        @SerializedName("serviceplan")
        val servicePlan: ServicePlan
    ) {
        data class ServicePlan(

            @SerializedName(value = "allowTechAddCharges", alternate = ["allow_add_charges"])
            val allowTechAddCharges: Boolean,

            @SerializedName(value = "allowTechOverwriteTime", alternate = ["allow_time_modify"])
            val allowTechOverwriteTime: Boolean,

            @SerializedName("billingmode")
            val billingMode: SCPIdObject,

            @SerializedName(value = "differentialpricing", alternate = ["differential_pricing"])
            val differentialPricing: Boolean,

            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val name: String,

            @SerializedName(value = "plantype", alternate = ["plan_type"])
            val planType: String
        )
    }

    data class ListInfo(

        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,

        @SerializedName("row_count")
        val rowCount: Int,

        @SerializedName("sort_field")
        val sortField: String,

        @SerializedName("sort_order")
        val sortOrder: String,

        @SerializedName("start_index")
        val startIndex: Int
    )
}
