/*
 * Builds the Gson used to parse server payloads whose fields come in more than one shape. Each
 * read of gson starts from a fresh GsonBuilder, turns on lenient parsing and registers one custom
 * deserializer per model type. Every access therefore returns a new, fully configured Gson, and
 * callers share no builder state.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItemWithColor
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItemWithInternalName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPResourceItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItemDeserializer
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse

class GsonUtil {

    companion object {

        /**
         * This is a getter rather than a stored value, so each access yields a new builder and
         * registrations on one builder never reach another.
         */
        private val primaryGson: GsonBuilder
            get() {
                return GsonBuilder()
            }


        /**
         * Nothing here caches the result, so each read builds a new Gson, and callers that parse
         * repeatedly can keep the returned instance.
         */
        val gson: Gson
            get() {
                val builder = primaryGson
                // Lenient mode accepts slightly malformed JSON, such as unquoted names or
                // single-quoted strings, instead of throwing.
                builder.setLenient()
                // registerTypeAdapter binds only the exact class given, so subclasses of these
                // models are not routed to these deserializers.
                builder.registerTypeAdapter(
                    SCPCommonListResponse::class.java,
                    SCPCommonListResponseDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPImageItem::class.java,
                    IconModelObjectDeserializer()
                )
                builder.registerTypeAdapter(
                    FieldProperties.DefaultValue::class.java,
                    DefaultValueDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPUserItem::class.java,
                    SCPUserItemDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPItem::class.java,
                    SCPItemDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPItemWithInternalName::class.java,
                    SCPItemWithInternalNameDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPItemWithColor::class.java,
                    SCPItemWithColorDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPResourceItem::class.java,
                    SCPResourceItemDeserializer()
                )
                builder.registerTypeAdapter(
                    SCPUDfItem::class.java,
                    SCPUDfItemDeserializer()
                )
                // The builder is discarded after create(), and the returned Gson does not change
                // afterwards.
                return builder.create()
            }
    }
}
