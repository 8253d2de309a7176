/*
 * An exception for a failed server response that carries a status code and, depending on the
 * constructor, the parsed JSON body and its raw string. The fields can only be set through the
 * constructors. An unset status stays 0 and unset JSON fields stay null.
 */
package com.calvodex.supportcenterplus.exception

import org.json.JSONObject

class ResponseFailureException : Exception {
    var responseStatusCode: Int = 0
        private set
    var responseJson: JSONObject? = null
        private set
    var responseJsonString: String? = null
        private set

    constructor(errorMessage: String?) : super(errorMessage)
    constructor(errorMessage: String?, statusCode: Int) : super(errorMessage) {
        this.responseStatusCode = statusCode
    }

    constructor(errorMessage: String?, throwable: Throwable?, responseJson: JSONObject?, statusCode: Int) : super(errorMessage, throwable) {
        this.responseStatusCode = statusCode
        this.responseJson = responseJson
    }

    constructor(errorMessage: String?, throwable: Throwable?, responseJson: JSONObject?, jsonString: String?, statusCode: Int) : super(errorMessage, throwable) {
        this.responseStatusCode = statusCode
        this.responseJson = responseJson
        this.responseJsonString = jsonString
    }

    /**
     * Keeps the cause and status but leaves both JSON fields null.
     */
    constructor(errorMessage: String?, throwable: Throwable?, statusCode: Int) : super(errorMessage, throwable) {
        this.responseStatusCode = statusCode
    }

    /**
     * Shows the message, cause, parsed JSON and status code, but not responseJsonString.
     */
    override fun toString(): String{
        return "ResponseFailureException [message: $message, throwable: $cause, responseJson: $responseJson, statusCode: $responseStatusCode]"
    }
}
