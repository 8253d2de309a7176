/*
 * Normalises the response-status field into a list of ResponseStatus whether the server sends one
 * status object or an array of them, wrapping a single object in a one-element list.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.login.model.model.V3LoginResponseStatus
import java.lang.reflect.Type

/* This deserializer is used when try to deserialize the below format (List type)
* [v3Response":[{
            "status": "failed",
            "operation": "Persistence.saveAttachment",
            "messages": [
                "Invalid scope specified",
                "Invalid Token"
            ]
        }]
*
*
* */
class V3LoginResultResponseDeserializer : JsonDeserializer<List<V3LoginResponseStatus.ResponseStatus>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<V3LoginResponseStatus.ResponseStatus> {
        var loginResultArray = ArrayList<V3LoginResponseStatus.ResponseStatus>()

        // Unlike the message deserializer, nothing here is caught: a null element throws from
        // json!!, and a Gson parse error propagates to the caller.
        if (json!!.isJsonObject) {
            val type = object : TypeToken<V3LoginResponseStatus.ResponseStatus>() {}.type
            val loginStatusJson = json.asJsonObject
            val loginStatus = Gson().fromJson<V3LoginResponseStatus.ResponseStatus>(loginStatusJson, type)
            loginResultArray = ArrayList()
            loginResultArray.add(loginStatus)

        } else if (json.isJsonArray) {
            val type = object : TypeToken<ArrayList<V3LoginResponseStatus.ResponseStatus>>() {}.type
            loginResultArray = Gson().fromJson<ArrayList<V3LoginResponseStatus.ResponseStatus>>(json.asJsonArray, type)
        }
        // Primitives and JSON null match neither branch and return the empty list; an array gives
        // the list Gson builds, so two status objects produce a two-element list.
        return loginResultArray
    }

}
