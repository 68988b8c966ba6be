/*
 * Builds one shared OkHttp client with fixed connect, read and write timeouts and resolves the
 * backend base URL, once per process. init must run before getInstance returns anything but null.
 * ServiceCreator reads both values the first time it builds Retrofit.
 */
package com.torlevia.indescribable.network;

import android.content.Context;

import com.torlevia.indescribable.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the app and the backend's base URL.
 */
public class HttpClient {
    private static HttpClient instance;

    private final String baseUrl;
    private final OkHttpClient okHttpClient;

    private HttpClient(Context context) {
        // A system property named indescribable.base_url wins over the string resource. If the
        // property is absent or empty, R.string.base_url is used instead.
        String url = System.getProperty("indescribable.base_url");
        baseUrl = url != null && !url.isEmpty() ? url : context.getString(R.string.base_url);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Only the first call builds the instance, and later calls keep it even when given another
     * Context. The application context is taken so the client does not hold on to the Context
     * passed in.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HttpClient(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init has run.
     */
    public static HttpClient getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
