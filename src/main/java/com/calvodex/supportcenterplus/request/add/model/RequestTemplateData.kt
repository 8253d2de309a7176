/*
 * Describes the JSON reply that carries one request template, which Gson maps onto these Kotlin
 * classes through each property's SerializedName key. The root holds the template and a response
 * status. The template nests layouts, which hold sections, which hold fields, so a form is read by
 * walking down that chain. Grid values such as columns, rows and sizes are kept as strings.
 */
package com.calvodex.supportcenterplus.request.add.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPObject

/**
 * Root of the parsed reply, built from one JSON object whose two keys fill the template and the
 * status.
 */
data class RequestTemplateData(

    @SerializedName("request_template")
    val requestTemplate: RequestTemplate,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * Layouts and request are var, so they can be reassigned after parsing without copying the
     * whole object. Request is an open map that Gson fills with maps, lists, strings, booleans and
     * Doubles, so a JSON value of 3 arrives as 3.0.
     */
    data class RequestTemplate(
        @SerializedName("created_by")
        val createdBy: SCPObject,
        @SerializedName("created_time")
        val createdTime: SCPDateObject,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("inactive")
        val inactive: Boolean,
        @SerializedName("is_service_template")
        val isServiceTemplate: Boolean,

        @SerializedName("layouts")
        var layouts: List<Layout>,

        @SerializedName("name")
        val name: String,
        @SerializedName("request")
        var request: HashMap<String, Any>,
        @SerializedName("service_category")
        val serviceCategory: ServiceCategory,
        @SerializedName("show_to_requester")
        val showToRequester: Boolean,
        @SerializedName("task_templates")
        val taskTemplates: List<TaskTemplate>,

        @SerializedName("is_cost_enabled")
        val isCostEnabled: Boolean
    ) {
        /**
         * Only the id and title of each linked task template are kept; other keys in that JSON
         * object are skipped.
         */
        data class TaskTemplate(
            @SerializedName("id")
            val id: String,
            @SerializedName("title")
            val title: String
        )

        /**
         * The category the template belongs to, reduced to its id, name and description.
         */
        data class ServiceCategory(
            @SerializedName("description")
            val description: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * A named layout whose sections list is var, so it can be replaced after parsing.
         */
        data class Layout(
            @SerializedName("name")
            val name: String,

            @SerializedName("sections")
            var sections: List<Section>
        ) {
            /**
             * Column count and position are strings, so a count of 2 arrives as "2" and must be
             * parsed before any arithmetic.
             */
            data class Section(
                @SerializedName("collapsed_state")
                val collapsedState: String,
                @SerializedName("column_count")
                val columnCount: String,
                @SerializedName("field_align")
                val fieldAlign: String,

                @SerializedName("fields")
                var fields: List<Field>,

                @SerializedName("name")
                val name: String,
                @SerializedName("position")
                val position: Position
            ) {
                /**
                 * Places the section by column and row; this is a separate type from the field
                 * Position below.
                 */
                data class Position(
                    @SerializedName("col")
                    val col: String,
                    @SerializedName("row")
                    val row: String
                )

                /**
                 * Gson builds this class without calling its constructor, because not every
                 * parameter has a default, so the Kotlin defaults are skipped. An absent flag
                 * still reads false, the JVM default for a Boolean.
                 */
                data class Field(
                    @SerializedName("requester_can_view")
                    val requesterCanView: Boolean = false,
                    @SerializedName("mandatory")
                    val mandatory: Boolean = false,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("position")
                    val position: Position,
                    @SerializedName("requester_can_edit")
                    val requesterCanEdit: Boolean = false
                ) {
                    /**
                     * Adds col_size and row_size alongside the column and row, all as strings.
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
            }
        }
    }

    /**
     * Overall outcome of the call, with its status text and any messages.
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
         * A single message, whose status code and type are both kept as strings.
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
