/*
 * Settings the network layer reads; RequestInterceptor takes the version name from here.
 */
package com.dordevik.common.net;

/** 网络配置：服务器地址、是否调试（调试时打印请求日志）与应用版本。 */
public interface INetworkRequiredInfo {
    String getBaseUrl();

    boolean isDebug();

    String getAppVersionName();
}
