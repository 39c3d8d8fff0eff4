/*
 * Builds Retrofit instances that exchange plain strings through the scalars converter. Each uses a
 * fresh OkHttpClient whose connect, read and write timeouts all take the current timeOut in
 * seconds. Call setUrl, and setTimeOut if wanted, before either build method, because each build
 * reads the fields at that moment. The JSON variant differs only by an interceptor that adds a
 * default Accept header.
 */
package com.dalrevex.gbapp.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 的创建: 请求体和结果都是文字(scalars), OkHttp 超时以秒计
 */
public class BaseService {

    private String url;
    /**
     * Seconds, used for all three timeouts; the default is 60.
     */
    private long timeOut = 60;

    public void setUrl(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    private OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS);
    }

    private Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * 请求默认接收 JSON
     */
    public Retrofit baseJsonRetrofit() {
        return build(clientBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            // The header is added only when absent, so a call that sets its own Accept header
            // keeps it.
            if (request.header("Accept") == null) {
                request = request.newBuilder().header("Accept", "application/json").build();
            }
            return chain.proceed(request);
        }).build());
    }

    /**
     * 不加任何默认请求头
     */
    public Retrofit baseNoHeaderRetrofit() {
        return build(clientBuilder().build());
    }
}
