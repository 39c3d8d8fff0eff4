/*
 * Runs a two-way message bridge between Java and the loaded page. callHandler stores a reply
 * callback under a new id and posts JSON to the page on the main thread. Incoming messages arrive
 * through JsInterface.send and are posted to the main thread, where handleMessageFromJs either
 * completes a stored callback or runs a registered handler. The two maps are the shared state, so
 * handlers must be registered before the page sends to their names.
 */
package com.dalrevex.gbapp.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * App 与 H5 互相调用的 WebView。页面加载完后注入 assets/WebViewJavascriptBridge.js;
 * H5 经 window.WebViewJavascriptBridge.callHandler("h5CallApp", data, callback) 调 App,
 * App 经 callHandler("appCallH5", data, callback) 调 H5。消息是 JSON:
 * {handlerName, data, callbackId} 或回复 {responseId, responseData}。
 */
public class BridgeWebView extends WebView {

    /** 注入页面的 Java 对象名, 与 WebViewJavascriptBridge.js 一致 */
    public static final String JS_INTERFACE_NAME = "AndroidBridge";
    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    /**
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Reply callbacks waiting for the page, keyed by callbackId; an entry is removed only when a
     * message with that responseId arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;
    private View scrollView;
    private WebChromeClient chromeClient;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    /**
     * 调 H5 注册的 handlerName, H5 的回复交给 callBack
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callBack != null) {
                // For example, the third call with a callback at clock 1700 gives java_cb_3_1700.
                // Without a callback no id is sent, so the page cannot reply.
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            dispatchToJs(message);
        } catch (Exception e) {
            LogUtil.showLog("callHandler", e.getMessage());
        }
    }

    private void dispatchToJs(JSONObject message) {
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // Posting to the main looper lets callHandler and replies be started from any thread,
        // since WebView calls must run on its UI thread.
        mainHandler.post(() -> evaluateJavascript(js, null));
    }

    /**
     * H5 发来的消息: 回复则交给等待的回调, 否则交给注册的处理方法
     */
    void handleMessageFromJs(String messageJson) {
        try {
            JSONObject message = new JSONObject(messageJson);
            String responseId = message.optString("responseId");
            // optString returns an empty string when the key is absent, so an empty responseId
            // means the message is a request, not a reply.
            if (!responseId.isEmpty()) {
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(message.optString("responseData"));
                }
                return;
            }
            String callbackId = message.optString("callbackId");
            // When the page gave no callbackId, the handler still gets a callback, but a
            // do-nothing one, so handlers need no null check.
            CallBackFunction response = callbackId.isEmpty() ? data -> { } : data -> {
                try {
                    dispatchToJs(new JSONObject().put("responseId", callbackId).put("responseData", data));
                } catch (Exception e) {
                    LogUtil.showLog("response", e.getMessage());
                }
            };
            BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
            if (handler != null) {
                // If data was sent as a JSON object rather than a string, optString passes on its
                // JSON text.
                handler.handler(message.optString("data"), response);
            } else {
                // An unknown name is only logged; the page's callback, if any, is never answered.
                LogUtil.showLog("BridgeWebView", "no handler " + message.optString("handlerName"));
            }
        } catch (Exception e) {
            LogUtil.showLog("handleMessageFromJs", e.getMessage());
        }
    }

    /**
     * 页面加载完后注入桥的脚本
     */
    void injectBridgeJs() {
        try (InputStream in = getContext().getAssets().open(BRIDGE_JS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            evaluateJavascript(out.toString(StandardCharsets.UTF_8.name()), null);
        } catch (Exception e) {
            LogUtil.showLog("injectBridgeJs", e.getMessage());
        }
    }

    /**
     * 放在可滚动的父布局里时, 页面自己能滚动就不让父布局拦截手势
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // This is decided once per gesture at ACTION_DOWN. If the page can scroll up or down,
            // the parent is asked not to intercept the rest of the gesture; otherwise it may
            // intercept.
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Kept so closeVideoFullscreen can call onHideCustomView on the same client.
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    /**
     * 退出视频全屏
     */
    public void closeVideoFullscreen() {
        // The && chain exits fullscreen only when the API exists and some element is fullscreen,
        // so otherwise it does nothing.
        evaluateJavascript("document.exitFullscreen && document.fullscreenElement && document.exitFullscreen();", null);
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
    }

    /**
     * 注入页面的对象: H5 调 AndroidBridge.send(json)
     */
    public class JsInterface {
        @JavascriptInterface
        public void send(String messageJson) {
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // the message is posted to the main looper before it is handled.
            mainHandler.post(() -> handleMessageFromJs(messageJson));
        }
    }
}
