/*
 * Shows a web page in an in-app browser. start passes the URL as an intent extra, and initWeb
 * loads it with JavaScript and DOM storage on, copying the page title into the header and load
 * progress into a bar. A WebViewClient cancels pages with certificate errors and swallows links
 * that use a fixed set of video-app schemes. onDestroy blanks and destroys the WebView so media
 * stops when the screen closes.
 */
package com.example.templateJava.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.templateJava.R;
import com.example.templateJava.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private View ivBack;
    private WebView webView;

    /**
     * This is the static entry point: callers pass any Context, and the URL travels under the
     * "url" extra that initWeb reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        // The back button works even when no URL was given, because its listener is set before
        // initWeb can return early.
        ivBack.setOnClickListener(v -> finish());
        initWeb();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onButtonClick(View v) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        String url = getIntent().getStringExtra("url");
        // A null or empty URL leaves the page blank and webView null, which the null check in
        // onDestroy allows for.
        if (TextUtils.isEmpty(url)) return;
        Log.e("webview url = ", url);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        //JS操作
        settings.setJavaScriptEnabled(true);
        //开启 DOM 存储
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlVideo) {
                // Returning true consumes a matching link so the WebView never tries to load it.
                // Any other URL falls through to the default, which returns false and lets the
                // WebView load it itself.
                if (isStartsWith(urlVideo))
                    return true;
                return super.shouldOverrideUrlLoading(webView, urlVideo);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不加载
                handler.cancel();
            }

            // Each new page, redirects included, resets the bar to 0 and shows it.
            // onProgressChanged then advances the bar and onPageFinished hides it.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置标题
                tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置进度
                progressBar.setProgress(newProgress);
            }
        });
    }

    /**
     * 是否为视频 App 的专用协议链接，这类链接不在 WebView 中加载
     */
    private static boolean isStartsWith(String urlVideo) {
        return urlVideo.startsWith("bilibili://video")
                || urlVideo.startsWith("com.56Video://")
                || urlVideo.startsWith("BaiduVideoiPad://")
                || urlVideo.startsWith("baiduvideoipadapp://")
                || urlVideo.startsWith("sohuvideo-iphone:")
                || urlVideo.startsWith("sohuvideo://")
                || urlVideo.startsWith("tenvideo://")
                || urlVideo.startsWith("tenvideo2://")
                || urlVideo.startsWith("tenvideo3://")
                || urlVideo.startsWith("tenvideohd://")
                || urlVideo.startsWith("youku://")
                || urlVideo.startsWith("pptv://")
                || urlVideo.startsWith("qiyi-iphone://")
                || urlVideo.startsWith("com.baofeng.play://")
                || urlVideo.startsWith("tudou://")
                || urlVideo.startsWith("bdviphapp://")
                || urlVideo.startsWith("baiduboxapp://")
                || urlVideo.startsWith("baiduvideoiphone://");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //强制退出H5的Video播放
        if (webView != null) {
            // Loading an empty document first stops any playing video or audio before the history
            // is cleared and the view destroyed. Setting the field to null afterwards makes later
            // null checks skip the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
