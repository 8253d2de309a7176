/*
 * Describes one request field; mandatory is false unless the caller passes it.
 */
package com.calvodex.supportcenterplus.request.listing.model

data class RequestField(
    val displayName: String?,
    val href: String?,
    val type: String?,
    val displayType: String?,
    val mandatory: Boolean = false
)
