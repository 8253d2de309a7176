/*
 * Holds the tag string that marks a multi-select list view.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object AddRequestViewTags {
    const val MULTI_SELECT_LIST_VIEW = "multiselect_list_view"
}
