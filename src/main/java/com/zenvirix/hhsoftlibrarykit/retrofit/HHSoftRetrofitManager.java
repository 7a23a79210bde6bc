/*
 * Lazily builds one process-wide manager that owns a single OkHttpClient with 30-second connect,
 * read and write timeouts. create() caches a Retrofit per base URL string. Services for the same
 * address share one configuration, and all addresses share the client's connection pool.
 */
package com.zenvirix.hhsoftlibrarykit.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes Retrofit services, one Retrofit per base URL, all over one OkHttp client. Replies convert
 * to text (scalars) and RxJava 2 types are allowed; the callbacks of enqueued calls run on the
 * main thread.
 */
public class HHSoftRetrofitManager {

    private static final long TIMEOUT_SECONDS = 30;

    private static HHSoftRetrofitManager instance;

    private final OkHttpClient client;
    /**
     * Keyed by the exact string passed in; only touched inside the synchronized create(), since
     * HashMap has no locking of its own.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private HHSoftRetrofitManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HHSoftRetrofitManager getInstance() {
        if (instance == null) {
            instance = new HHSoftRetrofitManager();
        }
        return instance;
    }

    /**
     * The service for the base URL, which must end in "/".
     */
    public synchronized <T> T create(String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Posting to the main looper makes Call.enqueue callbacks run on the UI thread; RxJava
            // observables do not use this executor and follow their own schedulers.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }
}
