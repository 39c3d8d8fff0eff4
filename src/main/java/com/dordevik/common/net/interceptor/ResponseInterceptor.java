/*
 * Times each call going down the OkHttp chain. It logs the URL, HTTP status and elapsed
 * milliseconds at debug level, then returns the response unchanged.
 */
package com.dordevik.common.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 记录每个请求的耗时与状态码。 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Timing stops when proceed returns, so it does not include reading the body.
        Log.d("ResponseInterceptor", request.url() + " " + response.code() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
