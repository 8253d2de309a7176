/*
 * Lazily builds and caches one Retrofit instance and one ApiService proxy for the signed-in
 * server. getScpRestService returns the cached service if there is one. Otherwise it builds
 * Retrofit from the current domain and creates the service. clearNetwork drops both, so the next
 * call rebuilds against whatever domain is current then. The caches are plain vars with no
 * locking.
 */
package com.calvodex.supportcenterplus.network

import com.google.gson.GsonBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.utils.UnsafeOkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object NetworkProvider {

    private var scpRetrofit: Retrofit? = null
    private var scpRestServiceCache: ApiService? = null

    fun getScpRestService(): ApiService {
            // If the service cache is empty but a Retrofit instance exists, only a new service
            // proxy is created from that stored instance.
            return this.scpRestServiceCache
                ?: (this.scpRetrofit ?: buildScpRetrofit()
                    .also { this.scpRetrofit = it })
                    .create(ApiService::class.java)
                    .also {
                        scpRestServiceCache = it
                    }
        }

    private fun buildScpRetrofit(): Retrofit {
        val gson =
            GsonBuilder().run {
                // Unlike GsonUtil.gson, this Gson registers no custom deserializers. It does write
                // null fields when serializing request bodies.
                setLenient()
                serializeNulls()
                create()
            }

        return Retrofit.Builder()
            // The new-request screen's relative URLs ("requests", "requests/{id}/...") are relative
            // to the server's api/v3/.
            .baseUrl(AppDelegate.getAppDelegate().authenticationManager.domain + "/api/v3/")
            .client(UnsafeOkHttpClient.unsafeOkHttpClient).run {
                // Retrofit tries converter factories in the order they were added and uses the
                // first that handles the type. ScalarsConverterFactory therefore takes String and
                // primitives before the Gson factory, which accepts any type and so must come
                // last.
                addConverterFactory(ScalarsConverterFactory.create())
                addConverterFactory(GsonStringConverterFactory())
                addConverterFactory(
                    GsonConverterFactory.create(
                        gson
                    )
                )
                addCallAdapterFactory(NetworkResultCallAdapterFactory(AppDelegate.getAppDelegate()))
                build()
            }

    }

    fun clearNetwork() {
        scpRetrofit = null
        scpRestServiceCache = null
    }

}
