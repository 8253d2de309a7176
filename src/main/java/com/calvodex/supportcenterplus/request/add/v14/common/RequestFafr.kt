/*
 * Groups string constants under nested objects: link kinds for add and edit, a fixed status
 * message, and the condition keywords that criteria carry. The evaluators in RequestFafrUtil
 * compare against string literals with these same texts, so any change here must be matched there.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object RequestFafr {
    object Link {
        const val ADD = "add"
        const val EDIT = "edit"
    }

    object Message {
        const val STATUS_UPDATION_MESSAGE = "Status is updated through form rule."
    }

    object Conditions {
        const val IS = "is"
        const val IS_NOT = "is_not"
        const val CONTAINS = "contains"
        const val NOT_CONTAINS = "not_contains"
        /**
         * Unlike the underscore keys above, these two use spaces, and the string evaluator matches
         * "starts with" and "ends with" only in this exact form.
         */
        const val BEGINS_WITH = "starts with"
        const val ENDS_WITH = "ends with"
        const val IS_EMPTY = "is_empty"
        const val IS_NOT_EMPTY = "is_not_empty"
        const val LESSER_THAN = "lesser"
        const val LESSER_OR_EQUAL = "lesser or equal"
        const val GREATER_THAN = "greater"
        const val GREATER_OR_EQUAL = "greater or equal"
        const val BEFORE = "before"
        const val AFTER = "after"
        const val BETWEEN = "between"
        const val NOT_BETWEEN = "not between"
        const val ARE = "are"
    }

}
