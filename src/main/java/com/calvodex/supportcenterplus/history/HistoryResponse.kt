/*
 * Models a paged history listing that Gson reads from JSON into nested immutable data classes,
 * each property bound to its wire key by SerializedName. A HistoryResponse carries the entries,
 * paging details in ListInfo and the call's outcome in ResponseStatus, while each History entry
 * nests its actor, timestamps, related request and field-level Diff records.
 */
package com.calvodex.supportcenterplus.history

import com.google.gson.annotations.SerializedName

data class HistoryResponse(

	@SerializedName("history") val history: List<History>,
	@SerializedName("list_info") val listInfo: ListInfo,
	@SerializedName("response_status") val responseStatus: ResponseStatus
) {
	/**
	 * One logged operation; only description may be null, all other properties are declared
	 * non-null.
	 */
	data class History(

		@SerializedName("by") val by: By,
		@SerializedName("className") val className: String,
		@SerializedName("client_time") val clientTime: ClientTime,
		@SerializedName("description") val description: String?,
		@SerializedName("diff") val diff: List<Diff>,
		@SerializedName("id") val id: String,
		@SerializedName("operation") val operation: String,
		@SerializedName("operation_name") val operationName: String,
		@SerializedName("requests") val requests: Requests,
		@SerializedName("time") val time: Time
	) {
		/**
		 * Holds a timestamp twice: a display_value string for showing and a raw value string.
		 */
		data class Time(

			@SerializedName("display_value") val displayValue: String,
			@SerializedName("value") val value: String
		)

		data class ClientTime(

			@SerializedName("date") val date: String,
			@SerializedName("time") val time: String
		)

		/**
		 * One changed field, pairing its previous and current values as strings.
		 */
		data class Diff(

			@SerializedName("current_value") val currentValue: String,
			@SerializedName("field") val field: String,
			@SerializedName("filter_entity") val filterEntity: String,
			@SerializedName("previous_value") val previousValue: String
		)

		data class Requests(

			@SerializedName("id") val id: String,
			@SerializedName("title") val title: String
		)

		/**
		 * The acting user; emailId is nullable, so check it before use.
		 */
		data class By(

			@SerializedName("email_id") val emailId: String?,
			@SerializedName("id") val id: String,
			@SerializedName("name") val name: String
		)
	}

	data class ResponseStatus(

		@SerializedName("messages") val messages: List<Message>,
		@SerializedName("status") val status: String
	) {
		data class Message(

			@SerializedName("message") val message: String,
			@SerializedName("status_code") val statusCode: String,
			@SerializedName("type") val type: String
		)
	}

	/**
	 * Paging indexes and counts are strings, so parse them before arithmetic; get_total_count is
	 * the only Boolean.
	 */
	data class ListInfo(

		@SerializedName("end_index") val endIndex: String,
		@SerializedName("get_total_count") val getTotalCount: Boolean,
		@SerializedName("page_number") val pageNumber: String,
		@SerializedName("row_count") val rowCount: String,
		@SerializedName("sort_order") val sortOrder: String,
		@SerializedName("start_index") val startIndex: String
	)
}
