package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

class WorklogMetaInfoResponse {

    /**
     * Gson fills these constructor properties by reflection, so Kotlin non-null types are not
     * enforced: a key missing from the JSON leaves the field null despite its declared type. The
     * private fields have no getters here, so they are reachable only inside this class.
     */
    data class Metainfo(@SerializedName("fields") private val fields: Fields, @SerializedName("read_only") private val readOnly: Boolean) {
        data class Fields(@SerializedName("is_billable") private val isBillable: IsBillable, @SerializedName("mark_first_response_sent") private val markFirstResponse: MarkFirstResponse, @SerializedName("non_operational_cost") private val nonOperationalCost: NonOperationalCost, @SerializedName("non_operational_time_spent") private val nonOperationalTimeSpent: NonOperationalTimeSpent, @SerializedName("operational_cost") private val operationalCost: OperationalCost, private val type: Type) {
            data class IsBillable(@SerializedName("default_value") val defaultValue: Boolean, @SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val sortable: Boolean, val type: String)
            /**
             * Here "default_value" is read as a String, while IsBillable reads it as a Boolean, so
             * each field's JSON shape must match its own class.
             */
            data class MarkFirstResponse(@SerializedName("default_value") val defaultValue: String, @SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("display_type") val displayType: String, @SerializedName("partial_field") val partialField: Boolean, val searchable: Boolean, val sortable: Boolean, val type: String)
            data class NonOperationalCost(@SerializedName("form_field") val formField: Boolean, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)
            data class NonOperationalTimeSpent(@SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("display_type") val displayType: String, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)
            data class OperationalCost(@SerializedName("form_field") val formField: Boolean, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)
        }
    }
}
