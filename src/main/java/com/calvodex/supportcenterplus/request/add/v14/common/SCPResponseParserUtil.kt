/*
 * Pulls an error message and an effective status code out of responses whose body holds a
 * "response_status" entry, given either as one object or as an array. Each
 * getStatusCodeAndErrorMessage overload turns its input (an error body, a JSON element or a JSON
 * string) into a status list through getResponseStatus. It then passes that list to
 * parseErrorResponse, which reads only the first status. getErrorMsgWithFields instead walks every
 * status stored in an exception's JSON to collect field names. The class keeps no state between
 * calls.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import okhttp3.ResponseBody
import retrofit2.Response

class SCPResponseParserUtil {

    fun getStatusCodeAndErrorMessage(
        httpStatusCode: Int,
        element: JsonElement?
    ): Pair<String?, Int> {
        // Arrays, primitives and a null element carry no status here, so the HTTP code comes back
        // with no message.
        if (element == null || !element.isJsonObject)
            return Pair(null, httpStatusCode)
        val jsonObject = element.asJsonObject
        return parseErrorResponse(getResponseStatus(jsonObject), httpStatusCode)
    }

    fun getStatusCodeAndErrorMessage(
        httpStatusCode: Int,
        jsonString: String?
    ): Pair<String?, Int> {
        if (jsonString.isNullOrBlank())
            return Pair(null, httpStatusCode)
        return parseErrorResponse(getResponseStatus(jsonString), httpStatusCode)
    }

    fun getStatusCodeAndErrorMessage(response: Response<ResponseBody>): Pair<String?, Int> {
        val mElement: JsonElement? = response.errorBody()?.charStream()?.let { charStream ->
            val jsonReader = JsonReader(charStream).also { it.isLenient = true }
            val jsonType = object : TypeToken<JsonElement>() {}.type
            Gson().fromJson(jsonReader, jsonType)
        }

        return getStatusCodeAndErrorMessage(response.code(), mElement)
    }

    fun getResponseStatus(jsonObject: JsonObject): List<SCPResponseStatus>? {
        return try {
            if (jsonObject.has("response_status")) {
                if (jsonObject.get("response_status").isJsonObject) {
                    val type = object : TypeToken<SCPResponseStatus>() {}.type
                    // A single status object is wrapped in a list, so callers handle both shapes
                    // the same way.
                    listOf(Gson().fromJson(jsonObject.getAsJsonObject("response_status"), type))
                } else if (jsonObject.get("response_status").isJsonArray) {
                    val type = object : TypeToken<ArrayList<SCPResponseStatus>>() {}.type
                    Gson().fromJson(jsonObject.getAsJsonArray("response_status"), type)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // Status content that fails to map gives null instead of propagating the exception.
            null
        }
    }

    fun getResponseStatus(jsonObjectString: String?): List<SCPResponseStatus>? {
        return try {
            // Unparsable text, a null string, or a root that is not an object all end in the catch
            // and return null.
            getResponseStatus(JsonParser.parseString(jsonObjectString).asJsonObject)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseErrorResponse(
        responseStatuses: List<SCPResponseStatus>?,
        httpStatusCode: Int
    ): Pair<String?, Int> {
        var finalStatusCode = httpStatusCode

        var finalErrorMsg: String? = null
        // Message comes from the first message, else the status itself; the code comes from the
        // message, else the status, else HTTP. Example: message "" with code "4001", status "Bad"
        // with code "400", HTTP 500 gives ("Bad", 4001).
        if (!responseStatuses.isNullOrEmpty()) {
            val responseStatus = responseStatuses[0]
            val messageList = responseStatus.messages
            if (!messageList.isNullOrEmpty()) {
                finalErrorMsg = if (!messageList[0].message.isNullOrBlank()) {
                    messageList[0].message
                } else if (!responseStatus.message.isNullOrBlank()) {
                    responseStatus.message
                } else {
                    null
                }
                // The elvis branch runs only when the message's code is absent or not numeric,
                // because an executed let returns Unit, which is not null.
                messageList[0].statusCode?.toIntOrNull()?.let {
                    finalStatusCode = it
                } ?: responseStatus.statusCode?.toIntOrNull()?.let {
                    finalStatusCode = it
                }
            } else {
                // Without messages, the status code overrides the HTTP code only when the status
                // also has a non-blank message.
                if (!responseStatus.message.isNullOrBlank()) {
                    finalErrorMsg = responseStatus.message
                    responseStatus.statusCode?.toIntOrNull()?.let {
                        // As in the message branch, a non-numeric code is ignored.
                        finalStatusCode = it
                    }
                }
            }
        }
        return Pair(finalErrorMsg, finalStatusCode)
    }

    fun getErrorMsgWithFields(
        exception: ResponseFailureException?,
        defaultMsg: String
    ): Triple<String, String, ArrayList<String>> {
        val scpResponseParserUtil = SCPResponseParserUtil()
        val fieldList = ArrayList<String>()
        var statusCode = ""
        // A missing exception parses "" to a non-object, so no statuses are read and the field
        // list stays empty.
        scpResponseParserUtil.getResponseStatus(exception?.responseJsonString ?: "")
            ?.forEach { responseStatus ->
                responseStatus.messages.forEach { message ->
                    statusCode = message.statusCode ?: ""
                    fieldList.addAll(message.fields ?: emptyList())
                    message.field?.let {
                        if (it.isNotBlank()) fieldList.add(it)
                    }
                }
            }
        // The text comes from the exception, not from the parsed statuses; defaultMsg is used only
        // when the exception or its message is null.
        return Triple(statusCode, exception?.message ?: defaultMsg, fieldList)
    }
}
