/*
 * String constants for solution approval states and for endpoint suffixes for like, dislike and
 * remove-like, each starting with an underscore.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object SolutionConstants {
    const val PENDING_APPROVE = "Approval pending"
    const val APPROVE = "Approved"
    const val UN_APPROVE = "UnApproved"
    const val LIKE_END_POINT = "_like"
    const val DISLIKE_END_POINT = "_dislike"
    const val REMOVE_LIKE_END_POINT = "_removelike"
}
