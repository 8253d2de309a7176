/*
 * Gson-mapped paging details of a list reply: whether more rows follow, plus nullable counts of
 * rows returned and rows in total.
 */
package com.calvodex.supportcenterplus.apiservice.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ListInfo(
	@field:SerializedName("has_more_rows")
	@field:Expose
	val hasMoreRows: Boolean,

	@field:SerializedName("row_count")
	@field:Expose
	var rowCount: Int? = null,

	@field:SerializedName("total_count")
	@field:Expose
	var totalCount: Int? = null
)
