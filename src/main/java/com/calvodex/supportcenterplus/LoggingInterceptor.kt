package com.calvodex.supportcenterplus

import okhttp3.OkHttpClient

// No logging interceptor is added in this build
fun addLoggingInterceptor(builder: OkHttpClient.Builder) {
}
