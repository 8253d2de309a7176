/*
 * Wraps each Retrofit call in SCPNetworkResultCall so callers get a NetworkResult; responseType
 * reports resultType as the body type Retrofit converts.
 */
package com.calvodex.supportcenterplus.network

import android.app.Application
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class NetworkResultCallAdapter(private val resultType: Type, private val context: Application) : CallAdapter<Type, Call<NetworkResult<Type>>> {

    override fun responseType(): Type = resultType

    override fun adapt(call: Call<Type>): Call<NetworkResult<Type>> {
        return SCPNetworkResultCall(call, context)
    }

}
