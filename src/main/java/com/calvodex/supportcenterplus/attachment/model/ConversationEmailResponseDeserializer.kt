/*
 * Lets Gson read a conversation notification's email whether the JSON holds an object, a bare
 * value or something else. Every path returns an Email rather than null.
 */
package com.calvodex.supportcenterplus.attachment.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.conversation.model.ConversationDetailResponse
import java.lang.reflect.Type

class ConversationEmailResponseDeserializer : JsonDeserializer<ConversationDetailResponse.Notification.Email>  {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConversationDetailResponse.Notification.Email {
        try {
            return if (json!!.isJsonObject) {
                // A new default Gson parses the object, so custom adapters, including this one, do
                // not apply to it.
                Gson().fromJson(
                    json.asJsonObject,
                    object : TypeToken<ConversationDetailResponse.Notification.Email>() {}.type
                )
            } else if (json.isJsonPrimitive) {
                // A bare value, such as a string, becomes the single constructor argument.
                ConversationDetailResponse.Notification.Email(json.asString)
            } else {
                ConversationDetailResponse.Notification.Email()
            }
        } catch (e: Exception) {
            AppDelegate.getAppDelegate().handleException(e)
        }
        // Reached only when parsing throws, including a null element failing the non-null
        // assertion. In that case the caller gets an empty Email.
        return ConversationDetailResponse.Notification.Email()
    }
}
