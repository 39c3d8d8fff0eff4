/*
 * Registers a bridge object on a WebView and injects a script that watches for fullscreen. The
 * page counts as fullscreen when the document reports a fullscreen element or when any video
 * covers at least 95% of the viewport in both dimensions. The script keeps the last state in the
 * page and calls the bridge only when that state changes; the Java side logs the new state. Two
 * helpers switch the activity between landscape fullscreen and portrait.
 */
package com.dalrevex.gbapp.jsbridge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

public class FullscreenHandler {
    private Activity activity;
    private WebView webView;
    private boolean isInFullscreen = false;

    public FullscreenHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        setupWebView();
    }

    private void setupWebView() {
        // The interface is registered under FullscreenHandler, the name the injected script calls,
        // so the two strings must match.
        webView.addJavascriptInterface(new JsInterface(), "FullscreenHandler");
        injectFullscreenDetectionJs();
    }

    private void injectFullscreenDetectionJs() {
        // The check runs every 500 ms and on both fullscreenchange events. The 0.95 test catches a
        // video the page enlarges without the Fullscreen API; in a 400x800 viewport, for example,
        // the video must be at least 380x760.
        String js = "(function() {" +
                "   window.__fullscreenDetection = {" +
                "       isFullscreen: false," +
                "       check: function() {" +
                "           var newState = !!document.fullscreenElement ||" +
                "                          !!document.webkitFullscreenElement ||" +
                "                          this.checkVideoElements();" +
                "           if (newState !== this.isFullscreen) {" +
                "               this.isFullscreen = newState;" +
                "               FullscreenHandler.onFullscreenChange(newState);" +
                "           }" +
                "       }," +
                "       checkVideoElements: function() {" +
                "           var videos = document.querySelectorAll('video');" +
                "           for (var i = 0; i < videos.length; i++) {" +
                "               var rect = videos[i].getBoundingClientRect();" +
                "               if (rect.width >= window.innerWidth * 0.95 && " +
                "                   rect.height >= window.innerHeight * 0.95) {" +
                "                   return true;" +
                "               }" +
                "           }" +
                "           return false;" +
                "       }" +
                "   };" +
                "   setInterval(function() { window.__fullscreenDetection.check(); }, 500);" +
                "   document.addEventListener('fullscreenchange', function() {" +
                "       window.__fullscreenDetection.check();" +
                "   });" +
                "   document.addEventListener('webkitfullscreenchange', function() {" +
                "       window.__fullscreenDetection.check();" +
                "   });" +
                "})()";

        webView.evaluateJavascript(js, null);
    }

    private class JsInterface {
        @JavascriptInterface
        public void onFullscreenChange(boolean isFullscreen) {
            // Bridge methods are called off the main thread, so the work is posted to the UI
            // thread.
            activity.runOnUiThread(() -> {
                LogUtil.showLog("JsInterface onFullscreenChange isFullscreen:" + isFullscreen);
            });
        }
    }

    /**
     * Sets isInFullscreen, locks landscape and hides the status bar; exitFullscreen reverses all
     * three, returning to portrait.
     */
    private void enterFullscreen() {
        isInFullscreen = true;
        // 锁定横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 隐藏状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        isInFullscreen = false;
        // 恢复竖屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 恢复状态栏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
