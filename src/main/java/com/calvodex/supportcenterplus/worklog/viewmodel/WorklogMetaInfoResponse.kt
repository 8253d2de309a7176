/*
 * Gson model for a worklog metadata response, made of a `metainfo` block and a `response_status`
 * block. Gson fills the nested data classes by reflection. It matches each JSON key to a property
 * through @SerializedName or, where that is absent, through the property name under Gson's default
 * naming. Under `metainfo.fields` each worklog field key gets its own small class of display and
 * form flags such as display_name, list_view, partial_field and read_only, and some also carry a
 * default_value whose shape differs per field. There are no methods or shared state: callers walk
 * the parsed tree, for example `metainfo.fields.owner.defaultValue.name`.
 */
package com.calvodex.supportcenterplus.worklog.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed tree. Both properties are declared non-null, so callers reach them without
 * safe calls. The generated equals and hashCode recurse through every nested data class below, so
 * equality is structural only as far as each nested type supports it.
 */
data class WorklogMetaInfoResponse(
    val metainfo: Metainfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * Describes the worklog entity as a whole: its entity string, the flags is_dynamic, read_only
     * and relationship, plural_name, and the per-field metadata in `fields`. Of these, only
     * contractInfo is declared nullable, so it is the one member callers are expected to check
     * before use.
     */
    data class Metainfo(
        val entity: String,
        val fields: Fields,
        @SerializedName("contractInfo")
        val contractInfo: ContractInfo?,
        @SerializedName("is_dynamic")
        val isDynamic: Boolean,
        @SerializedName("read_only")
        val readOnly: Boolean,
        @SerializedName("plural_name")
        val pluralName: String,
        val relationship: Boolean
    ) {

        /**
         * One property per worklog field key. The ones declared nullable are accountcontract,
         * isBillable and the last three. Those last three also default to null, which is the same
         * value Gson leaves when their key is missing, so an absent key reads null either way.
         * Gson drops any JSON key here that has no matching property, so a new server field stays
         * invisible until a property is added for it.
         */
        data class Fields(
            val accountcontract: Accountcontract?,

            @SerializedName("billable_time")
            val billableTime: BillableTime,
            @SerializedName("cost_per_hour")
            val costPerHour: CostPerHour,
            val description: Description,
            @SerializedName("enable_holiday_time_spent")
            val enableHolidayTimeSpent: EnableHolidayTimeSpent,

            @SerializedName("enable_non_operational_time_spent")
            val enableNonOperationalTimeSpent: EnableNonOperationalTimeSpent,
            @SerializedName("enable_operational_time_spent")
            val enableOperationalTimeSpent: EnableOperationalTimeSpent,
            @SerializedName("enable_weekend_time_spent")
            val enableWeekendTimeSpent: EnableWeekendTimeSpent,
            @SerializedName("end_time")
            val endTime: EndTime,
            @SerializedName("holiday_cost")
            val holidayCost: HolidayCost,
            @SerializedName("holiday_time_spent")
            val holidayTimeSpent: HolidayTimeSpent,
            @SerializedName("include_nonoperational_hours")
            val includeNonoperationalHours: IncludeNonoperationalHours,
            @SerializedName("is_billable")
            val isBillable: IsBillable?,
            @SerializedName("mark_first_response")
            val markFirstResponse: MarkFirstResponse,
            @SerializedName("non_operational_cost")
            val nonOperationalCost: NonOperationalCost,
            @SerializedName("non_operational_time_spent")
            val nonOperationalTimeSpent: NonOperationalTimeSpent,
            @SerializedName("operational_cost")
            val operationalCost: OperationalCost,
            @SerializedName("operational_time_spent")
            val operationalTimeSpent: OperationalTimeSpent,
            @SerializedName("other_cost")
            val otherCost: OtherCost,
            val owner: Owner,
            @SerializedName("owner_cost")
            val ownerCost: OwnerCost,
            @SerializedName("sp_billrule_id")
            val spBillruleId: SpBillruleId,
            @SerializedName("start_time")
            val startTime: StartTime,
            @SerializedName("time_spent")
            val timeSpent: TimeSpent,

            @SerializedName("total_cost")
            val totalCost: TotalCost,
            val type: Type,
            @SerializedName("udf_fields")
            val udfFields: UdfFields,
            @SerializedName("weekend_cost")
            val weekendCost: WeekendCost,
            @SerializedName("weekend_time_spent")
            val weekendTimeSpent: WeekendTimeSpent,

            @SerializedName("additional_cost_items")
            val additionalCostItems: AdditionalCostItems,


            @SerializedName("billed_through")
            val billedThrough: SDPWorklogFieldObject? = null,
            @SerializedName("billing_status")
            val billingStatus: SDPWorklogFieldObject? = null,
            @SerializedName("is_paid")
            val isPaid: SDPWorklogFieldObject? = null
        ) {
            // Lookup-style field: href, lookup_entity and lookup_field say where its choices come
            // from. Its default_value is parsed with the Fields-level DefaultValue, so the default
            // contract arrives as a name plus an Int id.
            data class Accountcontract(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,

                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                val href: String,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("lookup_entity")
                val lookupEntity: String,

                @SerializedName("lookup_field")
                val lookupField: String,

                @SerializedName("partial_field")
                val partialField: Boolean,

                val type: String
            )

            // Only display_key is modelled; Gson skips any other key sent under
            // additional_cost_items.
            data class AdditionalCostItems(
                @SerializedName("display_key")
                val displayKey: String,

                )

            // Carries both form_field and read_only plus searchable, but no default value.
            data class BillableTime(
                @SerializedName("display_key")
                val displayKey: String,


                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                val displayType: String,


                @SerializedName("form_field")
                val formField: Boolean,


                @SerializedName("list_view")
                val listView: Boolean,


                @SerializedName("partial_field")
                val partialField: Boolean,


                @SerializedName("read_only")
                val readOnly: Boolean,


                val searchable: Boolean,


                val type: String,
            )

            data class BillingStatus(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,


                @SerializedName("form_field")
                val formField: Boolean,


                val href: String,


                @SerializedName("list_view")
                val listView: Boolean,


                @SerializedName("lookup_entity")
                val lookupEntity: String,


                @SerializedName("lookup_field")
                val lookupField: String,


                @SerializedName("partial_field")
                val partialField: Boolean,


                @SerializedName("read_only")
                val readOnly: Boolean,


                val type: String


            )

            // Has no display_key, unlike most siblings, so there is no displayKey to read for this
            // field. Only display_name identifies it.
            data class CostPerHour(

                @SerializedName("display_name")
                val displayName: String,


                @SerializedName("partial_field")
                val partialField: Boolean,


                @SerializedName("read_only")
                val readOnly: Boolean,


                val searchable: Boolean,


                val type: String

            )

            // Used by Accountcontract. The name is read from either "contractname" or "name", and
            // if both keys appear Gson keeps whichever it reads last. For {"name":"Gold","id":7},
            // contractname becomes "Gold" and id becomes 7. Because id is an Int, a number outside
            // Int range makes the parse fail. EndTime, Owner and StartTime declare their own
            // DefaultValue, which shadows this one inside those classes.
            data class DefaultValue(
                @SerializedName(value = "contractname", alternate = ["name"]) val contractname: String,
                @SerializedName("id") val id: Int
            )

            // Text field metadata with both searchable and sortable. No default value and no
            // read_only flag are modelled.
            data class Description(
                @SerializedName("display_key") val displayKey: String,
                @SerializedName("display_name") val displayName: String,
                @SerializedName("display_type") val displayType: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val searchable: Boolean,
                val sortable: Boolean,
                val type: String
            )

            // default_value is typed String. Gson's String reading also accepts a JSON boolean and
            // stores it as text, so true arrives as "true". Callers therefore compare strings,
            // e.g. defaultValue == "true".
            data class EnableHolidayTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )

            // Same property list as EnableHolidayTimeSpent, including the String default_value,
            // but a separate type; editing one does not change the others.
            data class EnableNonOperationalTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )

            // Same shape and the same String reading of default_value as the other Enable*
            // classes. A JSON false arrives as "false".
            data class EnableOperationalTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )

            // Fourth class of the Enable* shape. Like the others it is a separate type, so its
            // properties must be changed on their own.
            data class EnableWeekendTimeSpent(
                @SerializedName("default_value") val defaultValue: String,
                @SerializedName("list_view") val listView: Boolean,
                @SerializedName("partial_field") val partialField: Boolean,
                val sortable: Boolean,
                val type: String
            )

            // Inside EndTime, the name DefaultValue resolves to the nested class below, not to the
            // Fields-level one. If the nested class were removed, the code would still compile but
            // the type would switch to the contract-shaped DefaultValue. Here defaultValue is
            // non-null, while in StartTime it is optional.
            data class EndTime(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String,
            ) {
                // Wraps a single `value`, so it is read from an object like {"value": 42}, not
                // from a bare number. As a Long it takes whole JSON numbers. Gson rejects a
                // fractional number such as 1.5 with a parse error.
                data class DefaultValue(
                    val value: Long,
                )
            }

            // default_value is a String and is read the same way as in the Enable* classes. This
            // class has display text and sortable but no searchable or read_only.
            data class IncludeNonoperationalHours(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val sortable: Boolean,
                val type: String,
            )

            // Holds flags only, with no display_key or display_name. NonOperationalCost,
            // OperationalCost and WeekendCost have exactly the same property list but remain
            // separate types.
            data class HolidayCost(
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String,
            )

            // Display text plus read_only and searchable. NonOperationalTimeSpent,
            // OperationalTimeSpent and WeekendTimeSpent share this exact property list.
            data class HolidayTimeSpent(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String,
            )

            // Here default_value is a Boolean, unlike the Enable* classes. Gson also accepts a
            // JSON string for it and parses it: "true" in any letter case gives true, and any
            // other text gives false. Fields declares this property nullable.
            data class IsBillable(@SerializedName("default_value") val defaultValue: Boolean, @SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val sortable: Boolean, val type: String)

            // default_value is a String, read as in the Enable* classes. There is no list_view
            // here, so this field has no listView to read.
            data class MarkFirstResponse(@SerializedName("default_value") val defaultValue: String, @SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("display_type") val displayType: String, @SerializedName("partial_field") val partialField: Boolean, val searchable: Boolean, val sortable: Boolean, val type: String)

            // Same flags-only property list as HolidayCost.
            data class NonOperationalCost(@SerializedName("form_field") val formField: Boolean, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)

            // Same property list as HolidayTimeSpent.
            data class NonOperationalTimeSpent(@SerializedName("display_key") val displayKey: String, @SerializedName("display_name") val displayName: String, @SerializedName("display_type") val displayType: String, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)

            // Same flags-only property list as HolidayCost and NonOperationalCost.
            data class OperationalCost(@SerializedName("form_field") val formField: Boolean, @SerializedName("list_view") val listView: Boolean, @SerializedName("partial_field") val partialField: Boolean, @SerializedName("read_only") val readOnly: Boolean, val searchable: Boolean, val type: String)

            // Same property list as HolidayTimeSpent, laid out one property per line.
            data class OperationalTimeSpent(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val searchable: Boolean,
                val type: String
            )

            // default_value is a String, so a numeric JSON default arrives as its literal text:
            // 12.5 becomes "12.5" and 0 becomes "0". Any numeric conversion is left to callers.
            data class OtherCost(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String
            )

            // Lookup field for the owner, with a mandatory flag. Its default_value uses the nested
            // DefaultValue below, a full user record, which shadows the Fields-level DefaultValue
            // inside Owner.
            data class Owner(
                @SerializedName("default_value")
                val defaultValue: DefaultValue,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                val href: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("lookup_entity")
                val lookupEntity: String,
                @SerializedName("lookup_field")
                val lookupField: String,
                val mandatory: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val type: String
            ) {
                // User record. employee_id is typed Any, so Gson picks the runtime type from the
                // JSON token: a number such as 12 becomes the Double 12.0, a string stays a
                // String, an object becomes a Map, and null stays null. Callers must check the
                // type before using it. id is a String here, while Citype.id is an Int.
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
                    /**
                     * country is typed Any and is read the same way as employeeId. ciid and id are
                     * Strings, so an id sent as a JSON number still arrives as text; for example,
                     * 5 becomes "5".
                     */
                    data class Account(
                        val ciid: String,
                        val country: Any,
                        val id: String,
                        val inactive: Boolean,
                        val name: String
                    )

                    /**
                     * id is an Int, unlike the String ids of Account and Department. Gson still
                     * parses a JSON string of digits such as "3" to 3, but non-numeric text makes
                     * the parse fail.
                     */
                    data class Citype(
                        val id: Int,
                        val name: String
                    )

                    /**
                     * Carries its Site inline as a nested object, not as a bare id.
                     */
                    data class Department(
                        val id: String,
                        val name: String,
                        val site: Site
                    ) {
                        /**
                         * latitude and longitude are kept as Strings, so callers must parse them
                         * before doing any arithmetic.
                         */
                        data class Site(
                            val id: String,
                            val latitude: String,
                            val longitude: String,
                            val name: String
                        )
                    }

                    /**
                     * The JSON key "content-url" contains a hyphen and cannot be a Kotlin
                     * identifier. The annotation is the only thing that maps it to contentUrl.
                     */
                    data class ProfilePic(
                        @SerializedName("content-url")
                        val contentUrl: String,
                        val name: String
                    )
                }
            }

            // Differs from HolidayCost and the other cost classes by also carrying display_key and
            // display_name.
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

            // Shared type for billed_through, billing_status and is_paid. Only default_value and
            // href are nullable, so an entry lacking either still fits this type. mandatory
            // defaults to false, which is also what Gson leaves in a boolean it does not fill, so
            // a missing key reads false however the object is built.
            data class SDPWorklogFieldObject(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("default_value")
                val defaultValue: Boolean?,
                @SerializedName("href")
                val href: String?,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("lookup_entity")
                val lookupEntity: String,
                @SerializedName("lookup_field")
                val lookupField: String,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("type")
                val type: String,
                @SerializedName("mandatory")
                val mandatory: Boolean = false
            )

            // Holds flags only, without searchable, so its property list differs from the cost
            // classes even though it looks close to them.
            data class SpBillruleId(
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                val type: String
            )

            // default_value is nullable with default null, unlike in EndTime. As in EndTime it
            // uses the nested DefaultValue, so read it as startTime.defaultValue?.value.
            data class StartTime(
                @SerializedName("default_value")
                val defaultValue: DefaultValue? = null,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String
            ) {
                // Wraps one Long, just like EndTime.DefaultValue, but it is a different type.
                // Data-class equals checks the class, so StartTime.DefaultValue(5) never equals
                // EndTime.DefaultValue(5).
                data class DefaultValue(
                    val value: Long
                )
            }

            /**
             * Its shape is close to `TotalCost`, but it is kept as a separate class. Changing
             * one does not change the other.
             */
            data class TimeSpent(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                val searchable: Boolean,
                val type: String
            )

            // Adds form_field and read_only to the property list of TimeSpent.
            data class TotalCost(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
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

            // Lookup field with display_type and a mandatory flag that defaults to false; as in
            // SDPWorklogFieldObject, an absent key reads false. Unlike Owner, it has no
            // default_value.
            data class Type(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                val displayType: String,

                val href: String,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("lookup_entity")
                val lookupEntity: String,

                @SerializedName("lookup_field")
                val lookupField: String,

                @SerializedName("partial_field")
                val partialField: Boolean,

                val type: String,

                val mandatory: Boolean = false
            )

            // Same property list as HolidayTimeSpent, written with blank lines between properties.
            data class WeekendTimeSpent(
                @SerializedName("display_key")
                val displayKey: String,

                @SerializedName("display_name")
                val displayName: String,

                @SerializedName("display_type")
                val displayType: String,

                @SerializedName("list_view")
                val listView: Boolean,

                @SerializedName("partial_field")
                val partialField: Boolean,

                @SerializedName("read_only")
                val readOnly: Boolean,

                val searchable: Boolean,

                val type: String

            )

            // Same flags-only property list as HolidayCost.
            data class WeekendCost(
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

            // Wrapper for udf_fields. Only the type string carries data, because the nested Fields
            // class declares no properties.
            data class UdfFields(
                val fields: Fields,

                val type: String

            ) {
                // Empty and not a data class. Gson skips every key inside udf_fields.fields, and
                // equality falls back to identity. Through the data-class equals of UdfFields and
                // its parents, two separately parsed responses therefore compare unequal even when
                // built from the same JSON.
                class Fields
            }
        }

        /**
         * Read from the camelCase key contractInfo, unlike its snake_case siblings. The annotation
         * fixes that key even if a different field naming policy is configured. contract_type and
         * currency are kept as plain strings.
         */
        data class ContractInfo(
            @SerializedName("contract_type")
            val contractType: String,
            val currency: String
        )
    }

    /**
     * status is free text and status_code is an Int. Gson accepts either a JSON number or a digit
     * string for status_code, and fails on other text.
     */
    data class ResponseStatus(

        val status: String,

        @SerializedName("status_code")
        val statusCode: Int

    )
}
