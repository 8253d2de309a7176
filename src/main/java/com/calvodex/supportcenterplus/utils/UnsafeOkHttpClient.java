package com.calvodex.supportcenterplus.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client with the platform's certificate and host name checks, so a server whose
 * certificate is not trusted fails as "The server certificate is not trusted" (SCPNetworkResultCall).
 * It sends the app's headers (HeaderInterceptor).
 */
public final class UnsafeOkHttpClient {

    public static final OkHttpClient unsafeOkHttpClient = getUnsafeOkHttpClient();

    private UnsafeOkHttpClient() {
    }

    public static OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }
}
