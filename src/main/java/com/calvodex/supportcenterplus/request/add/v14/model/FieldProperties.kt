package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.GsonUtil

/**
 * Returns null instead of throwing. This covers a non-object element, where asJsonObject fails,
 * and JSON that Gson cannot map to FieldProperties.
 */
fun JsonElement.toFieldProperties(): FieldProperties? {
    return try {
        GsonUtil.gson.fromJson<FieldProperties>(
            this.asJsonObject,
            object : TypeToken<FieldProperties>() {}.type
        )
    } catch (e: Exception) {
        null
    }
}
