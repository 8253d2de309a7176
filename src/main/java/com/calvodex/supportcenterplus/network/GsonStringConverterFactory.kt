package com.calvodex.supportcenterplus.network

import com.google.gson.Gson
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes @Query/@Field/@Path values that are not plain strings or numbers as JSON text.
 */
class GsonStringConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Returning null leaves strings, primitives and boxed numbers to Retrofit's default
        // toString converter; every other type is sent as JSON text.
        if (type == String::class.java || (type is Class<*> && (type.isPrimitive || Number::class.java.isAssignableFrom(type)))) return null
        return Converter<Any, String> { gson.toJson(it) }
    }
}
