/*
 * OkHttp interceptor that copies each request, adds an os header with the value android and, when
 * available, an appVersion header from INetworkRequiredInfo, then sends the request on.
 */
package com.dordevik.common.net.interceptor;

import com.dordevik.common.net.INetworkRequiredInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 给每个请求加上公共请求头。 */
public class RequestInterceptor implements Interceptor {

    private final INetworkRequiredInfo info;

    public RequestInterceptor(INetworkRequiredInfo info) {
        this.info = info;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("os", "android");
        // No version header is added when info or its version name is null.
        if (info != null && info.getAppVersionName() != null) {
            builder.addHeader("appVersion", info.getAppVersionName());
        }
        return chain.proceed(builder.build());
    }
}
