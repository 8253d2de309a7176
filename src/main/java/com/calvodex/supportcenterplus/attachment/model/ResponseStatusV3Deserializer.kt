/*
 * Turns a response status that arrives either as one JSON object or as a JSON array into a list of
 * SCPV3ResponseStatus, so callers always get a list and a lone object becomes a one-element list.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus
import java.lang.reflect.Type

class ResponseStatusV3Deserializer: JsonDeserializer<List<SCPV3ResponseStatus>>{

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<SCPV3ResponseStatus> {
        var scpV3failureResultArray = ArrayList<SCPV3ResponseStatus>()
        // A null element throws here; an element that is neither an object nor an array, such as a
        // string or JSON null, skips both branches and returns the empty list created above.
        if(json!!.isJsonObject){
            val type = object : TypeToken<SCPV3ResponseStatus>() {}.type
            val scpV3failureJson = json.asJsonObject
            val scpV3Failure: SCPV3ResponseStatus? = Gson().fromJson(scpV3failureJson,type)
            scpV3failureResultArray = ArrayList()
            scpV3failureResultArray.add(scpV3Failure!!)
        }else if(json.isJsonArray){
            val type = object : TypeToken<ArrayList<SCPV3ResponseStatus>>() {}.type
            scpV3failureResultArray = Gson().fromJson(json.asJsonArray, type)
        }
        return scpV3failureResultArray
    }
}
