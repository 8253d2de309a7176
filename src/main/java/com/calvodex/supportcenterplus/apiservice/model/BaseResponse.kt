/*
 * Holds the Gson-mapped envelope of a response: a numeric status code, a status string and a list
 * of messages, each null when absent.
 */
package com.calvodex.supportcenterplus.apiservice.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseResponse(

	@field:SerializedName("status_code")
	@field:Expose
	var statusCode: Int? = null,

	@field:SerializedName("messages")
	@field:Expose
	var messages: List<Message>? = null,

	@field:SerializedName("status")
	@field:Expose
	var status: String? = null
)
