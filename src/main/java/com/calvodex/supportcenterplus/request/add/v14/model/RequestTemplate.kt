/*
 * Models a request template read from JSON with Gson, where each SerializedName maps a snake_case
 * key to a property. A template holds form layouts, each layout holds sections, and each section
 * holds fields, with every level carrying its own grid position as strings. The request body stays
 * a map of untyped JsonElement values, so its keys are read without a fixed schema. Layouts,
 * sections, fields and field names are var, so callers can replace them after parsing.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem

import java.util.ArrayList
import java.util.HashMap

/**
 * Only request is declared nullable; approvalLevels is typed as ArrayList, so Gson builds that
 * concrete list type for it.
 */
data class RequestTemplate(
    @SerializedName("created_by") val createdBy: SCPItem,
    @SerializedName("created_time") val createdTime: SCPUDfItem,
    @SerializedName("description") val description: String,
    @SerializedName("id") val id: String,
    @SerializedName("inactive") val inactive: Boolean,
    @SerializedName("is_service_template") val isServiceTemplate: Boolean,
    @SerializedName("approval_levels") val approvalLevels: ArrayList<ApprovalLevel>,
    @SerializedName("layouts") var layouts: List<Layout>,
    @SerializedName("name") val name: String,
    @SerializedName("request") var request: HashMap<String, JsonElement>?,
    @SerializedName("service_category") val serviceCategory: ServiceCategory,
    @SerializedName("show_to_requester") val showToRequester: Boolean,
    @SerializedName("task_templates") val taskTemplates: List<TaskTemplate>,
    @SerializedName("is_cost_enabled") val isCostEnabled: Boolean,
) {
    data class Layout(
        @SerializedName("name") val name: String,
        @SerializedName("sections") var sections: List<Section>,
    ) {
        /**
         * Column count and position come as strings rather than numbers, so any arithmetic on them
         * needs a parse first.
         */
        data class Section(
            @SerializedName("collapsed_state") val collapsedState: String,
            @SerializedName("column_count") val columnCount: String,
            @SerializedName("field_align") val fieldAlign: String,
            @SerializedName("fields") var fields: ArrayList<Field>,
            @SerializedName("name") val name: String,
            @SerializedName("title") val title: String,
            @SerializedName("position") val position: Position,
        ) {
            /**
             * Gives the section's place in the layout grid as a column and a row, with no size.
             */
            data class Position(
                @SerializedName("col") val col: String,
                @SerializedName("row") val row: String,
            )

            /**
             * The three flags default to false, and because a JVM boolean is false when unset, a
             * missing key ends up false either way.
             */
            data class Field(
                @SerializedName("requester_can_view") val requesterCanView: Boolean = false,
                @SerializedName("mandatory") val mandatory: Boolean = false,
                @SerializedName("name") var name: String,
                @SerializedName("position") val position: Position,
                @SerializedName("requester_can_edit") val requesterCanEdit: Boolean = false,
            ) {
                /**
                 * Inside Field this Position shadows the section's Position and adds col_size and
                 * row_size for the field's span.
                 */
                data class Position(
                    @SerializedName("col") val col: String,
                    @SerializedName("col_size") val colSize: String,
                    @SerializedName("row") val row: String,
                    @SerializedName("row_size") val rowSize: String,
                )
            }
        }
    }

    data class TaskTemplate(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
    )

    /**
     * Each level may have no approvers, so readers must check for null.
     */
    data class ApprovalLevel(
        @SerializedName("approvers") val approvers: ServiceApprover?,
        @SerializedName("level")
        val level: String,
        @SerializedName("internal_name")
        val internalName: String,
    )
}
