/*
 * Models a reply's status block, with a nested list of messages, and picks one readable text out
 * of it.
 */
package com.calvodex.supportcenterplus.model

import com.google.gson.annotations.SerializedName

data class SCPResponseStatus(@SerializedName("id") val id: String?,
                             @SerializedName("status_code") val statusCode: String?,
                             @SerializedName("status") val status: String,
                             @SerializedName("messages") val messages: List<Message>,
                             @SerializedName("message") val message: String?
                            ) {

    data class Message(
        @SerializedName("status_code") val statusCode: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("type") val type: String,
        @SerializedName("field") var field: String? = null,
        @SerializedName("fields") var fields: List<String>? = null)

    /**
     * The top-level message is used only when the list is empty. Otherwise the first entry's
     * message is used, so a blank first entry yields null even if the top-level message is set.
     */
    fun getResponseMessage(): String? {

        /**
         * Any exception while reading the fields is swallowed, and the method returns null
         * instead.
         */
        try {

            if (this.messages.isEmpty() && !this.message.isNullOrEmpty()) {
                return this.message
            }

            if (this.messages.isNotEmpty() && !this.messages[0].message.isNullOrEmpty()) {
                return this.messages[0].message
            }
        } catch (ignore: Exception) {

        }
        return null

    }

}
