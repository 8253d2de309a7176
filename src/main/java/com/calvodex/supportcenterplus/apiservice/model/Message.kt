/*
 * Gson-mapped single entry of a response's message list, carrying its own status code, type and
 * text, each null when missing.
 */
package com.calvodex.supportcenterplus.apiservice.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Message(

	@field:SerializedName("status_code")
	@field:Expose
	var statusCode: Int? = null,

	@field:SerializedName("type")
	@field:Expose
	var type: String? = null,

	@field:SerializedName("message")
	@field:Expose
	var message: String? = null
)
