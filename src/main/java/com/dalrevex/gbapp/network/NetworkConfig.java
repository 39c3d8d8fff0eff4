/*
 * Holds the shared network settings: environment names, per-environment hosts and tenant IDs,
 * user-facing error messages, status codes and response keys. The environment is copied into DEBUG
 * once, when the class initialises, and getTenantId, getHost, backShowAppUrl and backResHost each
 * switch on that copy. getHost, backShowAppUrl and backResHost first return the qzapp.host system
 * property when it is set. backFillUpNetResourceUrl uses backResHost to turn relative resource
 * paths into full addresses.
 */
package com.dalrevex.gbapp.network;

import android.content.Context;

import com.dalrevex.gbapp.UnionApplication;

public class NetworkConfig {

    public static final String NET_JsonFail = "数据解析异常";
    public static final String NET_TimeOut = "网络超时";
    public static final String NET_NO_NET = "网络连接失败，请稍后重试";
    public static final String Net_UnKnow_Host = "网络异常，请稍后重试";
    public static final String NET_CheckNet = "请检查您的网络配置";
    /**
     * Status codes are strings. The failure codes are negative, and success is "0", the same value
     * as SUCCESS_0.
     */
    public static final String NET_TIMEOUT_STATUS = "-1"; //超时状态码
    public static final String NET_UNKNOWN_HOST_STATUS = "-2";//未知域名状态码
    public static final String NET_UNKNOWN_ERROR_STATUS = "-3";//未知错误的状态码

    public static final String NET_ANOMALY_STATUS = "-4";//接口异常的状态码
    public static final String NET_WRONG_PARAM_STATUS = "-5";//参数错误的状态码
    public static final String NET_SUCCESS_STATUS = "0"; // 接口请求成功获取数据

    /**
     * These names are the values AppRunEnvironment is compared with in every switch here and in
     * AppH5Config. They are compile-time constants so they can serve as case labels.
     */
    public static final String DEMO = "demo";

    public static final String DEV = "dev";          //开发环境

    public static final String TEST = "test";       //测试环境

    public static final String PRE = "pre";          //预发布环境

    public static final String PROD = "prod";            //生产环境

    public static final String LOCAL = "local";        //本地环境

    /**
     * DEBUG is read once, at class initialisation, so a later change to
     * UnionApplication.AppRunEnvironment is not seen here, although AppH5Config reads that field
     * on each call.
     */
    static String DEBUG = UnionApplication.AppRunEnvironment;

    /**
     * PreUrl and ProURL hold the same host, as do DevUrl and DemoURL.
     */
    static String LocalUrl = "http://192.168.1.3:8080/ydd/ghfwptapp/";

    static String TestUrl = "https://ghy-fjveec.vendor.example";

    static String DevUrl = "http://203.0.113.144:8001";

    static String ProURL = "https://www.union-portal.example";

    static String PreUrl = "https://www.union-portal.example";

    static String DemoURL = "http://203.0.113.144:8001";

    public static String getTenantId() {
        String AppRunEnvironment = DEBUG;
        String tenantId = "";
        // LOCAL, DEMO, PRE and PROD fall through to one tenant ID; an environment with no case
        // returns the empty string.
        switch (AppRunEnvironment) {
            case DEV:
                tenantId = "1581845796111032322";
                break;
            case TEST:
                tenantId = "9003101102008090000";
                break;
            case LOCAL:
            case DEMO:
            case PRE:  //预生产
            case PROD://正式
                tenantId = "1586189045076369409";
        }
        return tenantId;
    }

    public static String getHost() {
        if (System.getProperty("qzapp.host") != null) return System.getProperty("qzapp.host"); // stand-in server (README)
        String AppRunEnvironment = DEBUG;
        String PATH = "";
        // An environment with no case leaves PATH empty, so the caller gets "" as the host.
        switch (AppRunEnvironment) {
            case DEV:
                PATH = "https://m-biz-mgr-dev.vendor.example";
                break;
            case TEST:
                PATH = TestUrl;
                break;
            case PRE:
            case PROD:
                PATH = "https://app.union-portal.example";
                break;
            case DEMO:
                PATH = DemoURL;
                break;
            case LOCAL:
                PATH = "http://192.168.1.3:8080";  //本地环境地址
                break;
        }
        return PATH;
    }

    /**
     * 域名带父级路由
     */
    public static String backShowAppUrl() {
        if (System.getProperty("qzapp.host") != null) return System.getProperty("qzapp.host"); // stand-in server (README)
        String PATH = "";
        switch (DEBUG) {
            case DEV:
                PATH = DevUrl;
                break;
            case TEST:
                PATH = TestUrl;
                break;
            case LOCAL:
                PATH = LocalUrl;         //  /ydd/ghfwptapp/
                break;
            case PRE:
                PATH = PreUrl;
                break;
            case DEMO:
                PATH = DemoURL;
                break;
            case PROD:
                PATH = ProURL;
                break;
        }
        return PATH;
    }

    private static String backResHost() {
        if (System.getProperty("qzapp.host") != null) return System.getProperty("qzapp.host"); // stand-in server (README)

        String PATH = "";
        // DEV has no case here, so in DEV this returns "" and relative resource paths stay
        // relative.
        switch (DEBUG) {
            case PRE:
                PATH = "https://www-cdn.union-portal.example";
                break;
            case TEST:
                PATH = TestUrl;
                break;
            case LOCAL:
                PATH = "http://192.168.1.3:8080";
                break;
            case PROD:
                PATH = "https://www-cdn.union-portal.example";
                break;
            case DEMO:
                PATH = DemoURL;
                break;
        }

        return PATH;
    }

    //接口返回地址为相对路径的补齐处理
    public static String backFillUpNetResourceUrl(String resUrl) {
        // Any value starting with "http", https included, is kept as it is. Any other value gets
        // the resource host in front: in PROD, "/img/a.png" becomes the CDN host followed by
        // "/img/a.png". resUrl must not be null, since startsWith would throw.
        return resUrl.startsWith("http") ? resUrl : (backResHost() + resUrl);
    }

    /**
     * These are the callback kinds. RetrofitCallback passes NETREQUESTThrowable as the failure
     * type when it reports a response without its HTTP status.
     */
    public static final int NETREQUESTSUCCESS = 1;   //正常回调
    public static final int NETREQUESTFailure = 2;   //错误回调
    public static final int NETREQUESTThrowable = 3; // 异常回调
    public static final int NETREQUESTFinish = 4;    //网络结束
    public static final int NETCACHEREADFINISH = 5;  // 从存储中取数据成功

    public static String yszcUrl = "https://www.union-portal.example/download-pre/yszc.html";
    public static String yhxyUrl = "https://www.union-portal.example/download-pre/yhxy.html";

    public static String codeKey = "code";   // 获取状态码的key
    public static String netToastMessageKey = "msg"; //  表示网络请求时 toast 提示语的 key

    /**
     * RetrofitCallback stores the body text under dataKey and the request address under requestUrl
     * in the map it gives to onSuccess.
     */
    public static String dataKey = "data";
    public static String SUCCESS_0 = "0";
    public static String SUCCESS_200 = "200";

    public static String ToLoginStatus = "401";  // 表示未登录的接口状态码

    public static String ToLoginStatus2 = "10401";  // 表示未登录的接口状态码

    public static String requestUrl = "requestUrl";
    public static String cacheKey = "cacheKey";

    public static String applicationKey = "application";

    public static boolean checkNetStatus(Context context) {
        return false;
    }


}
