/*
 * Describes the JSON body of a portal settings reply so that Gson can turn it into Kotlin objects.
 * The outer response pairs one status block with a list of settings records, and the status block
 * in turn holds a list of messages. Each property is bound to its JSON key through
 * @SerializedName, so a Kotlin property can be renamed freely, but the annotation string must
 * match the server key exactly or that field will not be filled. The types hold no logic and no
 * shared state. Callers only read the parsed values, and they must convert the many limit fields
 * that are typed as String themselves.
 */
package com.calvodex.supportcenterplus.dashboard.model

import com.google.gson.annotations.SerializedName

/**
 * This is the root object for a Gson parse of the whole reply body. Because it is a data class, it
 * gets structural equals, hashCode, toString and copy, and equality compares both lists element by
 * element. The settings list has as many records as the JSON array holds. Code that reads a single
 * record must handle an empty array: for example, firstOrNull returns null in that case, while
 * first throws NoSuchElementException.
 */
data class PortalSettingsResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("self_service_portal_settings")
    val selfServicePortalSettings: List<SelfServicePortalSetting>
) {
    /**
     * This is the status block of the reply. Status is kept as raw text rather than an enum, so
     * any value the server sends is accepted. Checks against it are plain string comparisons,
     * which are case-sensitive unless the caller passes ignoreCase to equals.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * This is one entry of the messages list. Its three fields are all Strings. Gson's string
         * reading accepts either a quoted value or a bare JSON number, so a bare 12 in the
         * status_code position arrives as the text "12". Any numeric comparison therefore needs
         * toIntOrNull or toInt first.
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

    /**
     * This is one settings record. The Boolean fields take JSON true or false, while every count,
     * limit, interval and id is declared as String and must be converted by the caller. Gson
     * stores bare numbers and booleans in String fields as their text, so
     * "get_list_max_row_count": 100 yields "100". Prefer toIntOrNull with a fallback, because
     * toInt throws NumberFormatException on non-numeric text. The keys can_suggest,
     * include_tech_as_requester, show_obo_users and show_requesters look like flags but are also
     * Strings, so a JSON true reaches them as "true" and must be checked as text.
     */
    data class SelfServicePortalSetting(
        @SerializedName("account_based_product")
        val accountBasedProduct: Boolean,
        @SerializedName("approval_restriction_type")
        val approvalRestrictionType: String,
        @SerializedName("can_associate_project")
        val canAssociateProject: Boolean,
        @SerializedName("can_close")
        val canClose: Boolean,
        @SerializedName("can_include_csi")
        val canIncludeCsi: Boolean,
        @SerializedName("can_include_non_operational_hours_in_worklog")
        val canIncludeNonOperationalHoursInWorklog: Boolean,
        @SerializedName("can_reopen")
        val canReopen: Boolean,
        @SerializedName("can_requester_view_po")
        val canRequesterViewPo: Boolean,
        @SerializedName("can_self_approve_requests")
        val canSelfApproveRequests: Boolean,
        @SerializedName("can_suggest")
        val canSuggest: String,
        @SerializedName("can_view_asset")
        val canViewAsset: Boolean,
        @SerializedName("can_view_request_history")
        val canViewRequestHistory: Boolean,
        @SerializedName("can_view_survey_results")
        val canViewSurveyResults: Boolean,
        @SerializedName("checkbox_field_max_options_allowed")
        val checkboxFieldMaxOptionsAllowed: String,
        @SerializedName("checkbox_field_max_options_selected")
        val checkboxFieldMaxOptionsSelected: String,
        @SerializedName("consider_stop_timer")
        val considerStopTimer: Boolean,
        @SerializedName("conversation_max_row_count")
        val conversationMaxRowCount: String,
        @SerializedName("default_template_id")
        val defaultTemplateId: String,
        @SerializedName("disable_default_template")
        val disableDefaultTemplate: Boolean,
        @SerializedName("edit_request_type")
        val editRequestType: String,
        @SerializedName("floating_menu_bar")
        val floatingMenuBar: Boolean,
        @SerializedName("get_list_max_fields_required")
        val getListMaxFieldsRequired: String,
        @SerializedName("get_list_max_row_count")
        val getListMaxRowCount: String,
        @SerializedName("get_list_max_search_fields")
        val getListMaxSearchFields: String,
        @SerializedName("global_reopen_option")
        val globalReopenOption: String,
        @SerializedName("group_count_for_site_based_filtering")
        val groupCountForSiteBasedFiltering: String,
        @SerializedName("include_cc_from_email")
        val includeCcFromEmail: Boolean,
        @SerializedName("include_tech_as_requester")
        val includeTechAsRequester: String,
        @SerializedName("is_approval_requires_login")
        val isApprovalRequiresLogin: Boolean,
        @SerializedName("is_close_comment_mandatory")
        val isCloseCommentMandatory: Boolean,
        @SerializedName("is_demo_build")
        val isDemoBuild: Boolean,
        @SerializedName("is_dynamic_notifications_enabled")
        val isDynamicNotificationsEnabled: Boolean,
        @SerializedName("is_request_history_order_ascending")
        val isRequestHistoryOrderAscending: Boolean,
        @SerializedName("is_signoff_enabled")
        val isSignOffEnabled: Boolean,
        @SerializedName("is_update_reason_mandatory")
        val isUpdateReasonMandatory: Boolean,
        @SerializedName("max_additional_fields_count")
        val maxAdditionalFieldsCount: String,
        @SerializedName("max_allowed_decimal_points")
        val maxAllowedDecimalPoints: String,
        @SerializedName("max_number_of_cis_per_request")
        val maxNumberOfCisPerRequest: String,
        @SerializedName("max_service_additional_fields_count")
        val maxServiceAdditionalFieldsCount: String,
        @SerializedName("merge_incident_service")
        val mergeIncidentService: Boolean,
        @SerializedName("multi_select_max_allowed_fields")
        val multiSelectMaxAllowedFields: String,
        @SerializedName("multi_select_max_options_allowed")
        val multiSelectMaxOptionsAllowed: String,
        @SerializedName("multi_select_max_options_selected")
        val multiSelectMaxOptionsSelected: String,
        @SerializedName("on_behalf_of_user_field")
        val onBehalfOfUserField: Boolean,
        @SerializedName("priority_matrix_techoverride")
        val priorityMatrixTechoverride: Boolean,
        @SerializedName("refresh_interval")
        val refreshInterval: String,
        @SerializedName("request_closure_code_after_move")
        val requestClosureCodeAfterMove: String,
        @SerializedName("request_dependency_count_limit")
        val requestDependencyCountLimit: String,
        @SerializedName("request_move_bulk_limit")
        val requestMoveBulkLimit: String,
        @SerializedName("request_move_configuration")
        val requestMoveConfiguration: String,
        @SerializedName("request_status_after_move")
        val requestStatusAfterMove: String,
        @SerializedName("responded_time_through_notes")
        val respondedTimeThroughNotes: Boolean,
        @SerializedName("responded_time_through_worklog")
        val respondedTimeThroughWorklog: Boolean,
        @SerializedName("service_cost_user_type")
        val serviceCostUserType: String,
        @SerializedName("share_department_length_listing_limit")
        val shareDepartmentLengthListingLimit: String,
        @SerializedName("share_department_length_selection_limit")
        val shareDepartmentLengthSelectionLimit: String,
        @SerializedName("share_group_length_listing_limit")
        val shareGroupLengthListingLimit: String,
        @SerializedName("share_group_length_selection_limit")
        val shareGroupLengthSelectionLimit: String,
        @SerializedName("share_request_to_requester")
        val shareRequestToRequester: Boolean,
        @SerializedName("share_site_length_listing_limit")
        val shareSiteLengthListingLimit: String,
        @SerializedName("share_site_length_selection_limit")
        val shareSiteLengthSelectionLimit: String,
        @SerializedName("share_technician_length_selection_limit")
        val shareTechnicianLengthSelectionLimit: String,
        @SerializedName("share_user_length_selection_limit")
        val shareUserLengthSelectionLimit: String,
        @SerializedName("show_all_request_view")
        val showAllRequestView: Boolean,
        @SerializedName("show_approval_tab")
        val showApprovalTab: Boolean,
        @SerializedName("show_dc_chat")
        val showDcChat: Boolean,
        @SerializedName("show_obo_users")
        val showOboUsers: String,
        @SerializedName("show_previous_approvals")
        val showPreviousApprovals: Boolean,
        @SerializedName("show_recent_item")
        val showRecentItem: Boolean,
        @SerializedName("show_request_count")
        val showRequestCount: Boolean,
        @SerializedName("show_requesters")
        val showRequesters: String,
        @SerializedName("show_site")
        val showSite: Boolean,
        @SerializedName("show_sla_time")
        val showSlaTime: Boolean,
        @SerializedName("show_suggestions_to_technicians")
        val showSuggestionsToTechnicians: Boolean,
        @SerializedName("show_task_count_above_request_listview")
        val showTaskCountAboveRequestListview: Boolean,
        @SerializedName("show_task_count_in_request_listview")
        val showTaskCountInRequestListview: Boolean,
        @SerializedName("show_video_to_user")
        val showVideoToUser: Boolean,
        @SerializedName("show_wo_refresh_time")
        val showWoRefreshTime: Boolean,
        @SerializedName("site_count")
        val siteCount: String,
        @SerializedName("status_change_comment")
        val statusChangeComment: Boolean,
        @SerializedName("stop_timer")
        val stopTimer: Boolean
    )
}
