/*
 * An OkHttp interceptor that reads the shared CommonFun state at the moment of each request.
 */
package com.example.templateJava.api.interceptor;

import com.example.templateJava.CommonFun;
import com.example.templateJava.bean.UserInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the token of the logged-in user with every request.
 */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Read on each request, so a login or logout applies to the next call without rebuilding
        // the client.
        UserInfo user = CommonFun.getInstance().getUserInfo();
        if (user != null && user.getToken() != null) {
            // header() replaces any existing Authorization header; without a token, the request
            // goes on unchanged.
            builder.header("Authorization", user.getToken());
        }
        return chain.proceed(builder.build());
    }
}
