/*
 * Normalises listJson so callers always get a list: a single object becomes a one-element list,
 * and an array becomes its elements.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse
import java.lang.reflect.Type

class SCPCommonListResponseDeserializer : JsonDeserializer<SCPCommonListResponse?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SCPCommonListResponse {
        val responseObj = SCPCommonListResponse()
        // Requires an object with a listJson member; if the key is missing, get returns null and
        // the isJsonObject call throws.
        val jsonObj = json!!.asJsonObject
        if (jsonObj.get("listJson").isJsonObject) {
            responseObj.listJson = arrayListOf(jsonObj.get("listJson"))
        } else {
            // A string or number under listJson makes asJsonArray throw.
            responseObj.listJson = jsonObj.get("listJson").asJsonArray.toList()
        }

        return responseObj
    }
}
