/*
 * Bridges Java to the encode and decode JavaScript functions of a page loaded into one WebView,
 * and hands their results back through static listeners. setSm4Wb(Context) creates the WebView,
 * loads the asset page and signals OnInitFinish when the page has finished loading. callJsToEncode
 * and callJsToDeCode then build a JavaScript call from escaped arguments and pass the
 * evaluateJavascript result to callHandler, which routes it by code to OnHandleData. The singleton
 * holds the WebView and the handler, while both listeners are static, so a later registration
 * replaces the earlier one.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JavaCallJsFunUtils {

    private static final int ENCODE_DATA_CODE = 1;
    private static final int DECODE_DATA_CODE = 2;

    private WebView sm4Wb;

    /**
     * Instance is built by JVM class initialization the first time getInstance reads it, so it is
     * created once without explicit locking.
     */
    private static class JsEngineInstance {
        private static final JavaCallJsFunUtils Instance = new JavaCallJsFunUtils();
    }

    private JavaCallJsFunUtils() {
    }

    public static JavaCallJsFunUtils getInstance() {
        return JsEngineInstance.Instance;
    }

    /**
     * The field initializer runs during construction, so the handler is bound to the looper of the
     * thread that first calls getInstance. msg.obj + "" turns a null result into the text "null",
     * and unknown codes are ignored.
     */
    private Handler dataSendHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ENCODE_DATA_CODE:
                    if (getOnHandleData() != null) {
                        getOnHandleData().enCodeDataCallBack(msg.obj + "");
                    }
                    break;
                case DECODE_DATA_CODE:
                    if (getOnHandleData() != null) {
                        getOnHandleData().deCodeDataCallBack(msg.obj + "");
                    }
                    break;
            }
        }
    };

    /**
     * 发送handler 消息信号
     *
     * @param code ENCODE_DATA_CODE or  DECODE_DATA_CODE
     */
    private void callHandler(Object data, int code) {
        Message obtainMessage = dataSendHandler.obtainMessage();
        if (obtainMessage == null) {
            obtainMessage = new Message();
        }
        obtainMessage.what = code;
        obtainMessage.obj = data;
        // handleMessage is called directly instead of the message being queued, so the listener
        // runs at once on the thread that delivered the evaluateJavascript result.
        dataSendHandler.handleMessage(obtainMessage);
    }

    /**
     * 转义后放入js单引号字符串
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again; e.g. it's becomes it\'s. String.valueOf turns null into the text
        // null.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * WebView 调用js里面的js加密方法 (异步回调)
     *
     * @param dataStr 原始payload  字符串
     * @param key     秘钥
     * @param iv      偏移量
     * @param mode    sm4加密模式
     * @fun 详见HTML网页
     */
    public void callJsToEncode(String dataStr, String key, String iv, String mode) {
        // With no WebView set, the call is skipped and no callback ever fires.
        if (getSm4Wb() != null) {
            String callJsFun = "javascript: enCodeFun('" + escapeJs(dataStr) + "','" + escapeJs(key) + "','" + escapeJs(iv) + "','" + escapeJs(mode) + "')";
            // evaluateJavascript hands back the JavaScript return value as JSON text, so a
            // returned string arrives wrapped in double quotes.
            getSm4Wb().evaluateJavascript(callJsFun, value -> callHandler(value, ENCODE_DATA_CODE));
        }
    }

    /**
     * WebView 调用js里面的js解密方法 (异步回调)
     *
     * @param dataStr 加密后的payload  字符串
     * @param key     秘钥
     * @param iv      偏移量
     * @fun 详见HTML网页
     */
    public void callJsToDeCode(String dataStr, String key, String iv) {
        if (getSm4Wb() != null) {
            String callJsFun = "javascript: deCodeFun('" + escapeJs(dataStr) + "','" + escapeJs(key) + "','" + escapeJs(iv) + "')";
            getSm4Wb().evaluateJavascript(callJsFun, value -> callHandler(value, DECODE_DATA_CODE));
        }
    }


    /**
     * Static, so one listener serves every caller, and registering again replaces the previous
     * one.
     */
    private static OnHandleData onHandleData;

    private OnHandleData getOnHandleData() {
        return onHandleData;
    }

    /**
     * 这里也是内存泄漏？？
     */
    public JavaCallJsFunUtils initJavaCallJs(OnHandleData onHandleData) {//优化点
        JavaCallJsFunUtils.onHandleData = onHandleData;
        return this;
    }


    private static OnInitFinish onInitFinish;

    public static OnInitFinish getOnInitFinish() {
        return onInitFinish;
    }

    /**
     * 这里待优化有内存泄漏风险
     */
    public JavaCallJsFunUtils addOnInitFinish(OnInitFinish onInitFinish) {//优化点
        JavaCallJsFunUtils.onInitFinish = onInitFinish;
        return this;
    }

    public WebView getSm4Wb() {
        return sm4Wb;
    }

    public void setSm4Wb(WebView sm4Wb) {
        this.sm4Wb = sm4Wb;
    }

    public interface OnInitFinish {
        /**
         * webview初始化完毕
         */
        void onFinished();
    }

    public interface OnHandleData {
        /**
         * 加密回调
         */
        void enCodeDataCallBack(String encodeData);

        /**
         * 解密回调
         */
        void deCodeDataCallBack(String decodeData);
    }


    public void setSm4Wb(Context context) {
        LogUtil.showLog("setSm4Wb sm4: 加载开始", context.getClass().getName());
        // This replaces any WebView passed earlier through setSm4Wb(WebView).
        sm4Wb = new WebView(context);
        sm4Wb.loadUrl("file:///android_asset/www/sm4.html");
        sm4Wb.getSettings().setJavaScriptEnabled(true);
        sm4Wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.showLog("setSm4Wb sm4: 加载结束");
                // Callers should wait for this signal before encoding or decoding, because the
                // functions being called come from the loaded page.
                if (JavaCallJsFunUtils.getOnInitFinish() != null) {
                    JavaCallJsFunUtils.getOnInitFinish().onFinished();
                }
            }
        });
    }
}
