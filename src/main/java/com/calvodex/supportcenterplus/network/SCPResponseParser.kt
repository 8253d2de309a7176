/*
 * Extracts a readable error message and a numeric status code from API error payloads, given as a
 * Retrofit response, a parsed JsonElement or a raw string. Each entry point finds the
 * response_status member, reads it as one status or a list, and hands the first status to
 * parseErrorResponse, which falls back to the HTTP code whenever the payload gives no usable
 * number. Parsing failures inside the lookup are swallowed and treated as no status.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.calvodex.supportcenterplus.model.SCPResponseStatus
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Response

class SCPResponseParser {

    fun getStatusCodeAndErrorMessage(httpStatusCode: Int, responseJsonElement: JsonElement?): Pair<String?, Int> {

        var errorMessage: String? = null
        var statusCode = httpStatusCode

        // A null, primitive or array body leaves the result as (null, httpStatusCode).
        if (responseJsonElement != null && responseJsonElement.isJsonObject) {
            val responseJsonObject = responseJsonElement.asJsonObject
            parseErrorResponse(getResponseStatus(responseJsonObject), statusCode).also {
                errorMessage = it?.first
                statusCode = it?.second ?: httpStatusCode
            }
        }
        return Pair(errorMessage, statusCode)
    }

    fun getStatusCodeAndErrorMessage(httpStatusCode: Int, responseJsonObjectString: String?): Pair<String?, Int> {

        var errorMessage: String? = null
        var statusCode = httpStatusCode

        // Null or blank text skips parsing; the string overload of getResponseStatus returns null
        // for text that isn't a JSON object.
        if (!responseJsonObjectString.isNullOrBlank()) {
            parseErrorResponse(getResponseStatus(responseJsonObjectString), statusCode).also {
                errorMessage = it?.first
                statusCode = it?.second ?: httpStatusCode
            }
        }
        return Pair(errorMessage, statusCode)
    }

    fun getStatusCodeAndErrorMessage(response: Response<ResponseBody>): Pair<String?, Int> {

        // A missing error body gives null, so the result is the HTTP code with no message; lenient
        // mode lets the reader accept loosely formed JSON.
        val responseJsonElement = response.errorBody()?.charStream()?.let {
            JsonReader(it).run {
                isLenient = true
                Gson().fromJson<JsonElement>(this, object : TypeToken<JsonElement>() {}.type)
            }
        }

        return getStatusCodeAndErrorMessage(response.code(), responseJsonElement)
    }

    private fun getResponseStatus(responseJsonObject: JsonObject): List<SCPResponseStatus>? {
        try {
            // response_status may be a single object, wrapped here in a one-item list, or an
            // array; any other shape or a parse error returns null.
            if (responseJsonObject.has("response_status")) {
                when {
                    responseJsonObject.get("response_status").isJsonObject -> {
                        return listOf(Gson().fromJson<SCPResponseStatus>(responseJsonObject.getAsJsonObject("response_status"), object : TypeToken<SCPResponseStatus>() {}.type))
                    }

                    responseJsonObject.get("response_status").isJsonArray -> {
                        val listType: Type = object : TypeToken<ArrayList<SCPResponseStatus?>?>() {}.type
                        return Gson().fromJson(responseJsonObject.getAsJsonArray("response_status"), listType)
                    }

                    else -> {}
                }
            }
        } catch (exception: Exception) {
            //Nothing to do
        }
        return null
    }

    private fun getResponseStatus(responseJsonObjectString: String): List<SCPResponseStatus>? {
        return try {
            val responseJsonObject = JsonParser.parseString(responseJsonObjectString).asJsonObject
            getResponseStatus(responseJsonObject)
        } catch (exception: Exception) {
            null
        }
    }

    private fun parseErrorResponse(responseStatus: List<SCPResponseStatus>?, httpStatusCode: Int): Pair<String?, Int> {

        var errorMessage: String? = null
        var statusCode = httpStatusCode

        if (!responseStatus.isNullOrEmpty()) {

            // Only the first status is read; later entries are ignored.
            val responseStatuses = responseStatus[0]

            if (!responseStatuses.messages.isNullOrEmpty()) {

                // Example: messages[0].message "Invalid input" with statusCode "4001" gives
                // ("Invalid input", 4001); a blank nested message falls back to the top-level
                // message.
                errorMessage = if (!responseStatuses.messages?.get(0)?.message.isNullOrBlank()) {
                    responseStatuses.messages?.get(0)?.message
                } else if (!responseStatuses.message.isNullOrBlank()) {
                    responseStatuses.message
                } else {
                    null
                }

                // The nested code wins over the top-level code, and the HTTP code is used when
                // neither parses as an integer.
                statusCode = if (responseStatuses.messages?.get(0)?.statusCode?.toIntOrNull() != null) {
                    responseStatuses.messages?.get(0)?.statusCode?.toInt() ?: httpStatusCode
                } else if (responseStatuses.statusCode?.toIntOrNull() != null) {
                    responseStatuses.statusCode?.toInt() ?: httpStatusCode
                } else {
                    httpStatusCode
                }

            } else if (!responseStatuses.message.isNullOrBlank()) {

                // Without nested messages only the top-level message counts; if it is blank too,
                // the result stays (null, httpStatusCode) even when a numeric top-level code
                // exists.
                errorMessage = responseStatuses.message

                // A non-numeric code such as "abc" falls back to the HTTP code.
                statusCode = if (responseStatuses.statusCode != null) {
                    responseStatuses.statusCode?.toIntOrNull() ?: httpStatusCode
                } else {
                    httpStatusCode
                }

            }
        }
        return Pair(errorMessage, statusCode)
    }

}
