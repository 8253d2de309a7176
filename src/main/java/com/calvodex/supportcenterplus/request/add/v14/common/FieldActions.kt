/*
 * String keys naming actions applied to form fields, such as visibility, mandatory state,
 * enabling, options, value setting, resources, loading and attachments. All fourteen values are
 * distinct, so plain string equality tells them apart.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object FieldActions {
    const val SHOW_ACTION = "show_action"
    const val HIDE_ACTION = "hide_action"
    const val MANDATE_ACTION = "mandate_action"
    const val NON_MANDATE_ACTION = "non_mandate_action"
    const val ENABLE_ACTION = "enable_action"
    const val DISABLE_ACTION = "disable_action"
    const val ADD_OPTIONS = "add_options_action"
    const val REMOVE_OPTIONS = "remove_options_action"
    const val CLEAR_FIELD_ACTION = "clear_field_action"
    const val SHOW_RESOURCE_ACTION = "show_resource_action"
    const val HIDE_RESOURCE_ACTION = "hide_resource_action"
    /**
     * The value "set_field_action" does not mirror the constant's name, so match on the string
     * itself.
     */
    const val SET_VALUE = "set_field_action"
    const val STOP_LOADING = "stop_loading"
    const val UPDATE_ATTACHMENTS = "update_attachments"
}
