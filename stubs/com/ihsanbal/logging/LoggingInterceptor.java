/*
 * Stand-in for ihsanbal LoggingInterceptor (not on Maven Central): logs each request and response
 * (headers and, at Level.BODY, bodies) to android.util.Log under the given tags.
 */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder req = new StringBuilder(request.method()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) {
            req.append('\n').append(request.headers());
        }
        if (builder.level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            req.append(buffer.readUtf8());
        }
        Log.println(builder.type, builder.requestTag, req.toString());
        Response response = chain.proceed(request);
        StringBuilder rsp = new StringBuilder().append(response.code()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) {
            rsp.append('\n').append(response.headers());
        }
        if (builder.level == Level.BODY) {
            // Bodies are logged raw and only up to 1 MiB here, unlike the library, which
            // pretty-prints JSON bodies.
            rsp.append(response.peekBody(1024 * 1024).string());
        }
        Log.println(builder.type, builder.responseTag, rsp.toString());
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int type = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
