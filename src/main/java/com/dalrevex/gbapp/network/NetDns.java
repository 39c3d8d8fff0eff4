/*
 * Resolves host names with OkHttp's system resolver and logs each name and the addresses found;
 * DNSUtils installs it in its client.
 */
package com.dalrevex.gbapp.network;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * 域名解析
 */
public class NetDns implements Dns {
    // 日志打印
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        LogUtil.showLog("NetDns hostname", hostname);
        // A failed lookup throws UnknownHostException, which goes up to OkHttp before anything is
        // logged for the result.
        List<InetAddress> InetAddressList = Dns.SYSTEM.lookup(hostname);
        if (InetAddressList != null) {
            LogUtil.showLog("NetDns lookup", InetAddressList.toString());
        }

        return InetAddressList;
    }
}
