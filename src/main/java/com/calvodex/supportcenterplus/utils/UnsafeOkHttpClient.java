package com.calvodex.supportcenterplus.utils;

import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client that accepts any server certificate and host name, so that a help-desk server
 * with a self-signed certificate can be reached. It sends the app's headers (HeaderInterceptor).
 */
public final class UnsafeOkHttpClient {

    /**
     * Built once when the class loads and shared by all users, so calls share one connection pool.
     * A setup failure surfaces at class load.
     */
    public static final OkHttpClient unsafeOkHttpClient = getUnsafeOkHttpClient();

    private UnsafeOkHttpClient() {
    }

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new java.security.SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so callers need no try.
            throw new RuntimeException(e);
        }
    }
}
