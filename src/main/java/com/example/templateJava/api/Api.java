/*
 * Builds one Retrofit ApiService lazily, and builds it again whenever baseUrl returns a different
 * URL from the one last used.
 */
package com.example.templateJava.api;

import com.example.templateJava.api.interceptor.CommonParamsInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The chat backend's ApiService. The host is the test host, or the stand-in server when the
 * system property qzapp.host gives one (README).
 */
public class Api {
    private static ApiService service;
    private static String serviceUrl;

    public static String baseUrl() {
        String host = System.getProperty("qzapp.host");
        // A host value H gives H + "/chat-api/"; the property is read again on every call.
        return host != null ? host + "/chat-api/" : URLConfig.BASE_TEST_URL;
    }

    /**
     * Synchronized, so concurrent callers build at most one service for each URL change.
     */
    public static synchronized ApiService getService() {
        if (service == null || !baseUrl().equals(serviceUrl)) {
            serviceUrl = baseUrl();
            // Scalars is registered first, so String and primitive bodies use it and other types
            // fall through to Gson; every request passes through CommonParamsInterceptor.
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .client(new OkHttpClient.Builder().addInterceptor(new CommonParamsInterceptor()).build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
