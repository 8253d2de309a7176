/*
 * Gson model of a login status reply: an optional response status holds a code, a status string
 * and a list of typed messages.
 */
package com.calvodex.supportcenterplus.login.model.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.attachment.model.V3LoginResponseStatusDeserializer

data class V3LoginResponseStatus(
    @SerializedName("response_status") val responseStatus: ResponseStatus? = null,
) {
    data class ResponseStatus(
        @SerializedName("status") val status: String,
        @SerializedName("status_code") val statusCode: Int,
        @SerializedName("messages") val messages: List<Messages>,
    ) {
        /**
         * The message field is parsed by V3LoginResponseStatusDeserializer instead of Gson's
         * default reflection.
         */
        data class Messages(
            @SerializedName("status_code") val statusCode: Int,
            @SerializedName("type") val type: String,
            @JsonAdapter(V3LoginResponseStatusDeserializer::class)
            @SerializedName("message") val message: Message,
        ) {
            /**
             * All three fields default to null, and statusMsg alone is a var, so it can be
             * reassigned after parsing.
             */
            data class Message(
                @SerializedName("message") val message: String? = null,
                @SerializedName("captcha_image") val captchaImage: String? = null,
                @SerializedName("status_msg") var statusMsg: String? = null,
            )
        }
    }
}
