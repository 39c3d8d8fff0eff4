/*
 * Process-wide singleton that tracks the on-screen size of a video in a WebView page.
 * initWebViewVideoAddJSInterface registers a bridge named AndroidVideoInterface and injects a
 * script that, 300 ms later, adds a touch listener to each video present at that moment. A touch
 * reports the video's client width and height, which are stored in showWidth and showHeight.
 * queryClickVideoSize hands back that stored size at once, while queryVideoSize asks the page
 * directly for the first video's size.
 */
package com.dalrevex.gbapp.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFullScreenJSHelper {
    //单例
    private volatile static VideoFullScreenJSHelper singleton;

    private WebView webView;

    //当前点击的视频的宽度
    private int showWidth = 0;

    //当前点击的视频的高度
    private int showHeight = 0;

    private VideoFullScreenJSHelper() {
    }

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static VideoFullScreenJSHelper getInstance() {
        if (singleton == null) {
            synchronized (VideoFullScreenJSHelper.class) {
                if (singleton == null) {
                    singleton = new VideoFullScreenJSHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * Videos added to the page after the 300 ms delay get no listener. Each touch passes
     * clientWidth and clientHeight, in CSS pixels, to onVideoTouch.
     */
    private void addJsListen() {
        String js = "(function() {" +
                "setTimeout(\n            ()=>{\n                var videos = document.getElementsByTagName('video');\n                for (var i = 0; i < videos.length; i++) {\n                    const video = videos[i];\n                    video.removeEventListener('touchstart',()=>{\n                    });\n                    video.addEventListener('touchstart', function (event) {\n                        console.log('Touch started');\n                        AndroidVideoInterface.onVideoTouch(video.clientWidth ,video.clientHeight);"
                + "                    });"
                + "                }\n            },\n            300\n        );" +
                "})()";
        LogUtil.showLog("jsCode", js);
        webView.loadUrl("javascript:" + js);
    }


    /**
     * A null WebView is ignored. The bridge is registered under AndroidVideoInterface, the same
     * name the injected touch script calls.
     */
    public void initWebViewVideoAddJSInterface(WebView mWebView) {
        if (mWebView != null) {
            this.webView = mWebView;
            VideoJSInterface vjsi = new VideoJSInterface();

            vjsi.setOnVideoFullscreenChangeListener(new OnVideoFullscreenChangeListener() {
                @Override
                public void onVideoFullscreenChange(int index, boolean isFullscreen) {

                }

                @Override
                public void OnGetVideoSize(int width, int height) {
                    // These writes from the bridge callback are the values queryClickVideoSize
                    // later returns.
                    VideoFullScreenJSHelper.this.showWidth = width;
                    VideoFullScreenJSHelper.this.showHeight = height;
                }
            });
            mWebView.addJavascriptInterface(vjsi, "AndroidVideoInterface");
            addJsListen();
        }

    }

    /**
     * Measures only the first video element. The callback gets the script result as JSON text; for
     * example, {"width":360,"height":203} gives 360 and 203. Any result that isn't such an object
     * raises JSONException, and the listener then gets 0, 0.
     */
    public void queryVideoSize(WebView mWebView, OnGetVideoSizeListener onGetVideoSizeListener) {
        String js = "(function() {" +
                "var videos = document.getElementsByTagName('video')[0];" +
                "return { width:videos.clientWidth, height: videos.clientHeight};" + "})()";
        mWebView.evaluateJavascript(js, s -> {
            int videoWidth = 0;
            int videoHeight = 0;
            try {
                JSONObject jsonObject = new JSONObject(s);
                videoWidth = jsonObject.getInt("width");
                videoHeight = jsonObject.getInt("height");
                if (onGetVideoSizeListener != null) {
                    onGetVideoSizeListener.OnGetVideoSize(videoWidth, videoHeight);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (onGetVideoSizeListener != null) {
                    onGetVideoSizeListener.OnGetVideoSize(0, 0);
                }
            }
            LogUtil.showLog("queryClickVideoSize 数据:" + s);

        });
    }

    /**
     * 获取当前点击的视频的宽高
     */
    public void queryClickVideoSize(OnGetVideoSizeListener onGetVideoSizeListener) {
        // Answers synchronously from the last touch. Before any touch, or if
        // initWebViewVideoAddJSInterface was never called, the stored values are 0, 0.
        this.onGetVideoSizeListener = onGetVideoSizeListener;
        if (onGetVideoSizeListener != null) {
            onGetVideoSizeListener.OnGetVideoSize(showWidth, showHeight);
        }
    }

    private OnGetVideoSizeListener onGetVideoSizeListener;


    public interface OnGetVideoSizeListener {
        void OnGetVideoSize(int w, int h);
    }

    public interface OnVideoFullscreenChangeListener {
        void onVideoFullscreenChange(int v, boolean show);

        void OnGetVideoSize(int w, int h);

    }

    private class VideoJSInterface {
        OnVideoFullscreenChangeListener onVideoFullscreenChangeListener;

        public void setOnVideoFullscreenChangeListener(OnVideoFullscreenChangeListener onVideoFullscreenChangeListener) {
            this.onVideoFullscreenChangeListener = onVideoFullscreenChangeListener;
        }

        @JavascriptInterface
        public void onVideoFullscreenChange(int index, boolean isFullscreen, int width, int height) {
            LogUtil.showLog("onVideoFullscreenChange index", index);
            LogUtil.showLog("onVideoFullscreenChange isFullscreen", isFullscreen);
            LogUtil.showLog("onVideoFullscreenChange width", width);
            LogUtil.showLog("onVideoFullscreenChange height", height);
            if (onVideoFullscreenChangeListener != null) {
                onVideoFullscreenChangeListener.onVideoFullscreenChange(index, isFullscreen);
                onVideoFullscreenChangeListener.OnGetVideoSize(width, height);
            }
        }


        @JavascriptInterface
        public void onVideoTouch(int w, int h) {
            LogUtil.showLog("onVideoFullscreenChange width", w);
            LogUtil.showLog("onVideoFullscreenChange height", h);
            if (onVideoFullscreenChangeListener != null) {
                onVideoFullscreenChangeListener.OnGetVideoSize(w, h);
            }

        }
    }
}
