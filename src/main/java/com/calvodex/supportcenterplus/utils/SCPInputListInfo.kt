/*
 * Builds the list_info paging object that Gson serialises into requests; by default it asks for
 * 100 rows from index 1.
 */
package com.calvodex.supportcenterplus.utils

import com.google.gson.annotations.SerializedName

class SCPInputListInfo(startIndex: Int = 1, rowCount: Int = 100) {

    @SerializedName("list_info")
    val listInfo: HashMap<String, Any> = HashMap<String, Any>()

    init {
        listInfo["start_index"] = startIndex
        listInfo["row_count"] = rowCount
    }

}
