/*
 * Sends one blocking GET to NetworkConfig.getHost() through an OkHttp client that resolves names
 * with NetDns, and logs the response body. The client is built on first use and reused by later
 * calls.
 */
package com.dalrevex.gbapp.network;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp3 使用案例
 */
public class DNSUtils {

    private static OkHttpClient client;

    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .dns(new NetDns())
                    .build();
        }
        return client;
    }


    /**
     * OkHttpClient发起请求 ，方法指定一个用于请求的URL端点，Okhttp原生支持异步和同步发送网络请求
     */
    public static void makeRequest() {
        try {
            // execute() blocks the calling thread until the response arrives, and the whole body
            // is read into a string for the log.
            Response response = getClient().newCall(new Request.Builder().url(NetworkConfig.getHost()).build()).execute();
            LogUtil.showLog(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.showLog("异常", e.getMessage());
        }
    }
}
