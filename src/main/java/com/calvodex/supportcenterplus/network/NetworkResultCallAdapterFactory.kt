package com.calvodex.supportcenterplus.network

import android.app.Application
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Serves calls declared as Call<NetworkResult<T>> (suspend funs returning NetworkResult<T>) with
 * NetworkResultCallAdapter; every other return type is left to the next factory.
 */
class NetworkResultCallAdapterFactory(private val context: Application) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A raw Call or any non-Call type returns null, which makes Retrofit ask the next adapter
        // factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != NetworkResult::class.java || callType !is ParameterizedType) return null
        // The adapter gets the innermost type: for Call<NetworkResult<Foo>> it is Foo.
        return NetworkResultCallAdapter(getParameterUpperBound(0, callType), context)
    }
}
