/*
 * Gson reads a request template response into this tree of data classes, matching each property to
 * the JSON key in its SerializedName. The root pairs one template with its status list. The
 * template nests layouts, each layout holds sections and each section holds fields, so a form is
 * walked top-down from layout to field. Grid coordinates and counts arrive as strings, not
 * numbers.
 */
package com.calvodex.supportcenterplus.request.add.v11.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.ResponseStatusV3Deserializer
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus
import java.util.HashMap

/**
 * The status list is read through ResponseStatusV3Deserializer instead of Gson's default list
 * handling, so its JSON shape is whatever that adapter accepts.
 */
data class RequestTemplateData(
    @SerializedName("request_template")
    val requestTemplate: RequestTemplate,
    @JsonAdapter(ResponseStatusV3Deserializer::class)
    @SerializedName("response_status")
    val responseStatus: List<SCPV3ResponseStatus>
) {
    /**
     * The request map is typed as Any, so Gson fills its values with its own generic types, such
     * as Double for numbers, maps for objects and lists for arrays, and readers must cast them.
     * layouts and request are var so they can be replaced after parsing. taskTemplates is the only
     * nullable list here.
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
        val taskTemplates: List<TaskTemplate>?,
        @SerializedName("is_cost_enabled")
        val isCostEnabled: Boolean
    ) {
        /**
         * sections is var so the section list can be swapped after parsing without copying the
         * layout.
         */
        data class Layout(
            @SerializedName("name")
            val name: String,
            @SerializedName("sections")
            var sections: List<Section>
        ) {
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
                 * Inside Field, Position resolves to the nested four-value class, not the
                 * section-level one. name and position have no defaults, so there is no no-arg
                 * constructor. Gson therefore skips the constructor, and a missing flag ends up
                 * false from the JVM default rather than from these default values.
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
                     * Holds a field's cell and its span, all as strings.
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
                 * The section-level position has only a column and a row, without the size values
                 * that fields carry.
                 */
                data class Position(
                    @SerializedName("col")
                    val col: String,
                    @SerializedName("row")
                    val row: String
                )
            }
        }

        /**
         * Identifies the service category the template belongs to by id, name and description.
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
         * Keeps only the id and title of each task template attached to the request template.
         */
        data class TaskTemplate(
            @SerializedName("id")
            val id: String,
            @SerializedName("title")
            val title: String
        )
    }

}
