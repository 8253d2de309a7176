/*
 * Wraps a Retrofit Call<T> so each non-cancelled outcome reaches the callback's onResponse as a
 * successful Response holding NetworkResult.Success or NetworkResult.Error. Error responses go
 * through getOnErrorResult, which parses the body leniently and asks SCPResponseParser for a
 * message and status code; transport failures are mapped to localized strings by
 * getExceptionMessage. Both paths store the last error in throwable.
 */
package com.calvodex.supportcenterplus.network

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import java.io.IOException
import java.io.Reader
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import okio.Timeout
import org.json.JSONObject
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SCPNetworkResultCall<T>(private val call: Call<T>,private val appContext: Application) : Call<NetworkResult<T>> {

    /**
     * Holds the last error seen; both failure paths overwrite it.
     */
    private var throwable: Throwable? = null
    private val parserUtil = SCPResponseParser()

    override fun enqueue(callback: Callback<NetworkResult<T>>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val ketchupServerResult = getNetworkResult(response)
                // The outer callback's onFailure is never invoked here; errors arrive as
                // Response.success holding NetworkResult.Error.
                callback.onResponse(this@SCPNetworkResultCall, Response.success(ketchupServerResult))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A cancelled call produces no callback at all.
                if (!call.isCanceled) {
                    throwable = t
                    // Parse errors are reported with a generic message, so they do not look like a
                    // network fault.
                    if(throwable is JsonParseException){
                        val parseErrorResult: NetworkResult<T> = NetworkResult.Error(ResponseFailureException(appContext.getString(R.string.problem_try_again), t, null, -1))
                        callback.onResponse(this@SCPNetworkResultCall, Response.success(parseErrorResult))
                        return
                    }
                    // Timeouts, refused connections and other I/O failures get a localized message
                    // chosen by exception type.
                    val exceptionMessage = getExceptionMessage(throwable)
                    val responseFailureException = ResponseFailureException(exceptionMessage, throwable, null, -1)
                    val networkErrorResult: NetworkResult<T> = NetworkResult.Error(responseFailureException)

                    callback.onResponse(this@SCPNetworkResultCall, Response.success(networkErrorResult))
                }
            }
        })

    }

    override fun execute(): Response<NetworkResult<T>> {
        throw NotImplementedError()
    }

    override fun clone(): Call<NetworkResult<T>> {
        return this
    }

    /**
     * These overrides forward to the wrapped call, so cancelling this object cancels the
     * underlying request.
     */
    override fun request(): Request {
        return call.request()
    }

    override fun timeout(): Timeout {
        return call.timeout()
    }

    override fun isExecuted(): Boolean {
        return call.isExecuted
    }

    override fun isCanceled(): Boolean {
        return call.isCanceled
    }

    override fun cancel() {
        call.cancel()
    }

    fun <T> getNetworkResult(response: Response<T>): NetworkResult<T> {
        return try {
            val data = response.body()
            // Success needs a 2xx status and a non-null body, so a 204 with no body takes the
            // error path with code 204.
            if (response.isSuccessful && data != null) {
                NetworkResult.Success(data)
            } else {
                val errorStream = response.errorBody()?.charStream()
                getOnErrorResult(errorStream, response.code())
            }
        } catch (exception: ResponseFailureException) {
            NetworkResult.Error(exception)
        }
    }

    private fun getOnErrorResult(errorStream: Reader?, httpStatusCode: Int): NetworkResult.Error {
        val errorBody: JsonElement? = if (errorStream == null) {
            null
        } else {
            // Lenient reading lets a slightly malformed error body still parse into a JsonElement.
            val jsonReader = JsonReader(errorStream).apply { isLenient = true }
            val type = object : TypeToken<JsonElement?>() {}.type
            Gson().fromJson(jsonReader, type)
        }
        var errorBodyObj = JSONObject()
        var logErrorBody: String? = null
        // Only an object body fills errorBodyObj and the log text; an array or string body leaves
        // an empty JSONObject and a null log text.
        if (errorBody != null && errorBody.isJsonObject) {
            logErrorBody = errorBody.asJsonObject.toString()
            errorBodyObj = JSONObject(errorBody.asJsonObject.toString())
        }
        // The parser returns a message, which is null when it has none, and a status code.
        val errorData = parserUtil.getStatusCodeAndErrorMessage(httpStatusCode, errorBody)
        var messageFromExceptionType: String? = errorData.first
        val statusCode = errorData.second
        val errorMessageToShow = messageFromExceptionType ?: appContext.getString(R.string.problem_try_again) //Generic error message
        // Chains three throwables: the shown message, then the HTTP code as text (for example
        // "401"), then the raw body text, or no message when there is no body.
        throwable = Throwable(errorMessageToShow, Throwable(httpStatusCode.toString(), Throwable(errorBody?.toString())))


        // When the parser gave no message, throwable is a plain Throwable, so getExceptionMessage
        // falls to its else branch and returns errorMessageToShow, the generic text.
        if (messageFromExceptionType == null) {
            messageFromExceptionType = getExceptionMessage(throwable)
            if (messageFromExceptionType == null) {
                messageFromExceptionType = appContext.getString(R.string.problem_try_again) //Generic error message
            }
        }
        return NetworkResult.Error(ResponseFailureException(messageFromExceptionType, throwable, errorBodyObj, logErrorBody, statusCode))
    }

    private fun getExceptionMessage(throwable: Throwable?): String {
        // The subclass checks must stay above the IOException branch, because timeouts, connection
        // errors and SSL exceptions are all IOExceptions and would otherwise get its message.
        return when (throwable) {
            is SocketTimeoutException -> appContext.getString(R.string.request_timeout)

            is SSLHandshakeException -> appContext.getString(R.string.trust_certificate_error)

            is SSLPeerUnverifiedException -> appContext.getString(R.string.trust_certificate_error)

            is SSLProtocolException -> appContext.getString(R.string.server_connect_error_message)

            is SSLKeyException -> appContext.getString(R.string.server_connect_error_message)

            is ConnectException -> appContext.getString(R.string.server_connect_error_message)

            is IOException -> {
                // Matches the whole message, ignoring case: "Not Verified" gives the certificate
                // message, but "not verified: host" does not.
                if ("not verified".equals(throwable.message, ignoreCase = true)) {
                    appContext.getString(R.string.trust_certificate_error)
                } else {
                    appContext.getString(R.string.server_connect_error_message)
                }
            }

            is IllegalArgumentException -> appContext.getString(R.string.invalid_hostname)

            else -> {
                // A null throwable, or one with no message, yields the generic text.
                throwable?.localizedMessage
                    ?: throwable?.message
                    ?: appContext.getString(R.string.problem_try_again)
            }
        }
    }

}
