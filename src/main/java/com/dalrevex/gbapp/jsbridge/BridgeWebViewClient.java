/*
 * Bridges WebView navigation events to the JS bridge. Every finished page load re-injects the
 * bridge script into the owning BridgeWebView before the subclass hook runs. URL overrides are
 * left to a subclass decision, and only main-frame load errors reach the subclass. The three
 * protected onCustom methods do nothing by default.
 */
package com.dalrevex.gbapp.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完时注入桥脚本; 子类经 onCustom... 接收加载完成、跳转与出错
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Held as BridgeWebView so that injectBridgeJs can be called after each page load.
     */
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return onCustomShouldOverrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injection runs on every finish because each navigation starts a new JavaScript context
        // without the earlier script. It runs before onCustomPageFinished so the subclass can
        // already call into the bridge.
        webView.injectBridgeJs();
        onCustomPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored; only a failing top-level
        // document is reported.
        if (request.isForMainFrame()) {
            onCustomError(view);
        }
    }

    /**
     * 返回 true 表示已自行处理该地址
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        // Returning false by default lets the WebView load the address itself.
        return false;
    }

    protected void onCustomPageFinished(WebView view, String url) {
    }

    protected void onCustomError(WebView view) {
    }
}
