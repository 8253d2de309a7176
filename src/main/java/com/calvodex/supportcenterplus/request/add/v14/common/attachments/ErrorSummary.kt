/*
 * Holds a serializable error title with an optional detail message.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import java.io.Serializable

data class ErrorSummary(val title: String, val message: String? = null) : Serializable
