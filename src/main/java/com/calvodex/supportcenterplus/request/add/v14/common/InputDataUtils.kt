/*
 * Turns selected form items into request input values: pick-list maps pass through, except
 * non-date UDFs, which collapse to one value, and base or UDF items become single-key maps.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

class InputDataUtils {

    fun getInputDataValueForPickList(
        item: Map<String, String?>?,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        var valueAny: Any? = item
        if (isUdf && !isDateUdf) {
            // A null or empty map gives null; otherwise the first value in iteration order is
            // used, e.g. {"name" to "High"} gives "High".
            valueAny = if (!item.isNullOrEmpty()) {
                item.values.first()
            } else null
        }
        return valueAny
    }

    fun getInputDataMapForFormValues(item: Any?, acceptMinusValuesInId: Boolean = false) = when {
        item is SCPBaseItem -> {
            item.isValidID()
            // Checks run in order, so an id of "-1" is dropped unless acceptMinusValuesInId,
            // before ID validity chooses between id and name.
            when {
                item.isEmpty() -> null
                item.id == "-1" -> {
                    if (acceptMinusValuesInId)
                        mutableMapOf("id" to item.id)
                    else null
                }
                !item.isValidID() -> mutableMapOf("name" to item.name)
                item.isValidID() -> mutableMapOf("id" to item.id)
                item.name.isNullOrBlank().not() -> mutableMapOf("name" to item.name)
                else -> null
            }
        }
        item is SCPUDfItem -> {
            when {
                item.isEmpty() -> null
                // A non-blank value wins over display_value.
                item.value.isNullOrBlank().not() -> mutableMapOf("value" to item.value)
                item.displayValue.isNullOrBlank().not() -> mutableMapOf("display_value" to item.displayValue)
                else -> null
            }
        }
        else -> null
    }

    /**
     * Only the start index varies; the row count stays 50.
     */
    fun getDefaultListInfo(startIndex: Int = 1) = mutableMapOf<Any, Any?>(
        "start_index" to startIndex,
        "row_count" to 50
    )
}
