/*
 * Holds the Gson-mapped shape of one JSON reply that carries a request template and a response
 * status. Gson reads the reply into RequestTemplateIdResponse and fills the nested data classes by
 * reflection, using each @SerializedName to match a JSON key to a property. The declared Kotlin
 * types decide how each value is read, so strings stay as raw text and nothing is converted
 * afterwards. No type here has methods, shared state or a required order of calls.
 */
package com.calvodex.supportcenterplus.properties.model

import com.google.gson.annotations.SerializedName

/**
 * Root of the reply. Both properties are non-null in Kotlin, but Gson builds these classes without
 * calling their constructors, so a key missing from the JSON leaves its property null and the
 * error shows up only when the property is read.
 */
data class RequestTemplateIdResponse(
    @SerializedName("request_template")
    val requestTemplate: RequestTemplate,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * Mirrors the "request_template" object. Each list element is mapped to the nested class named
     * in the list's type.
     */
    data class RequestTemplate(
        @SerializedName("approval_configurations")
        val approvalConfigurations: ApprovalConfigurations,
        @SerializedName("associated_accounts")
        val associatedAccounts: List<AssociatedAccount>,
        @SerializedName("available_accounts")
        val availableAccounts: List<AvailableAccount>,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("inactive")
        val inactive: Boolean,
        @SerializedName("is_enabled")
        val isEnabled: Boolean,
        @SerializedName("is_service_template")
        val isServiceTemplate: Boolean,
        @SerializedName("layouts")
        val layouts: List<Layout>,
        @SerializedName("name")
        val name: String,
        @SerializedName("request")
        val request: Request,
        @SerializedName("select_allaccounts")
        val selectAllaccounts: Boolean,
        @SerializedName("service_category")
        val serviceCategory: ServiceCategory,
        @SerializedName("show_to_requester")
        val showToRequester: Boolean,
        @SerializedName("support_groups")
        val supportGroups: List<Any>,
        @SerializedName("task_configurations")
        val taskConfigurations: TaskConfigurations,
        @SerializedName("task_templates")
        val taskTemplates: List<Any>,
        @SerializedName("user_groups")
        val userGroups: List<Any>
    ) {
        // Two separate flags, read as given. The code does not check that only one of them is
        // true.
        data class ApprovalConfigurations(
            @SerializedName("all_should_approve")
            val allShouldApprove: Boolean,
            @SerializedName("any_one_can_approve")
            val anyOneCanApprove: Boolean
        )

        data class AssociatedAccount(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class AvailableAccount(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class CreatedBy(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // Both fields keep the JSON text as is. Nothing here parses value into a date or checks
        // that it matches displayValue.
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class Layout(
            @SerializedName("name")
            val name: String,
            @SerializedName("sections")
            val sections: List<Section>
        ) {
            /**
             * Layout values such as column count and collapsed state arrive as strings. Callers
             * must parse them before doing any arithmetic with them.
             */
            data class Section(
                @SerializedName("collapsed_state")
                val collapsedState: String,
                @SerializedName("column_count")
                val columnCount: String,
                @SerializedName("field_align")
                val fieldAlign: String,
                @SerializedName("fields")
                val fields: List<Field>,
                @SerializedName("name")
                val name: String,
                @SerializedName("position")
                val position: Position
            ) {
                /**
                 * The Position in this constructor is the one nested inside Field, because an
                 * inner scope wins over the outer one. A field's position therefore carries col,
                 * colSize, row and rowSize, for example "1", "1", "2", "1".
                 */
                data class Field(
                    @SerializedName("mandatory")
                    val mandatory: Boolean,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("position")
                    val position: Position,
                    @SerializedName("requester_can_edit")
                    val requesterCanEdit: Boolean
                ) {
                    /**
                     * This class shares its name with the section-level Position below. A change
                     * to one does not affect the other, and code outside this file must write
                     * Field.Position or Section.Position to tell them apart.
                     */
                    data class Position(
                        @SerializedName("col")
                        val col: String,
                        @SerializedName("col_size")
                        val colSize: String,
                        @SerializedName("row")
                        val row: String,
                        @SerializedName("row_size")
                        val rowSize: String
                    )
                }

                /**
                 * Section-level position with only col and row. It is used by Section.position,
                 * not by fields.
                 */
                data class Position(
                    @SerializedName("col")
                    val col: String,
                    @SerializedName("row")
                    val row: String
                )
            }
        }

        // Default values for a request made from the template. The id types differ: Level, Mode,
        // Priority and Technician use Int, while Status uses String, so ids from these classes
        // cannot be compared directly.
        data class Request(
            @SerializedName("description")
            val description: Description,
            @SerializedName("level")
            val level: Level,
            @SerializedName("mode")
            val mode: Mode,
            @SerializedName("priority")
            val priority: Priority,
            @SerializedName("status")
            val status: Status,
            @SerializedName("subject")
            val subject: String,
            @SerializedName("technician")
            val technician: Technician,
            @SerializedName("udf_fields")
            val udfFields: UdfFields
        ) {
            data class Description(
                @SerializedName("content")
                val content: String
            )

            /**
             * Gson reads id as an Int, so a fractional or out-of-range number in the JSON fails
             * the whole parse, not just this field.
             */
            data class Level(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String
            )

            data class Mode(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String
            )

            data class Priority(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String
            )

            data class Status(
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )

            data class Technician(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String
            )

            /**
             * Only these five user-defined keys are mapped. Any other udf_* key in the JSON is
             * ignored, and a new one needs its own property here.
             */
            data class UdfFields(
                @SerializedName("udf_date_13")
                val udfDate13: UdfDate13,
                @SerializedName("udf_decimal_8")
                val udfDecimal8: String,
                @SerializedName("udf_long_7")
                val udfLong7: String,
                @SerializedName("udf_mline_6")
                val udfMline6: String,
                @SerializedName("udf_sline_5")
                val udfSline5: String
            ) {
                // Same shape as CreatedTime, but kept as a separate type under UdfFields.
                data class UdfDate13(
                    @SerializedName("display_value")
                    val displayValue: String,
                    @SerializedName("value")
                    val value: String
                )
            }
        }

        // Has no properties, so Gson drops every key inside the "service_category" object and
        // keeps only an empty instance. The instance is present only if the key exists.
        class ServiceCategory

        data class TaskConfigurations(
            @SerializedName("trigger_after_approval")
            val triggerAfterApproval: Boolean,
            @SerializedName("trigger_after_creation")
            val triggerAfterCreation: Boolean
        )
    }

    /**
     * Status block of the reply. It is read separately from requestTemplate, so callers must check
     * it themselves.
     */
    data class ResponseStatus(
        @SerializedName("id")
        val id: String,
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * statusCode is held as a String. Callers must convert it before comparing it with numeric
         * codes.
         */
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }
}
