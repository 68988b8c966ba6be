/*
 * Builds a single Retrofit instance lazily on HttpClient's base URL and OkHttp client, with
 * RxJava2 call adapting and Gson conversion, and makes service proxies from it.
 */
package com.torlevia.indescribable.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services on HttpClient's client and base URL.
 */
final class ServiceCreator {
    private static Retrofit retrofit;

    /**
     * HttpClient.init must have run before the first call, or getInstance gives null and the
     * builder throws a NullPointerException. Later base URL values are never picked up.
     */
    static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            HttpClient client = HttpClient.getInstance();
            retrofit = new Retrofit.Builder()
                    .baseUrl(client.getBaseUrl())
                    .client(client.getOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
